/*
 * Stand-in for a TT splash ad: a full-size "Skip" button on a solid colour. Showing it tells the
 * listener, and pressing it closes the splash as the user's skip does.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;

import ad.bridge.SplashAd;
import ad.bridge.SplashInteractionListener;

public final class PlainSplashAd implements SplashAd {
    public static final int CLOSE_SKIP = 1;

    private final Context context;
    private SplashInteractionListener listener;

    public PlainSplashAd(Context context) {
        this.context = context;
    }

    @Override
    public void setSplashAdListener(SplashInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showSplashView(ViewGroup container) {
        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.rgb(0x1A, 0x23, 0x7E));
        skip.setOnClickListener(v -> listener.onSplashAdClose(this, CLOSE_SKIP));
        container.addView(skip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onSplashAdShow(this);
    }
}
