/*
 * Forwards each splash ad callback to a delegate listener, which may be null. On load success it
 * first calls r0_2.l with the slot id and report type. On render success the delegate gets a
 * SplashAdWrapper carrying those same two values instead of the raw ad. Failure callbacks pass
 * through unchanged.
 */
package com.ae.i.k.t.a.listener;

import adbridge.MediaDescriptionUriHelper;
import adbridge.SplashAd;
import adbridge.SplashAdListener;

import com.ae.ad.proxy.wrap.SplashAdWrapper;
import com.vivo.mobilead.util.r0_2;

public class SplashListenerWrapper implements SplashAdListener {

    /**
     * Checked before every forward, so a null delegate still lets r0_2.l run on load success.
     */
    protected SplashAdListener delegate;

    protected int reportType;
    protected String slotId;

    public SplashListenerWrapper(SplashAdListener delegate, String slotId, int reportType) {
        this.delegate = delegate;
        this.slotId = slotId;
        this.reportType = reportType;
    }

    @Override
    public void onSplashLoadFail(MediaDescriptionUriHelper mediaDescriptionUriHelper) {
        if (delegate != null) {
            delegate.onSplashLoadFail(mediaDescriptionUriHelper);
        }
    }

    @Override
    public void onSplashLoadSuccess(SplashAd splashAd) {
        r0_2.l(slotId, reportType);
        if (delegate != null) {
            delegate.onSplashLoadSuccess(splashAd);
        }
    }

    @Override
    public void onSplashRenderFail(SplashAd splashAd, MediaDescriptionUriHelper mediaDescriptionUriHelper) {
        if (delegate != null) {
            delegate.onSplashRenderFail(splashAd, mediaDescriptionUriHelper);
        }
    }

    @Override
    public void onSplashRenderSuccess(SplashAd splashAd) {
        if (delegate != null) {
            // A null ad is passed on as null, not wrapped.
            delegate.onSplashRenderSuccess(splashAd == null ? null : new SplashAdWrapper(splashAd, slotId, reportType));
        }
    }
}
