/*
 * Stand-in for the TT ad SDK's start listener.
 */
package adsdk;

public interface StartCallback {
    void success();

    void fail(int code, String message);
}
