/*
 * Stand-in for the TT ad SDK's express-ad load listener.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative$NativeExpressAdListener {
    void onNativeExpressAdLoad(List ads);

    void onError(int code, String message);
}
