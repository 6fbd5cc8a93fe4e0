/*
 * Holds request-type codes and helpers that act only when the init watcher fetched with 1 reports
 * isAppIdNormal() as false. Each reportRequest method passes a slot id and its own type code to
 * r0_2.k. get swaps a listener for a matching wrapper carrying the slot id and a report type, and
 * otherwise hands it back unchanged. The wrapper only takes effect if the caller hands the SDK the
 * object get returns rather than the original listener.
 */
package com.ae.i.k.t;

import com.ae.i.k.AdWatchers;
import com.ae.i.k.t.a.listener.DrawFeedAdListenerWrapper;
import com.ae.i.k.t.a.listener.FeedAdListenerWrapper;
import com.ae.i.k.t.a.listener.FullScreenVideoListenerWrapper;
import com.ae.i.k.t.a.listener.NativeAdListenerWrapper;
import com.ae.i.k.t.a.listener.NativeExpressAdListenerWrapper;
import com.ae.i.k.t.a.listener.RewardVideoListenerWrapper;
import com.ae.i.k.t.a.listener.SplashListenerWrapper;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.vivo.mobilead.util.r0_2;

import adapi.DrawFeedAdListener;
import adapi.FeedAdListener;
import adapi.FullScreenVideoAdListener;
import adapi.NativeAdListener;
import adapi.RewardVideoAdListener;
import adapi.SplashAdListener;

public class TTAdProxy {

    /**
     * Type codes passed to r0_2.k and to the listener wrappers. 5 and 6 are not defined here, so
     * the codes are not contiguous.
     */
    public static final int LOAD_FEED_AD = 1;

    public static final int LOAD_STREAM = 2;

    public static final int LOAD_DRAW_FEED_AD = 3;

    public static final int LOAD_NATIVE_AD = 4;

    public static final int LOAD_SPLASH_AD = 7;

    public static final int LOAD_REWARD_VIDEO_AD = 8;

    public static final int LOAD_FULL_SCREEN_VIDEO_AD = 9;

    public static final int LOAD_NATIVE_EXPRESS_AD = 10;

    public static final int LOAD_EXPRESS_DRAW_FEED_AD = 11;

    public static final int LOAD_BANNER_EXPRESS_AD = 12;

    public static void reportRequestFeed(String slotID) {
        // Returns early when isAppIdNormal() is true, so r0_2.k runs only in the other case. Every
        // reportRequest method below uses this same guard with its own code.
        if (AdWatchers.getInstance().getInitWatcher(1).isAppIdNormal()) return;
        r0_2.k(slotID, LOAD_FEED_AD);
    }

    public static void reportRequestStream(String slotID) {
        if (AdWatchers.getInstance().getInitWatcher(1).isAppIdNormal()) return;
        r0_2.k(slotID, LOAD_STREAM);
    }

    public static void reportRequestDrawFeed(String slotID) {
        if (AdWatchers.getInstance().getInitWatcher(1).isAppIdNormal()) return;
        r0_2.k(slotID, LOAD_DRAW_FEED_AD);
    }

    public static void reportRequestNative(String slotID) {
        if (AdWatchers.getInstance().getInitWatcher(1).isAppIdNormal()) return;
        r0_2.k(slotID, LOAD_NATIVE_AD);
    }

    public static void reportRequestExpressDraw(String slotID) {
        if (AdWatchers.getInstance().getInitWatcher(1).isAppIdNormal()) return;
        r0_2.k(slotID, LOAD_EXPRESS_DRAW_FEED_AD);
    }

    public static void reportRequestNativeExpress(String slotID) {
        if (AdWatchers.getInstance().getInitWatcher(1).isAppIdNormal()) return;
        r0_2.k(slotID, LOAD_NATIVE_EXPRESS_AD);
    }

    public static void reportRequestBannerExpress(String slotID) {
        if (AdWatchers.getInstance().getInitWatcher(1).isAppIdNormal()) return;
        r0_2.k(slotID, LOAD_BANNER_EXPRESS_AD);
    }

    public static void reportRequestSplash(String slotID) {
        if (AdWatchers.getInstance().getInitWatcher(1).isAppIdNormal()) return;
        r0_2.k(slotID, LOAD_SPLASH_AD);
    }

    public static void reportRequestReward(String slotID) {
        if (AdWatchers.getInstance().getInitWatcher(1).isAppIdNormal()) return;
        r0_2.k(slotID, LOAD_REWARD_VIDEO_AD);
    }

    public static void reportRequestFullScreen(String slotID) {
        if (AdWatchers.getInstance().getInitWatcher(1).isAppIdNormal()) return;
        r0_2.k(slotID, LOAD_FULL_SCREEN_VIDEO_AD);
    }

    // appId 不正常时用上报包装类替换原监听，其余情况原样返回
    public static <T> T get(T ad, String posId, int reportType) {
        // A null listener comes back as null before the watcher is consulted.
        if(ad == null){
            return null;
        }
        // The instanceof chain is checked in order and the first match wins. A listener
        // implementing both FeedAdListener and RewardVideoAdListener is wrapped only as a feed
        // listener. A listener matching none of the types passes through unchanged.
        if (!AdWatchers.getInstance().getInitWatcher(1).isAppIdNormal()){
            if (ad instanceof FeedAdListener){
                // The cast is unchecked because T erases to Object. A caller whose T is its own
                // concrete listener class gets a ClassCastException at the call site, so the
                // result should be typed as the listener interface.
                ad = (T) new FeedAdListenerWrapper((FeedAdListener) ad, posId, reportType);
            } else if(ad instanceof DrawFeedAdListener) {
                ad = (T) new DrawFeedAdListenerWrapper((DrawFeedAdListener)ad, posId, reportType);
            } else if(ad instanceof NativeAdListener) {
                ad = (T) new NativeAdListenerWrapper((NativeAdListener)ad, posId, reportType);
            } else if(ad instanceof SplashAdListener) {
                ad = (T) new SplashListenerWrapper((SplashAdListener)ad, posId, reportType);
            } else if(ad instanceof RewardVideoAdListener) {
                // reportType comes from the caller and is not checked against the listener kind. A
                // reward listener is wrapped with whatever code is passed, whether
                // LOAD_REWARD_VIDEO_AD (8) or another.
                ad = (T) new RewardVideoListenerWrapper((RewardVideoAdListener)ad, posId, reportType);
            }else if(ad instanceof FullScreenVideoAdListener) {
                ad = (T) new FullScreenVideoListenerWrapper((FullScreenVideoAdListener)ad, posId, reportType);
            }else if(ad instanceof TTAdNative.NativeExpressAdListener) {
                ad = (T) new NativeExpressAdListenerWrapper((TTAdNative.NativeExpressAdListener)ad, posId, reportType);
            }
        }
        return ad;
    }




}
