/*
 * Runs on the main handler after a player error and decides from the error code whether to grant
 * the reward, showing a network toast for non-render errors.
 */
package com.vivo.mobilead.unified.base.dialog.layout;

import android.widget.Toast;

import com.vivo.google.android.exoplayer3.exception.BaseException;
import com.vivo.mobilead.util.thread.SafeRunnable;

class NetworkErrorRunnable extends SafeRunnable {
	
	final RewardVideoPlayerCallback callback; 
	final int errorCode;

	public NetworkErrorRunnable(RewardVideoPlayerCallback callback, int errorCode) {
		super();
		this.callback = callback;
		this.errorCode = errorCode;
	}

	@Override
	public void safelyRun() {
        // Render errors grant with no toast; others show the toast, then grant for code 801 or
        // when rewardOnError is set.
        if (BaseException.isRenderException(errorCode)) {
            RewardVideoPlayerCallback.grantRewardFrom(callback);
        } else {
            Toast.makeText(callback.adView.activityContext, "网络异常，请检查网络状态！", Toast.LENGTH_SHORT).show();
            if (errorCode == 801) {
                RewardVideoPlayerCallback.grantRewardFrom(callback);
            } else {
				if (!callback.adView.rewardOnError) {
					return;
				}
				RewardVideoPlayerCallback.grantRewardFrom(callback);
            }
        }
	}

}
