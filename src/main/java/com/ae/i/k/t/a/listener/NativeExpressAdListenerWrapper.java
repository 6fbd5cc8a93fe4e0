/*
 * Relays express ad callbacks from the TTAdNative listener interface to a delegate of the same
 * type. Each load calls r0_2.l and replaces each ExpressAd with a NativeExpressAdAdapter carrying
 * the slot id and report type. Errors pass through.
 */
package com.ae.i.k.t.a.listener;

import ad.bridge.ExpressAd;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ae.ad.proxy.wrap.NativeExpressAdAdapter;
import com.vivo.mobilead.util.r0_2;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdListenerWrapper extends AdListenerBase implements TTAdNative.NativeExpressAdListener {

    private TTAdNative.NativeExpressAdListener delegate;


    public NativeExpressAdListenerWrapper(TTAdNative.NativeExpressAdListener delegate, String slotId, int reportType) {
        super(slotId, reportType);
        this.delegate = delegate;
    }

    @Override
    public void onError(int i, String s) {
        if (delegate != null) {
            delegate.onError(i, s);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<ExpressAd> list) {
        // Called before the delegate null check, so it runs whether or not a delegate is set.
        r0_2.l(slotId, reportType);
        ArrayList<ExpressAd> videoAdWrappers = new ArrayList<>();
        // Null or empty input gives an empty list; null entries stay null.
        if (list != null && !list.isEmpty()) {
            for (ExpressAd feedAd : list) {
                videoAdWrappers.add(feedAd == null ? null : new NativeExpressAdAdapter(feedAd, slotId, reportType));
            }
        }
        if (delegate != null) {
            delegate.onNativeExpressAdLoad(videoAdWrappers);
        }
    }


}
