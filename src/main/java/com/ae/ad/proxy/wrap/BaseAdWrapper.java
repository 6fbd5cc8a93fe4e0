/*
 * Base for ad wrappers. It keeps the wrapped bidding ad together with its slot id and ad type, and
 * forwards loss, setAdInteractionListener, setPrice and win to that ad unchanged. Subclasses use
 * the same protected fields to forward the rest of each ad's interface.
 */
package com.ae.ad.proxy.wrap;

import com.vivo.mobilead.unified.base.annotation.NonNull;

import adapi.AdInteractionListener;
import ad.bridge.BiddingAd;

public abstract class BaseAdWrapper<T extends BiddingAd> implements BiddingAd {

    protected T ad;

    protected String posId;

    protected int adType;

    /**
     * adImp is marked NonNull but is not checked here. A null ad makes every forwarding call throw
     * NullPointerException.
     */
    public BaseAdWrapper(@NonNull T adImp, String posid, int adType) {
        this.ad = adImp;
        this.posId = posid;
        this.adType = adType;
    }

    @Override
    public void loss(Double price, String winnerName, String invalidReason) {
        ad.loss(price, winnerName, invalidReason);
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener adInteractionListener) {
        ad.setAdInteractionListener(adInteractionListener);
    }

    @Override
    public void setPrice(Double price) {
        ad.setPrice(price);
    }

    @Override
    public void win(Double price) {
        ad.win(price);
    }
}
