/*
 * Contract for an express ad, extending BiddingAd with listener setters, rendering, view access,
 * interstitial display for an activity, dislike handling, clickable-region registration and video
 * controls.
 */
package ad.bridge;

import android.app.Activity;
import android.view.View;

import java.util.Map;

import org.json.JSONObject;

public interface ExpressAd extends BiddingAd {
    Map getMediaExtraInfo();

    /**
     * Overloaded by listener type: this form takes an interaction listener and the next one a
     * render listener, so each is set through a separate call.
     */
    void setExpressInteractionListener(ExpressInteractionListener listener);

    void setExpressInteractionListener(ExpressRenderListener listener);

    void setDownloadListener(DownloadListener listener);

    void setDislikeDialog(DislikeDialog dialog);

    void setSlideIntervalTime(int intervalTime);

    void destroy();

    View getExpressAdView();

    int getInteractionType();

    DislikeInfo getDislikeInfo();

    void setDislikeCallback(Activity activity, DislikeCallback callback);

    void uploadDislikeEvent(String event);

    void render();

    void setVideoAdListener(VideoAdListener listener);

    int getImageMode();

    void showInteractionExpressAd(Activity activity);

    DislikeView getDislikeDialog(Activity activity);

    /**
     * Clickable regions arrive as a JSONObject, and unRegisterRects is the matching call.
     */
    void registerClickableRects(JSONObject rects);

    void unRegisterRects();

    void setCanInterruptVideoPlay(boolean canInterrupt);
}
