/*
 * Video layer of the wrapper chain. On top of NativeAdAdapter it forwards size, duration, custom
 * video, and the video and reward listeners straight to the inner ad with no interception. The
 * mediation manager and incentive listener are left for subclasses.
 */
package com.ae.ad.proxy.wrap;

import mediation.MediationVideoManager;
import adapi.CustomVideo;
import adapi.IncentiveAdListener;
import adapi.VideoAd;
import adapi.VideoAdListener;
import adapi.VideoRewardListener;

public abstract class VideoAdWrapper extends NativeAdAdapter implements VideoAd {

    /**
     * The same object given to the superclass constructor, kept typed as VideoAd so the video
     * calls need no cast.
     */
    private final VideoAd adImp;

    public VideoAdWrapper(VideoAd adImp, String posid, int adType) {
        super(adImp, posid, adType);
        this.adImp = adImp;
    }

    @Override
    public int getAdViewHeight() {
        return adImp.getAdViewHeight();
    }

    @Override
    public int getAdViewWidth() {
        return adImp.getAdViewWidth();
    }

    @Override
    public CustomVideo getCustomVideo() {
        return adImp.getCustomVideo();
    }

    @Override
    public double getVideoDuration() {
        return adImp.getVideoDuration();
    }

    @Override
    public void setVideoAdListener(VideoAdListener videoAdListener) {
        // Unlike the splash and full-screen wrappers, listeners here go directly to the inner ad.
        // A later call replaces the earlier listener on the inner ad itself.
        adImp.setVideoAdListener(videoAdListener);
    }

    @Override
    public void setVideoRewardListener(VideoRewardListener videoRewardListener) {
        adImp.setVideoRewardListener(videoRewardListener);
    }


    @Override
    public abstract MediationVideoManager getMediationManager();

    @Override
    public abstract void setIncentiveAdListener(IncentiveAdListener incentiveAdListener);
}
