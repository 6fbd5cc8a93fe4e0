/*
 * Relays full-screen video ad callbacks to a delegate. Load and the ad-carrying cached callback
 * each hand over a FullScreenVideoAdWrapper built from the slot id and report type, but only load
 * calls r0_2.l first. The error callback and the argument-free cached callback pass straight
 * through.
 */
package com.ae.i.k.t.a.listener;

import adbridge.FullScreenVideoAd;
import adbridge.FullScreenVideoAdListener;

import com.ae.ad.proxy.wrap.FullScreenVideoAdWrapper;
import com.vivo.mobilead.util.r0_2;

public class FullScreenVideoListenerWrapper extends AdListenerBase implements FullScreenVideoAdListener {
    private FullScreenVideoAdListener delegate;

    public FullScreenVideoListenerWrapper(FullScreenVideoAdListener delegate, String slotId, int reportType) {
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
    public void onFullScreenVideoAdLoad(FullScreenVideoAd fullScreenVideoAd) {
        r0_2.l(slotId, reportType);
        if (delegate != null) {
            delegate.onFullScreenVideoAdLoad(fullScreenVideoAd == null ? null : new FullScreenVideoAdWrapper(fullScreenVideoAd, slotId, reportType));
        }
    }

    @Override
    public void onFullScreenVideoCached(FullScreenVideoAd fullScreenVideoAd) {
        if (delegate != null) {
            // Each call builds a new wrapper, so the object here is not the same instance the
            // delegate got on load.
            delegate.onFullScreenVideoCached(fullScreenVideoAd == null ? null : new FullScreenVideoAdWrapper(fullScreenVideoAd, slotId, reportType));
        }
    }

    @Override
    public void onFullScreenVideoCached() {
        if (delegate != null) {
            delegate.onFullScreenVideoCached();
        }
    }
}
