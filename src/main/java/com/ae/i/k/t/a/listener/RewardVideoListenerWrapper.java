/*
 * Relays reward video callbacks to a delegate. Load and the ad-carrying cached callback each give
 * the delegate a RewardVideoAdAdapter built from the slot id and report type, and only load calls
 * r0_2.l first. Errors and the argument-free cached callback are forwarded as they are.
 */
package com.ae.i.k.t.a.listener;

import ad.bridge.RewardVideoAd;
import adbridge.RewardVideoAdListener;

import com.ae.ad.proxy.wrap.RewardVideoAdAdapter;
import com.vivo.mobilead.util.r0_2;

public class RewardVideoListenerWrapper extends AdListenerBase implements RewardVideoAdListener {

    private RewardVideoAdListener delegate;

    public RewardVideoListenerWrapper(RewardVideoAdListener delegate, String slotId, int reportType) {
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
    public void onRewardVideoAdLoad(RewardVideoAd rewardVideoAd) {
        r0_2.l(slotId, reportType);
        if (delegate != null) {
            delegate.onRewardVideoAdLoad(rewardVideoAd == null ? null : new RewardVideoAdAdapter(rewardVideoAd, slotId, reportType));
        }
    }

    @Override
    public void onRewardVideoCached(RewardVideoAd rewardVideoAd) {
        if (delegate != null) {
            // A new adapter is built per call, so for the same ad the delegate gets a different
            // object here than on load.
            delegate.onRewardVideoCached(rewardVideoAd == null ? null : new RewardVideoAdAdapter(rewardVideoAd, slotId, reportType));
        }
    }

    @Override
    public void onRewardVideoCached() {
        if (delegate != null) {
            delegate.onRewardVideoCached();
        }
    }
}
