/*
 * Makes an unmodifiable copy of a collection, detached from later changes to the source.
 */
package collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ImmutableCopies {
    public static List copyOf(Collection values) {
        return Collections.unmodifiableList(new ArrayList(values));
    }
}
