/*
 * Stand-in for the TT ad SDK's ad request: code id, size in pixels and in dp, user id, and the
 * request's other settings under the SDK's short field names.
 */
package com.bytedance.sdk.openadsdk;

import ad.bridge.AdLoadType;

public final class AdSlot {
    public String codeId, i, userId, n, p, q, r, s, t, u, x;
    public int widthPx, heightPx, f, k, l, o, w;
    public float expressWidthDp, expressHeightDp;
    public boolean g, h, m;
    public AdLoadType v;
}
