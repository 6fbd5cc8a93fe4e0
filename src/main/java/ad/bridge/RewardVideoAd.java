/*
 * Reward video ad contract extending BiddingAd, with listener setup, display for an activity, and
 * queries for expiry time, interaction type and ad type.
 */
package ad.bridge;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.Map;

public interface RewardVideoAd extends BiddingAd {
    Map getMediaExtraInfo();

    void setRewardAdInteractionListener(TTRewardVideoAd.RewardAdInteractionListener listener);

    void setDownloadListener(DownloadListener listener);

    void showRewardVideoAd(Activity activity);

    /**
     * Overload that also takes a RewardExtra and a scene string along with the activity.
     */
    void showRewardVideoAd(Activity activity, RewardExtra extra, String scene);

    long getExpirationTimestamp();

    int getInteractionType();

    int getRewardVideoAdType();
}
