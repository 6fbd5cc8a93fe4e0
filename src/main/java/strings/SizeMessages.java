/*
 * Builds per-view channel names from a prefix and the view id.
 */
package strings;

public final class SizeMessages {
    public static String channelName(int viewId, String prefix) {
        return prefix + viewId;
    }
}
