/*
 * String helpers: C tests a prefix, optionally ignoring case; D parses a decimal int and gives
 * null where the text is no int.
 */
package r9;

public final class o_2 {
    public static boolean C(String value, String prefix, boolean ignoreCase) {
        return value.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static Integer D(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
