/*
 * Runtime-retained annotation with an optional string value, readable through reflection.
 */
package ad.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Label {
    String value() default "";
}
