/*
 * Wraps a full-screen video ad the same way splash ads are wrapped. The constructor installs one
 * FullScreenListenerWrapper on the inner ad, and setFullScreenVideoAdInteractionListener only
 * changes that wrapper's delegate. Show and bar-click events call r0_2 before being forwarded,
 * while close, skip and complete are only forwarded. The remaining getters and show calls go
 * straight to the inner ad.
 */
package com.ae.ad.proxy.wrap;

import android.app.Activity;

import com.vivo.mobilead.util.r0_2;

import java.util.Map;

import mediation.MediationFullScreenManager;
import adapi.DownloadListener;
import adapi.FullScreenPlayConfig;
import adapi.FullScreenVideoAd;
import adapi.FullScreenVideoAdInteractionListener;

public abstract class FullScreenVideoAdWrapper extends BaseAdWrapper<FullScreenVideoAd> implements FullScreenVideoAd {

    private final FullScreenListenerWrapper interactionListener;

    public FullScreenVideoAdWrapper(FullScreenVideoAd adImp, String posid, int adType) {
        super(adImp, posid, adType);
        this.interactionListener = new FullScreenListenerWrapper(posid, adType);
        // Set once here so the inner ad keeps this interceptor. Handing the caller's listener to
        // the inner ad directly would skip the r0_2 calls on show and bar click.
        ad.setFullScreenVideoAdInteractionListener(interactionListener);
    }

    @Override
    public long getExpirationTimestamp() {
        return ad.getExpirationTimestamp();
    }

    @Override
    public int getFullVideoAdType() {
        return ad.getFullVideoAdType();
    }

    @Override
    public int getInteractionType() {
        return ad.getInteractionType();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return ad.getMediaExtraInfo();
    }

    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        ad.setDownloadListener(downloadListener);
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        // Null is accepted and only stops forwarding. The interceptor stays attached to the inner
        // ad.
        this.interactionListener.setDelegate(fullScreenVideoAdInteractionListener);
    }

    public void setShowDownLoadBar(boolean z) {
        ((FullScreenVideoAd)ad).setShowDownLoadBar(z);
    }

    @Override
    public void showFullScreenVideoAd(Activity currentActivity) {
        ad.showFullScreenVideoAd(currentActivity);
    }

    @Override
    public void showFullScreenVideoAd(Activity currentActivity, FullScreenPlayConfig playConfig, String extra) {
        ad.showFullScreenVideoAd(currentActivity, playConfig, extra);
    }

    public abstract MediationFullScreenManager getMediationManager();

    public static class FullScreenListenerWrapper extends BaseListenerWrapper<FullScreenVideoAdInteractionListener> implements FullScreenVideoAdInteractionListener {

        public FullScreenListenerWrapper(String slotId, int reportType) {
            super(slotId, reportType);
        }

        @Override
        public void onAdClose() {
            // Close, skip and complete make no r0_2 call. They only forward when a delegate
            // exists.
            if (delegate != null) {
                delegate.onAdClose();
            }
        }

        @Override
        public void onAdShow() {
            // Runs before the delegate null check, so it happens even when no delegate has been
            // set.
            r0_2.j(slotId, reportType);
            if (delegate != null) {
                delegate.onAdShow();
            }
        }

        @Override
        public void onAdVideoBarClick() {
            // Bar clicks call r0_2.i, the same call the splash wrapper makes on clicks, again
            // ahead of the delegate check.
            r0_2.i(slotId, reportType);
            if (delegate != null) {
                delegate.onAdVideoBarClick();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (delegate != null) {
                delegate.onSkippedVideo();
            }
        }

        @Override
        public void onVideoComplete() {
            if (delegate != null) {
                delegate.onVideoComplete();
            }
        }
    }
}
