/*
 * Stand-in for the TT ad SDK's DownloadListener type, which the ad bridge names; this app uses none of its members.
 */
package ad.bridge;

public interface DownloadListener {
}
