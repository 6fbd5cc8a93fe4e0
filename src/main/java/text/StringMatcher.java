/*
 * Substring test on lowercased text.
 */
package text;

public final class StringMatcher {
    public static boolean contains(String text, String part) {
        return text.contains(part);
    }
}
