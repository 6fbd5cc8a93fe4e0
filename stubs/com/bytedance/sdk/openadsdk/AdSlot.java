/*
 * Stand-in for the TT ad SDK's ad request: code id (a), size in pixels (b, c) and in dp (d, e),
 * and the request's other settings under the SDK's short field names.
 */
package com.bytedance.sdk.openadsdk;

import ad.bridge.AdLoadType;

public final class AdSlot {
    public String a, i, j, n, p, q, r, s, t, u, x;
    public int b, c, f, k, l, o, w;
    public float d, e;
    public boolean g, h, m;
    public AdLoadType v;
}
