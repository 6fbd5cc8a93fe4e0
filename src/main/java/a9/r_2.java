/*
 * Holds the shared empty, immutable list.
 */
package a9;

import java.util.Collections;
import java.util.List;

public final class r_2 {
    public static final List a = Collections.emptyList();
}
