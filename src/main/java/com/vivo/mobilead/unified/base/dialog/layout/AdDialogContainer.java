/*
 * Shows an ad with a dialog panel (AdDialogLayout) placed either to the right of the video or
 * below it, and places the video container next to the panel. Each layout method first builds the
 * panel, adds it, binds the ad data to it, then anchors the inherited video container and top bar
 * to it. The panel's button and background clicks go through two listeners to the inherited
 * clickHandler. A delayed task swaps in a new action view 100 ms after layout, so the inherited
 * videoContainer, topBar, adItem and interactionConfig must already be set before any layout
 * method runs.
 */
package com.vivo.mobilead.unified.base.dialog.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.LoadParams;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.listener.AdButtonClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.InteractionUtil;
import com.vivo.mobilead.util.InteractionValueUtil;
import com.vivo.mobilead.util.ViewIdGenerator;
import com.vivo.mobilead.util.sec.ViewPropertyUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 带弹框的广告布局
 */
public class AdDialogContainer extends AdBaseContainer {
	public AdDialogContainer(Context context) {
		super(context);
	}

	/**
	 * Stays null until a layout method calls initDialogView, which is why release, resumeDialog
	 * and getBtnCompntInfos check for null first.
	 */
	private AdDialogLayout dialogView;

	private void initDialogView() {
		dialogView = new AdDialogLayout(context);
		// Scene is 3 for interstitial ads and 1 otherwise.
		dialogView.setScene(isInterstitial?3:1);
		// The fixed id matters because the layout methods place the video container LEFT_OF or
		// ABOVE this id.
		dialogView.setId(DIALOG_VIEW_ID);
		dialogView.setDialogListener(dialogListener);
		dialogView.setBtnClick(actionClickListener);
		dialogView.setBgClick(bgClickListener);
	}

	// 释放弹框资源
	@Override
	public void release() {
		if (dialogView != null) {
			dialogView.destroy();
		}
	}

	// 继续弹框
	@Override
	public void resumeDialog() {
		// Resumes only when the inherited dialogStatus is 1 and the panel exists.
		if (dialogStatus == 1) {
			if (dialogView != null) {
				dialogView.resume();
			}
		}
	}

	// 隐藏弹框
	@Override
	public void hideDialog() {
		super.hideDialog();
		dialogView.setVisibility(GONE);
	}

	// 获取按钮组件信息
	@Override
	public JSONArray getBtnCompntInfos() {
		// Appends the panel's component info to the superclass list, creating the array if the
		// superclass returned null. With no panel, the superclass result is returned unchanged,
		// which may be null.
		JSONArray array = super.getBtnCompntInfos();

		if (dialogView != null) {
			JSONObject cover = ViewPropertyUtil.getComponentInfo(dialogView);
			if (array == null) {
				array = new JSONArray();
			}
			array.put(cover);
		}
		return array;
	}

	@Override
	public void bindDialogContent() {
		// The panel image is loaded only while the end card is not showing.
		if (!isEndCardShown) {
			dialogView.loadImage(adItem);
		}
	}

	@Override
	public void applyBlackBackground() {
		super.applyBlackBackground();
		setBackgroundColor(Color.BLACK);
	}

	@Override
	public void layoutRightDialog() {
		initDialogView();
		// The panel is 334 dp wide, full height and pinned to the right edge, and the video fills
		// the space to its left.
		RelativeLayout.LayoutParams dialogLp = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 334), RelativeLayout.LayoutParams.MATCH_PARENT);
		dialogLp.addRule(ALIGN_PARENT_RIGHT);
		addView(dialogView, dialogLp);
		dialogView.layoutRight();
		dialogView.bindData(adItem, adSource, dialogListener);
		RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
		videoLayoutParams.addRule(RelativeLayout.LEFT_OF, dialogView.getId());
		videoContainer.setLayoutParams(videoLayoutParams);
		// Close text is black here and the top bar sits 20 dp from the top. Unlike the bottom
		// layouts, this one also clears the reward close background.
		topBar.setCloseTextColor("#000000");
		topBar.setTopOffset(getContext(), DensityUtils.dp2px(getContext(), 20f));
		topBar.setMuteUi(isMute);
		topBar.bringToFront();
		topBar.setRewardCloseBg(null);
		addActionViewDelayed();
	}

	@Override
	public void layoutBottomDialog() {
		initDialogView();
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 334));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(dialogView, layoutParams);
		dialogView.layoutBottom();
		dialogView.bindData(adItem, adSource, dialogListener);
		RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
		videoLayoutParams.addRule(RelativeLayout.ABOVE, dialogView.getId());
		videoContainer.setLayoutParams(videoLayoutParams);
		topBar.setTopOffset(getContext(), DensityUtils.dp2px(getContext(), 350.3f));
		topBar.setMuteUi(isMute);
		topBar.bringToFront();
		addActionViewDelayed();
	}

	@Override
	public void layoutBottomSmallDialog() {
		initDialogView();
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 288));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(dialogView, layoutParams);
		dialogView.layoutBottomSmall();
		dialogView.bindData(adItem, adSource, dialogListener);
		RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
		videoLayoutParams.addRule(RelativeLayout.ABOVE, dialogView.getId());
		videoContainer.setLayoutParams(videoLayoutParams);
		topBar.setTopOffset(getContext(), DensityUtils.dp2px(getContext(), 449.3f));
		topBar.setMuteUi(isMute);
		topBar.bringToFront();
		addActionViewDelayed();
	}

	@Override
	public void bindAdData(LoadParams loadParams, BackUrlInfo info, String posId, int relTp, int fromBidding, boolean isMediation) {
		super.bindAdData(loadParams, info, posId, relTp, fromBidding, isMediation);
	}

	private void addActionViewDelayed() {
		// After 100 ms, any existing action view is removed and a new one is added to the video
		// container with a fresh id. If its params are RelativeLayout params, it is aligned to the
		// bottom. When needResetInteraction() is true, interaction type 3 and its config value are
		// then written onto adItem.
		postDelayed(new SafeRunnable() {
			@Override
			public void safelyRun() {
				removeActionView();
				actionView = getActionView();
				if (actionView != null) {
					actionView.setId(ViewIdGenerator.generateId());
					if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
						((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM);
					}
					videoContainer.addView(actionView);
				}
				if (needResetInteraction()) {
					InteractionUtil.apply(adItem, interactionConfig, 3);
					adItem.setInteractionType(3);
					adItem.setInteractionValue(InteractionValueUtil.getValue(interactionConfig));
				}
			}
		}, 100);
	}

	final AdButtonClickListener actionClickListener = new AdButtonClickListener() {
		@Override
		public void onClick(View view, Analysis analysis) {
			// Clicks are dropped when clickHandler, adItem or analysis is null. The type is 0
			// before the end card shows and 3 after it.
			if (clickHandler != null && adItem != null) {
				if (analysis == null) {
					return;
				}
				int type = 0;
				if (isEndCardShown) {
					type = 3;
				}
				// 填充坐标
				analysis.setX(0.0).setY(0.0);
				clickHandler.onButtonClick(view, analysis, type);
			}
		}
	};

	final AdButtonClickListener bgClickListener = new AdButtonClickListener() {
		@Override
		public void onClick(View view, Analysis analysis) {

			// Forwarded as an area click with value 4, but only when bgClickEnabled is set.
			if (clickHandler != null && bgClickEnabled && adItem != null) {
				if (analysis == null) {
					return;
				}
				clickHandler.onAreaClick(view, analysis, 4);
			}
		}
	};
}
