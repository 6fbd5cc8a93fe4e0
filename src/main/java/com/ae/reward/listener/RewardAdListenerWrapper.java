/*
 * Sits between a Kuaishou reward-video load request and the caller's listener. Errors pass
 * straight through. Each loaded ad list is rebuilt with every ad wrapped in a
 * KsRewardVideoAdWrapper tagged with this slot id before the caller sees it. The result callback
 * also calls r0_2.h with the slot id and 8 before forwarding.
 */
package com.ae.reward.listener;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.vivo.mobilead.util.r0_2;

import java.util.ArrayList;
import java.util.List;

public class RewardAdListenerWrapper implements KsLoadManager.RewardVideoAdListener {

    private String posId;
    private KsLoadManager.RewardVideoAdListener listener;

    public RewardAdListenerWrapper(KsLoadManager.RewardVideoAdListener listener, String posId) {
        this.listener = listener;
        this.posId = posId;
    }

    /**
     * Always returns a new list, which is empty for null or empty input, so the listener never
     * receives null. Order and count match the input: two ads in gives two wrappers out.
     */
    private List<KsRewardVideoAd> wrapAds(List<KsRewardVideoAd> ads) {
        ArrayList<KsRewardVideoAd> list = new ArrayList<>();
        if (ads != null && !ads.isEmpty()) {
            for (KsRewardVideoAd ad : ads) {
                list.add(new KsRewardVideoAdWrapper(ad, posId));
            }
        }
        return list;
    }

    @Override
    public void onError(int i, String s) {
        if (listener != null) {
            listener.onError(i, s);
        }
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        if (listener != null) {
            List<KsRewardVideoAd> drawVideoAds = wrapAds(list);
            listener.onRewardVideoAdLoad(drawVideoAds);
        }
    }

    @Override
    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
        // Runs before the listener null check, so it is called even when no listener was given.
        r0_2.h(posId, 8);
        if (listener != null) {
            List<KsRewardVideoAd> drawVideoAds = wrapAds(list);
            listener.onRewardVideoResult(drawVideoAds);
        }
    }
}
