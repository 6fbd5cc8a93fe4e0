/*
 * Relays native ad callbacks to a delegate, calling r0_2.l on each load and swapping every loaded
 * ad for a NativeAdAdapter bound to the slot id and report type. Errors are forwarded unchanged.
 */
package com.ae.i.k.t.a.listener;

import adbridge.NativeAd;
import adbridge.NativeAdListener;

import com.ae.ad.proxy.wrap.NativeAdAdapter;
import com.vivo.mobilead.util.r0_2;

import java.util.ArrayList;
import java.util.List;

public class NativeAdListenerWrapper extends AdListenerBase implements NativeAdListener {


    private NativeAdListener delegate;

    public NativeAdListenerWrapper(NativeAdListener delegate, String slotId, int reportType) {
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
    public void onNativeAdLoad(List<NativeAd> list) {
        r0_2.l(slotId, reportType);
        // The delegate always gets a fresh list, empty when the input is null or empty, with null
        // entries left as null.
        ArrayList<NativeAd> nativeAdAdapters = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (NativeAd nativeAd : list) {
                nativeAdAdapters.add(nativeAd == null ? null : new NativeAdAdapter(nativeAd, slotId, reportType));
            }
        }
        if (delegate != null) {
            delegate.onNativeAdLoad(nativeAdAdapters);
        }
    }
}
