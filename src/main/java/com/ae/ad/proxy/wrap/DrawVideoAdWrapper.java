/*
 * Extends the video wrapper with draw-video calls. The pause icon, interrupt flag and draw
 * listener are forwarded to the inner ad through its own DrawVideoAd-typed field. The mediation
 * manager and incentive listener are left for subclasses.
 */
package com.ae.ad.proxy.wrap;

import android.graphics.Bitmap;

import mediation.MediationVideoManager;
import ad.bridge.DrawVideoAd;
import adapi.DrawVideoListener;
import adapi.IncentiveAdListener;

public abstract class DrawVideoAdWrapper  extends VideoAdWrapper implements DrawVideoAd {

    /**
     * The same object passed to super, kept typed as DrawVideoAd so the draw-specific methods need
     * no cast.
     */
    private final DrawVideoAd adImp;

    public DrawVideoAdWrapper(DrawVideoAd adImp, String posid, int adType) {
        super(adImp, posid, adType);
        this.adImp = adImp;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        adImp.setCanInterruptVideoPlay(canInterruptVideoPlay);
    }

    @Override
    public void setDrawVideoListener(DrawVideoListener drawVideoListener) {
        adImp.setDrawVideoListener(drawVideoListener);
    }

    @Override
    public void setPauseIcon(Bitmap bitmap, int i) {
        adImp.setPauseIcon(bitmap, i);
    }

    @Override
    public abstract MediationVideoManager getMediationManager();

    @Override
    public abstract void setIncentiveAdListener(IncentiveAdListener incentiveAdListener);

}
