/*
 * Relays draw feed ad callbacks to a delegate. Each load calls r0_2.l and replaces every loaded ad
 * with a DrawVideoAdWrapper tagged with the slot id and report type. Errors pass through as they
 * are.
 */
package com.ae.i.k.t.a.listener;

import adbridge.DrawFeedAdListener;
import ad.bridge.DrawVideoAd;

import com.ae.ad.proxy.wrap.DrawVideoAdWrapper;
import com.vivo.mobilead.util.r0_2;

import java.util.ArrayList;
import java.util.List;

public class DrawFeedAdListenerWrapper extends AdListenerBase implements DrawFeedAdListener {

    private DrawFeedAdListener delegate;

    public DrawFeedAdListenerWrapper(DrawFeedAdListener delegate, String slotId, int reportType) {
        super(slotId, reportType);
        this.delegate = delegate;
    }

    @Override
    public void onDrawFeedAdLoad(List<DrawVideoAd> drawVideoAds) {
        // Runs before the delegate check, so it happens even with no delegate set.
        r0_2.l(slotId, reportType);
        ArrayList<DrawVideoAd> drawVideoAdWrappers = new ArrayList<>();
        // Null or empty input yields an empty list, never null, so the delegate can iterate
        // without a null check; null entries stay null in place, keeping the list's size and
        // positions.
        if (drawVideoAds != null && !drawVideoAds.isEmpty()) {
            for (DrawVideoAd drawVideoAd : drawVideoAds) {
                drawVideoAdWrappers.add(drawVideoAd == null ? null : new DrawVideoAdWrapper(drawVideoAd, slotId, reportType));
            }
        }
        if (delegate != null) {
            delegate.onDrawFeedAdLoad(drawVideoAdWrappers);
        }
    }

    @Override
    public void onError(int i, String s) {
        if (delegate != null) {
            delegate.onError(i, s);
        }
    }
}
