/*
 * Copies a collection into a new list, so the source can be cleared afterwards.
 */
package util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListUtils {
    public static List toList(Collection values) {
        return new ArrayList(values);
    }
}
