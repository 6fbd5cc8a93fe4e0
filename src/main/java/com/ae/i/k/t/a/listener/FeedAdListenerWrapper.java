/*
 * Relays feed ad callbacks to a delegate, calling r0_2.l on each load and handing over a new list
 * in which each ad is a VideoAdWrapper carrying the slot id and report type. Errors are forwarded
 * unchanged.
 */
package com.ae.i.k.t.a.listener;

import adbridge.FeedAd;
import adbridge.FeedAdListener;

import com.ae.ad.proxy.wrap.VideoAdWrapper;
import com.vivo.mobilead.util.r0_2;

import java.util.ArrayList;
import java.util.List;

public class FeedAdListenerWrapper extends AdListenerBase implements FeedAdListener {

    private FeedAdListener delegate;


    public FeedAdListenerWrapper(FeedAdListener delegate, String slotId, int reportType) {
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
    public void onFeedAdLoad(List<FeedAd> list) {
        r0_2.l(slotId, reportType);
        ArrayList<FeedAd> videoAdWrappers = new ArrayList<>();
        // Null or empty input gives an empty list; a null element is kept as null, so the output
        // size matches the input.
        if (list != null && !list.isEmpty()) {
            for (FeedAd feedAd : list) {
                videoAdWrappers.add(feedAd == null ? null : new VideoAdWrapper(feedAd, slotId, reportType));
            }
        }
        if (delegate != null) {
            delegate.onFeedAdLoad(videoAdWrappers);
        }
    }
}
