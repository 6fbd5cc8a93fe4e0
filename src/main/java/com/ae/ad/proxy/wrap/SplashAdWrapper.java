/*
 * Wraps a splash ad so that click and show events pass through an intercepting listener before
 * reaching the caller. The constructor installs one SplashInteractionListenerWrapper on the inner
 * ad for the wrapper's lifetime. Later calls to setSplashAdListener only change where that wrapper
 * forwards, so the inner ad never holds the caller's listener directly. All other calls go
 * straight to the inner ad, and subclasses supply the mediation manager.
 */
package com.ae.ad.proxy.wrap;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.vivo.mobilead.util.r0_2;

import java.util.Map;

import mediation.MediationSplashManager;
import adapi.DownloadListener;
import adapi.SplashAd;
import adapi.SplashCardListener;
import adapi.SplashInteractionListener;

public abstract class SplashAdWrapper extends BaseAdWrapper<SplashAd> implements SplashAd {

    /** 设置到被包装广告上的监听，外部监听通过它转发 */
    private final SplashInteractionListenerWrapper splashListener;

    public SplashAdWrapper(SplashAd adImp, String posid, int adType) {
        super(adImp, posid, adType);
        this.splashListener = new SplashInteractionListenerWrapper(posid, adType);
        // Installed before any caller can set a listener, so events that fire before
        // setSplashAdListener still reach the interceptor. They simply have no delegate to forward
        // to yet.
        ad.setSplashAdListener(splashListener);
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
    public View getSplashCardView() {
        return ad.getSplashCardView();
    }

    public int[] getSplashClickEyeSizeToDp() {
        return ((SplashAd)ad).getSplashClickEyeSizeToDp();
    }

    public View getSplashClickEyeView() {
        return ((SplashAd)ad).getSplashClickEyeView();
    }

    @Override
    public View getSplashView() {
        return ad.getSplashView();
    }

    @Override
    public void hideSkipButton() {
        ad.hideSkipButton();
    }

    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        ad.setDownloadListener(downloadListener);
    }

    @Override
    public void setSplashAdListener(SplashInteractionListener splashAdListener) {
        // Replaces only the delegate. Passing null stops forwarding, but the r0_2 calls inside the
        // wrapper still run.
        this.splashListener.setDelegate(splashAdListener);
    }

    @Override
    public void setSplashCardListener(SplashCardListener splashCardListener) {
        ad.setSplashCardListener(splashCardListener);
    }

    public void setSplashClickEyeListener(CSJSplashAd.SplashClickEyeListener splashClickEyeListener) {
        ((SplashAd)ad).setSplashClickEyeListener(splashClickEyeListener);
    }

    @Override
    public void showSplashCardView(ViewGroup container, Activity currentActivity) {
        ad.showSplashCardView(container, currentActivity);
    }

    public void showSplashClickEyeView(ViewGroup container) {
        ((SplashAd)ad).showSplashClickEyeView(container);
    }

    @Override
    public void showSplashView(ViewGroup container) {
        ad.showSplashView(container);
    }

    public void startClickEye() {
        ((SplashAd)ad).startClickEye();
    }

    public abstract MediationSplashManager getMediationManager();

    /** 上报展示和点击后转发给外部监听 */
    public static class SplashInteractionListenerWrapper extends BaseListenerWrapper<SplashInteractionListener> implements SplashInteractionListener {

        public SplashInteractionListenerWrapper(String posId, int adType) {
            super(posId, adType);
        }

        @Override
        public void onSplashAdClick(SplashAd splashAd) {
            // Called before the delegate check, so it runs even with no delegate set. Close events
            // get no such call.
            r0_2.i(slotId, reportType);
            if (delegate != null) {
                delegate.onSplashAdClick(splashAd);
            }
        }

        @Override
        public void onSplashAdClose(SplashAd splashAd, int i) {
            if (delegate != null) {
                delegate.onSplashAdClose(splashAd, i);
            }
        }

        @Override
        public void onSplashAdShow(SplashAd splashAd) {
            // Same order as for clicks: r0_2.j runs first, whether or not a delegate is set.
            r0_2.j(slotId, reportType);
            if (delegate != null) {
                delegate.onSplashAdShow(splashAd);
            }
        }
    }
}
