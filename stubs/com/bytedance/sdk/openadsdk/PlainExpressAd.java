/*
 * Stand-in for a TT express banner ad: render makes a plain view, a solid colour with the word
 * "Ad", sized as the request asked, and reports it rendered; the listener hears of the view being
 * shown and clicked. Destroy drops the view. The SDK's other features do nothing here.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ad.bridge.AdInteractionListener;
import ad.bridge.DislikeCallback;
import ad.bridge.DislikeDialog;
import ad.bridge.DislikeInfo;
import ad.bridge.DislikeView;
import ad.bridge.DownloadListener;
import ad.bridge.ExpressAd;
import ad.bridge.ExpressInteractionListener;
import ad.bridge.ExpressRenderListener;
import ad.bridge.VideoAdListener;

import java.util.Map;

import org.json.JSONObject;

public final class PlainExpressAd implements ExpressAd {
    public static final int INTERACTION_BROWSER = 2;

    private final Context context;
    private final AdSlot slot;
    private ExpressInteractionListener listener;
    private View view;

    public PlainExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    @Override
    public void setExpressInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void render() {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x00, 0x5B, 0x96));
        ad.setLayoutParams(new ViewGroup.LayoutParams(slot.widthPx, slot.heightPx));
        ad.setOnClickListener(v -> listener.onAdClicked(v, INTERACTION_BROWSER));
        ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(v, INTERACTION_BROWSER);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view = ad;
        // Render success is reported synchronously, inside render() before it returns, whereas the
        // TT SDK reports it later through the listener.
        listener.onRenderSuccess(ad, slot.expressWidthDp, slot.expressHeightDp);
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public int getInteractionType() {
        return INTERACTION_BROWSER;
    }

    @Override public Map getMediaExtraInfo() { return null; }
    @Override public void setExpressInteractionListener(ExpressRenderListener listener) { }
    @Override public void setDownloadListener(DownloadListener listener) { }
    @Override public void setDislikeDialog(DislikeDialog dialog) { }
    @Override public void setSlideIntervalTime(int intervalTime) { }
    @Override public DislikeInfo getDislikeInfo() { return null; }
    @Override public void setDislikeCallback(Activity activity, DislikeCallback callback) { }
    @Override public void uploadDislikeEvent(String event) { }
    @Override public void setVideoAdListener(VideoAdListener listener) { }
    @Override public int getImageMode() { return 0; }
    @Override public void showInteractionExpressAd(Activity activity) { }
    @Override public DislikeView getDislikeDialog(Activity activity) { return null; }
    @Override public void registerClickableRects(JSONObject rects) { }
    @Override public void unRegisterRects() { }
    @Override public void setCanInterruptVideoPlay(boolean canInterrupt) { }
    @Override public void setPrice(Double price) { }
    @Override public void win(Double price) { }
    @Override public void loss(Double price, String reason, String bidder) { }
    @Override public void setAdInteractionListener(AdInteractionListener listener) { }
}
