/*
 * Turns player and click events into state changes and calls on one shared BaseAdView. Playback
 * callbacks drive first-frame and start reporting, progress-based reward thresholds, stall
 * detection and the interactive overlay. Click callbacks stamp the Analysis with a click area and
 * action, log it, report it and dispatch it through the view. A player error posts a
 * NetworkErrorRunnable to the view's main handler, which may call grantReward through
 * grantRewardFrom. Any repeat reward is blocked by the view's rewarded flag.
 */
package com.vivo.mobilead.unified.base.dialog.layout;

import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdVideoSource;
import com.vivo.ad.model.AdVideoSourceWithDuration;
import com.vivo.ad.model.TriggerTypes;
import com.vivo.mobilead.config.MediaConfig;
import com.vivo.mobilead.model.AdEnums;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.error.ErrorCodes;
import com.vivo.mobilead.unified.base.player.AdClickListener;
import com.vivo.mobilead.util.AdViewUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PlayEventReporter;
import com.vivo.mobilead.util.RewardReporter;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.track.ClickTracker;

import java.util.List;

class RewardVideoPlayerCallback extends AdClickListener {
	
	/**
	 * Holds all playback and click state; every callback reads and writes fields on it directly,
	 * and this class keeps no state of its own.
	 */
	final BaseAdView adView; 

	public RewardVideoPlayerCallback(BaseAdView adView) {
		super();
		this.adView = adView;
	}
	@Override
	public void onPlayReady() {
		adView.onReady();
	}

	@Override
	public void onPlayStart() {
		// The flag makes the first-frame report go out once per view, even if the player starts
		// again after a pause.
		if (!adView.firstFrameReported) {
			adView.firstFrameReported = true;
			RewardReporter.reportFirstFrame(adView.adData, adView.sourceTag, adView.scene, String.valueOf(MediaConfig.Player.type), adView.videoView.getStartPlayDuration(), adView.cacheType);
		}
	}

	@Override
	public void onPlayPause() {
		// userPaused marks a pause that came from the user; onPlayResume clears it before
		// resuming.
		adView.userPaused = true;
		adView.pauseVideo();
	}

	@Override
	public void onPlayResume() {
		adView.userPaused = false;
		adView.resumeVideo();
	}

	@Override
	public void onPlayStop() {
		adView.handlePlayStop();
	}

	@Override
	public void onPlayEnd() {
		adView.handlePlayEnd();
	}

	@Override
	public void onPlayError(int what, int extra, String errorMsg) {
		// Forcing rewardThresholdReached stops the threshold check in onVideoProgress from showing
		// reward hints after a failure; loadFailed is set before refreshLoading so the refresh
		// sees the failed state.
		adView.rewardThresholdReached = true;
		adView.loadFailed = true;
		adView.refreshLoading();

		if (adView.closeMode == 0) {
			adView.controlView.showError();
		}
		if (adView.mediaListener != null) {
			adView.mediaListener.onVideoError(new VivoAdError(ErrorCodes.fromPlayerError(what), errorMsg));
		}

		if (adView.videoView != null) {
			adView.currentPosition = (long) adView.videoView.getLastCurrentPosition();
		}
		// A retry is requested only when the error happens with no network.
		if (!NetUtils.isNetworkAvailable(adView.getContext())) {
			adView.needRetry = true;
		}

		List cachedKeyDatas = null;
		if (adView.videoView != null) {
			cachedKeyDatas = adView.videoView.getStuckList();
		}

		if (adView.videoTracker != null) {
			adView.videoTracker.onError(what, extra, errorMsg);
		}

		RewardReporter.reportPlayError(adView.adData, 1, adView.sourceTag, adView.scene, cachedKeyDatas);

		adView.addMediaErrorLog("1");
		adView.onPlayFailed();
		// The reward decision is deferred to the main handler and gets the raw player code what;
		// it runs after all failure reporting above.
		adView.mainHandler.post(new NetworkErrorRunnable(this, what));
	}

	@Override
	public void onCtaClick(View v, Analysis analysis, int type) {

		if (adView.closeMode == 1) {
			adView.stopAutoOpen();
		}
		adView.addClickLog(analysis.eventType, analysis.eventValue);

		// Type 503 goes through dispatchClick with the jump config and click action 1; every other
		// type goes to dispatchDefaultClick with action 2. Both paths then report the click.
		if (type == 503) {
			analysis.setClickArea(4).setClickAction(1);

			adView.dispatchClick(v, analysis, adView.jumpConfig, type);

			if (adView.closeMode == 0) {
				adView.reportPlayState(2);
			}
		} else {
			analysis.setClickArea(4).setClickAction(2);

			adView.dispatchDefaultClick(v, analysis);

		}
		
		adView.reportClick(adView.rewardListener, adView.adData, analysis, false, adView.reportParams, adView.extraParams, type, adView.reportExtra, false);
	}

	@Override
	public void onDownloadClick(View v, Analysis analysis, int type) {
		// Clicks that are not button, image or auto clicks are dropped with no log or report
		// unless clickAnyArea is set.
		if (!analysis.isButtonClick() && !analysis.isImageClick() && !analysis.isAutoClick() && !adView.clickAnyArea) {
			return;
		}
		// The click log is skipped when the analysis asks for it, or when an auto click arrives
		// during a replay.
		if (!analysis.clickLogSkipped && (!adView.replaying || !analysis.isAutoClick())) {
			adView.addClickLog(analysis.eventType, analysis.eventValue);
		}
		
		if (adView.closeMode == 1) {
			adView.stopAutoOpen();
		}
		
		adView.reportClick(adView.rewardListener, adView.adData, analysis, false, adView.reportParams, adView.extraParams, type, adView.reportExtra, false);

		if (adView.adData != null) {
			int adStyle = adView.adData.getAdStyle();
			// Click type is recorded only for ad styles 2 to 5, inclusive.
			if (adStyle >= 2 && adStyle <= 5) {
				adView.recordClickType(type);
			}
		}
		AdViewUtil.recordClick(adView.adData);
		analysis.setClickArea(1).setTriggerMode(1);
		adView.dispatchClick(v, analysis, adView.jumpConfig, type);
	}

	@Override
	public void onSkipClick(View v, Analysis analysis) {
		if (adView.closeMode == 1) {
			adView.stopAutoOpen();
		}
		
		// Zeroes the offsets so skip clicks carry no touch offset.
		analysis.setClickArea(1).setClickAction(1).setOffsetX(0.0).setOffsetY(0.0);

		adView.dispatchAdClick(v, analysis, true, 2, adView.jumpConfig);
	}

	@Override
	public void onCardShow(Analysis analysis) {
		// The click is reported with type 1 before the countdown is cancelled and the click is
		// dispatched.
		adView.reportClick(adView.rewardListener, adView.adData, analysis, false, adView.reportParams, adView.extraParams, 1, adView.reportExtra, false);

		if (adView.closeMode == 1) {
			adView.stopAutoOpen();
		}
		adView.cancelCountdown();
		
		// 无触点坐标时以 -999 占位
		analysis.setClickArea(1).setClickAction(3).setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999);

		adView.dispatchAdClick(null, analysis, false, 1, adView.jumpConfig);
	}

	@Override
	public void onPlayRestart() {
		adView.resumeVideo();
	}

	@Override
	public void onAppBackground() {
		// closeMode 0 always exits. In closeMode 1 an unrewarded user gets the exit dialog and a
		// rewarded one exits. Other modes do nothing.
		if (adView.closeMode == 0) {
			adView.exitAd();
		}
		if ((adView.closeMode == 1) && (!adView.rewarded)) {
			adView.showExitDialog();
		} else if (adView.closeMode == 1) {
			adView.exitAd();
		}
	}

	@Override
	public void onEndCardClick(View v, Analysis analysis, int type) {

		adView.addClickLog(analysis.eventType, analysis.eventValue);

		AdViewUtil.recordEndCardClick(adView.adData);

		analysis.setClickArea(4).setClickAction(1);

		// Only type 505 uses the jump config and reports play state 2; other types fall back to
		// the default click.
		if (type == 505) {
			adView.dispatchClick(v, analysis, adView.jumpConfig, type);
			adView.reportPlayState(2);
		} else {
			adView.dispatchDefaultClick(v, analysis);
		}
		adView.reportClick(adView.rewardListener, adView.adData, analysis, false, adView.reportParams, adView.extraParams, type, adView.reportExtra, false);

	}

	@Override
	public void onVideoAreaClick(View v, Analysis analysis, int type) {
		if (!analysis.clickLogSkipped && (!adView.replaying || !analysis.isAutoClick())) {
			adView.addClickLog(analysis.eventType, analysis.eventValue);
		}
		adView.recordClickType(type);
		// Unlike the other click handlers, auto open is stopped here whatever closeMode is.
		adView.stopAutoOpen();

		if (type == 503) {
			analysis.setClickArea(4).setClickAction(2);
			adView.dispatchAdClick(v, analysis, false, type, adView.jumpConfig);
		} else if (type == 538181924) {
			analysis.setClickArea(1).setClickAction(2);
			adView.dispatchAdClick(v, analysis, false, type, adView.jumpConfig);
			// After a jump of this type, with no dialog showing and keepPausedOnJump set, the
			// player is told not to resume by itself.
			if (!adView.dialogShowing) {
				if (adView.videoView != null && adView.keepPausedOnJump) {
					adView.videoView.setNeedToResume(false);
				}
			}
		} else {
			analysis.setClickArea(1).setClickAction(2);
			adView.dispatchAdClick(v, analysis, false, type, adView.jumpConfig);
		}
		adView.reportClick(adView.rewardListener, adView.adData, analysis, false, adView.reportParams, adView.extraParams, type, adView.reportExtra, false);
	}

	@Override
	public void onInteractiveClick(View v, Analysis analysis) {
		// 滑动、擦除等互动触发，或互动组件已展示时才处理
		boolean triggered = adView.interactiveShown
				|| analysis.interactionType == AdEnums.InteractionType.SLIDE
				|| analysis.interactionType == AdEnums.InteractionType.WIPE
				|| TriggerTypes.isTrigger(analysis.triggerType)
				|| adView.isInteractionTriggered(adView.adData, analysis);

		// A listener is needed as well as a trigger; without one the interaction is ignored.
		if (adView.rewardListener != null && triggered) {
			if (!analysis.clickLogSkipped) {
				adView.addClickLog(analysis.eventType, analysis.eventValue);
			}
			if (adView.closeMode == 1) {
				adView.stopAutoOpen();
			}
			adView.cancelCountdown();
			ClickTracker.track(adView.adData, adView.clickTrackInfo);
			analysis.setSourceTag(adView.sourceTag).setScene(adView.scene).setRequestId(adView.requestId).setJumpMode(1).setMediaId(adView.mediaId).setReportOnce(false);
			// The ad is marked jumped before the click report and the jump, so both see the jumped
			// state.
			adView.adData.markJumped();
			analysis.setDownX(adView.touchDownX).setDownY(adView.touchDownY).setUpX(adView.touchUpX).setUpY(adView.touchUpY).setClickArea(1).setTriggerMode(3);
			adView.reportClick(adView.rewardListener, adView.adData, analysis, false, adView.reportParams, adView.extraParams, -2, adView.reportExtra, false);
			// The interaction is reported with "3" when a shake triggered it and "4" otherwise.
			adView.reportInteraction(v, analysis, false, adView.shakeTriggered ? "3" : "4", -2);
			JumpUtil.jump(analysis, adView.getContext(), adView.adData, adView.jumpConfig);
		}
	}

	@Override
	public void onJumpClick(View v, Analysis analysis) {
		adView.reportClick(adView.rewardListener, adView.adData, analysis, false, adView.reportParams, adView.extraParams, -2, adView.reportExtra, false);
		if (adView.closeMode == 1) {
			adView.stopAutoOpen();
		}
		adView.cancelCountdown();
		adView.adData.markJumped();
		analysis.setClickArea(1);

		adView.reportInteraction(v, analysis, false, "4", -2);
		JumpUtil.jump(analysis, adView.getContext(), adView.adData, adView.jumpConfig);
	}

	@Override
	public void onBufferingChange(int bufferingState) {
		if (adView.videoView != null) {
			// A nonzero buffering state before playback finishes shows the spinner when connected;
			// offline it only marks a retry.
			if (!adView.playFinished && (bufferingState != 0)) {
				if (adView.networkConnected) {
					adView.videoView.showLoading();
				} else {
					adView.needRetry = true;
				}

			}
		}
	}

	@Override
	public void onSkipVisible() {
		if (adView.videoView != null) {
			adView.videoView.setMute(adView.muted);
		}
		adView.loadFailed = false;
		adView.refreshLoading();
		adView.startCountdown();
		// Resets the reported play position; the reward hint is shown only when the source carries
		// a duration.
		adView.playPosition = 0;
		AdVideoSource adVideoData = adView.adData.getVideoSource();
		if (adVideoData instanceof AdVideoSourceWithDuration) {
			int duration = ((AdVideoSourceWithDuration) adVideoData).getDuration();
			adView.controlView.setHintText("去浏览 " + duration + "秒 可立即领奖");
			adView.controlView.showRewardHint();
		}
		
		if (adView.videoTracker != null) {
			adView.videoTracker.onSkipVisible();
		}
	}

	@Override
	public void onVideoStart() {
		adView.startPlayTime = System.currentTimeMillis();
		if (adView.mediaListener != null) {
			adView.mediaListener.onVideoStart();
			adView.mediaListener.onVideoPlay();
		}

		// startState 0 records the show time and fires onAdShow; startState 2 instead starts the
		// degrade timer further down.
		if (adView.startState == 0) {
			adView.showTime = System.currentTimeMillis();
			if (adView.rewardListener != null) {
				adView.rewardListener.onAdShow();
			}
		}

		// With nextProgressSecond still 0, play state 1 is reported right at start;
		// onVideoProgress reports later ticks.
		if (adView.nextProgressSecond == 0) {
			adView.reportPlayState(1);
		}
		adView.reportStart(adView.adData);

		if (!adView.replaying) {
			RewardReporter.reportVideoStart(adView.adData, adView.sourceTag, adView.scene, String.valueOf(MediaConfig.Player.type), adView.cacheType);
		}

		// STARTPLAY is reported once per view, replays included.
		if (!adView.startPlayReported) {
			adView.startPlayReported = true;
			PlayEventReporter.report(adView.adData, AdEnums.PlayEvent.STARTPLAY, adView.sourceTag, null);
		}

		if (adView.startState == 2) {
			adView.startDegradeTimer();
		}

		// A replay skips the playing hint, tracker start, show report and progress timer.
		if (!adView.replaying) {
			if (!adView.rewarded) {
				if (!adView.skipHintShown) {
					if (adView.closeMode == 0) {
						adView.controlView.showPlayingHint();
					}
				}
			}

			if (adView.videoTracker != null) {
				adView.videoTracker.onVideoStart();
			}
			RewardReporter.reportShow(adView.adData, adView.reportParams);
			
			adView.startProgressTimer();
		}
	}

	@Override
	public void onVideoCompletion() {
		VADLog.d("RewardVideoAdView", "onVideoCompletion");
		adView.videoCompleted = true;
		adView.setPlayState(0);
		adView.afterCompletion();

		if (adView.videoTracker != null) {
			adView.videoTracker.onVideoCompletion();
		}
	}

	@Override
	public void onVideoPause() {
		if (adView.mediaListener != null) {
			adView.mediaListener.onVideoPause();
		}

		if (adView.videoTracker != null) {
			adView.videoTracker.onVideoPause();
		}
	}

	@Override
	public void onVideoResume() {
		if (adView.mediaListener != null) {
			adView.mediaListener.onVideoPlay();
		}

		if (adView.videoTracker != null) {
			adView.videoTracker.onVideoResume();
		}

	}

	@Override
	public void onVideoProgress(long position, long duration) {
		// Near-end fires within 500 ms of the end. For example, duration 15000 and position 14600
		// leave 400, which triggers it.
		if ((!adView.replaying) && (duration - position <= 500)) {
			adView.onNearEnd();
		}

		// progressCount counts calls, not seconds; stuckCheckInterval must be nonzero or the
		// modulo throws ArithmeticException.
		adView.progressCount += 1;
		adView.currentPosition = position;

		// 每隔固定次数检查一次播放位置，停滞不前则视为卡顿
		if (adView.progressCount % adView.stuckCheckInterval == 0) {
			// A stall is under 1000 ms of movement since the last check tick. For example,
			// interval 5 with positions 8000 then 8600 five calls apart counts as stuck.
			if (!adView.replaying && Math.abs(adView.lastCheckPosition - position) < 1 * 1000) {
				adView.videoView.reportStuck(adView.stuckCheckInterval);
				adView.onStuck();
				if (adView.mediaListener != null) {
					adView.mediaListener.onVideoError(new VivoAdError(40221,
							"播放卡顿，请检查网络状况"));
				}

				// On a stall the player is released, the flags are set and handleStuck takes over;
				// the return skips all further progress work for this tick.
				adView.videoView.release();
				adView.playStuck = true;
				adView.stuckHandled = true;
				adView.handleStuck(adView.adData);
				return;
			}
			// lastCheckPosition moves only on check ticks that pass, so each check compares
			// against the previous check tick.
			adView.lastCheckPosition = position;
		}
		// Whole seconds truncate: 14999 ms gives 14.
		long seconds = position / 1000;
		if (!adView.replaying) {
			if (seconds >= adView.nextProgressSecond) {
				adView.reportPlayState(1);
			}
			adView.playPosition = (int) position;
		}

		if (adView.rewardThresholdReached == false) {
			// Adds a one-second lookahead. For example, duration 30000 and rewardPercent 80 give a
			// bar of 0.8, and position 23100 gives 24100/30000 = 0.803, which passes. The flag
			// then stays set, so this runs once.
			if ((position + 1000) / (float) duration > adView.rewardPercent / 100f) {
				adView.rewardThresholdReached = true;
				if (!adView.replaying) {
					if (adView.rewarded) {
						if (adView.closeMode == 0) {
							adView.controlView.showRewardReceived();
						}
					} else {
						adView.controlView.showRewardHint();
					}
				}
			}
		}

		if (!adView.replaying) {
			// The overlay is attached only once, at or after interactiveShowSecond. If it is not
			// ready, the state is reported and skipInteractive is called instead.
			if (adView.interactiveEnabled && (seconds >= adView.interactiveShowSecond)) {
				if (adView.controlView != null && !adView.interactiveShown) {
					if (adView.interactiveReady) {
						adView.interactiveShown = true;
						// Records that the pause came from the interactive overlay, not the user.
						if (adView.pauseOnInteractive) {
							if (adView.videoView != null) {
								adView.pauseVideo();
								adView.pausedByInteractive = true;
							}
						}

						adView.addView(adView.controlView.getLightInteractiveComponents(),
								new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.MATCH_PARENT));
						if (adView.interactionPanel != null) {
							adView.interactionPanel.setActive(true);
						}

						if (adView.autoShowInteractive) {
							adView.showInteractive();
						}
					} else {
						RewardReporter.reportInteractionState(adView.adData, adView.sourceTag, 2, 1);
						adView.skipInteractive();
					}
				}
			}
		}

		// Per-second callbacks, progress bar and countdown keep running during replays; the
		// played-time, tracker and reward tip updates do not.
		adView.onProgressSecond(seconds);

		if (!adView.replaying) {
			if (!adView.progressFrozen) {
				adView.updatePlayedTime(position);
			}
			if (adView.videoTracker != null) {
				adView.videoTracker.onProgress(position, duration);
			}
		}

		adView.updateProgressBar(seconds);
		adView.updateCountdown(seconds);

		if (!adView.replaying) {
			adView.updateRewardTip(seconds);
		}

	}

	/**
	 * Idempotent through rewarded: the listener and report fire at most once per view, and the
	 * report says whether the user clicked or jumped.
	 */
	private void grantReward() {
		if (!adView.rewarded) {
			adView.rewarded = true;

			if (adView.rewardListener != null) {
				adView.rewardListener.onRewardVerify();
			}

			RewardReporter.reportReward(adView.adData, adView.sourceTag, -1,
					(adView.clicked || adView.jumped) ? true : false);
		}
	}

	/**
	 * Static entry point used by NetworkErrorRunnable to reach the private grantReward.
	 */
	public static void grantRewardFrom(RewardVideoPlayerCallback callback) {
		callback.grantReward();
	}
	
}
