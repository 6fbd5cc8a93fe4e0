/*
 * Adapts a third-party express native ad to the BaseNativeExpressAd contract. loadAd checks its
 * preconditions, fills an AdSlot and requests ads. When ads arrive, it keeps the first one,
 * attaches expressListener and a dislike callback, then calls render. The render result is what
 * finally reaches notifyLoadResult. The shared expressAd field links the load callbacks to
 * createExpressView, so createExpressView only gets a real ad after a load has delivered one. Each
 * interaction callback forwards to the app listener and sends several reports.
 */
package com.vivo.mobilead.adapter.bytedance;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.vivo.ad.model.AdLoadParams;
import com.vivo.mobilead.constant.MediaDescriptionUriHelper;
import com.vivo.mobilead.model.ReportType;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.error.ErrorCodeMapper;
import com.vivo.mobilead.unified.base.util.ActivityUtils;
import com.vivo.mobilead.unified.base.view.express.AdExpressView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdError;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdSdkManager;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.RewardReporter;

import java.util.List;

import unnamed.AdErrors;

import bridge.AdNative;
import bridge.DislikeCallback;
import ad.bridge.ExpressAd;
import bridge.ExpressAdType;
import bridge.ExpressInteractionListener;

public class NativeExpressAd extends BaseNativeExpressAd {
  private ExpressAd expressAd;
  /**
   * Handles interaction and render callbacks for the loaded ad. App notifications are sent only
   * when both listener and expressView exist, so events before createExpressView are reported but
   * never reach the app.
   */
  private ExpressInteractionListener expressListener = new ExpressInteractionListener() {
    @Override
    public void onAdClicked(View view, int i10) {
      if (NativeExpressAd.this.listener != null && NativeExpressAd.this.expressView != null) {
        ((UnifiedVivoNativeExpressAdListener) NativeExpressAd.this.listener).onAdClick(
            NativeExpressAd.this.expressView);
      }
      // The reports below run whether or not the app listener was notified. Each passes the
      // current loaded flag.
      RewardReporter.report("4", String.valueOf(MediaDescriptionUriHelper.AdConstants.adType),
          NativeExpressAd.this.reportInfo.token, NativeExpressAd.this.reportInfo.positionId,
          NativeExpressAd.this.reportInfo.requestId, 1, false, NativeExpressAd.this.loaded);
      AdLoadParams adItem = NativeExpressAd.this.adParams;
      ReportType.ReportEvent reportEvent = ReportType.ReportEvent.CLICK;
      RewardReporter.report(adItem, reportEvent, null, null);
      AdReporter.reportClick(NativeExpressAd.this.adParams);
    }

    @Override
    public void onAdDismiss() {
      if (NativeExpressAd.this.listener != null && NativeExpressAd.this.expressView != null) {
        ((UnifiedVivoNativeExpressAdListener) NativeExpressAd.this.listener).onAdClose(
            NativeExpressAd.this.expressView);
      }
    }

    @Override
    public void onAdShow(View view, int i10) {
      if (NativeExpressAd.this.listener != null && NativeExpressAd.this.expressView != null) {
        ((UnifiedVivoNativeExpressAdListener) NativeExpressAd.this.listener).onAdShow(
            NativeExpressAd.this.expressView);
      }
      // Time since startTime, in milliseconds; for example, startTime 1000 and a show at 3500
      // gives 2500.
      long currentTimeMillis = System.currentTimeMillis() - NativeExpressAd.this.startTime;
      RewardReporter.report("4", String.valueOf(MediaDescriptionUriHelper.AdConstants.adType),
          NativeExpressAd.this.reportInfo.token, NativeExpressAd.this.reportInfo.positionId,
          NativeExpressAd.this.reportInfo.requestId, currentTimeMillis, 1, NativeExpressAd.this.loaded);
      AdLoadParams adItem = NativeExpressAd.this.adParams;
      ReportType.ReportEvent reportEvent = ReportType.ReportEvent.SHOW;
      RewardReporter.report(adItem, reportEvent, null, null);
      AdReporter.reportShow(NativeExpressAd.this.adParams);
    }

    @Override
    public void onRenderFail(View view, String str, int i10) {
      NativeExpressAd nativeExpressAd = NativeExpressAd.this;
      // A render failure ends the load as failed. The third-party code is translated through
      // ErrorCodeMapper, and the SDK message is kept.
      nativeExpressAd.notifyLoadResult(new AdError().setAdType(MediaDescriptionUriHelper.AdConstants.adType)
              .setErrorCode(ErrorCodeMapper.getErrorCode(i10))
              .setErrorMessage(str)
              .setSuccess(false));
      // Destroys the ad that failed to render so its resources are released.
      if (NativeExpressAd.this.expressAd != null) {
        NativeExpressAd.this.expressAd.destroy();
      }
      RewardReporter.report(NativeExpressAd.this.reportInfo.requestId, NativeExpressAd.this.reportInfo.positionId, "4",
          NativeExpressAd.this.reportInfo.token, 1, 1, 2, i10, str, MediaDescriptionUriHelper.AdConstants.adType.intValue(),
          NativeExpressAd.this.loaded);
    }

    @Override
    public void onRenderSuccess(View view, float f, float f2) {
      // Success is signalled here, after rendering, not when the ad list arrives.
      NativeExpressAd.this.notifyLoadResult(new AdError().setAdType(MediaDescriptionUriHelper.AdConstants.adType)
          .setSuccess(true));
      RewardReporter.report(NativeExpressAd.this.reportInfo.requestId, NativeExpressAd.this.reportInfo.positionId, "4",
          NativeExpressAd.this.reportInfo.token, 1, 1, 1, -10000, "",
          MediaDescriptionUriHelper.AdConstants.adType.intValue(),
          NativeExpressAd.this.loaded);
    }
  };

  public NativeExpressAd(Context context, AdParams adParams) {
    super(context, adParams);
  }

  @Override
  public void loadBiddingAd(AdLoadParams adLoadParams, long value) {
    AdError error;
    if (adLoadParams != null && adLoadParams.getExtraInfo() != null) {
      try {
        this.loaded = true;
        this.adParams = adLoadParams;
        this.loadAd(adLoadParams.getExtraInfo().getData());
        return;
      } catch (Exception e) {
        error = new AdError();
      }
    } else {
      error = new AdError();
    }
    this.notifyLoadResult(error.setAdType(MediaDescriptionUriHelper.AdConstants.adType)
            .setErrorMessage("暂无广告，请重试").setErrorCode(402114)
            .setSuccess(false));
  }

  public void loadAd(String customData) {
    // Preconditions: the SDK must be initialized, and context, params and a non-empty position id
    // must exist. Otherwise the load fails at once without a request.
    if (!AdSdkManager.isInitialized() || context == null || params == null || TextUtils.isEmpty(params.getPositionId()) ) {
      notifyLoadResult(AdErrors.create(new AdError(), MediaDescriptionUriHelper.AdConstants.adType,
          402114, "暂无广告，请重试", false));
      return;
    }

    boolean videoAutoPlay = false;
    int videoPolicy = params.getVideoPolicy();
    // Policy 0 autoplays only when the network type equals 100. Policy 1 always autoplays. Any
    // other value leaves autoplay off.
    if (videoPolicy == 0) {
      videoAutoPlay = DeviceUtils.getNetworkType(context) == 100;
    } else if (videoPolicy == 1) {
      videoAutoPlay = true;
    }

    String posId = params.getPositionId();

    // Empty custom data is treated the same as none.
    if (TextUtils.isEmpty(customData)) {
      customData = null;
    }
    // A positive adjusted width is used as is; for example, 360 becomes 360.0. Zero or a negative
    // value leaves the accepted width at 0.
    int expressViewWidth = adjustWidth(context, params.getNativeExpressWidth());
    float acceptedWidth = 0;
    if (expressViewWidth > 0) {
      acceptedWidth = expressViewWidth;
    }
    // Only the position id, accepted width, autoplay flag and custom data vary between calls.
    // Every other slot field below is set to the same value each time.
    AdNative adNative = AdSdkManager.getAdManager().createAdNative(context);
    AdSlot slot = new AdSlot();
    slot.a = posId;
    slot.f = 1;
    slot.g = true;
    slot.h = false;
    slot.b = 640;
    slot.c = 320;
    slot.d = acceptedWidth;
    slot.e = 0.0F;
    slot.i = null;
    slot.j = "defaultUser";
    slot.k = 2;
    slot.m = videoAutoPlay;
    slot.n = null;
    slot.o = 0;
    slot.p = null;
    slot.r = null;
    slot.s = null;
    slot.t = null;
    slot.l = 0;
    slot.q = customData;
    slot.u = null;
    slot.v = ExpressAdType.UNKNOWN;
    slot.x = null;
    slot.w = 0;
    // The request finishes either in onError or in onNativeExpressAdLoad. Neither calls
    // notifyLoadResult with success; that waits for rendering.
    adNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
      @Override
      public void onError(int i, String s) {
         // A request error is mapped and reported as a failed load, the same way as a render
         // failure.
         NativeExpressAd.this.notifyLoadResult(
         new AdError().setAdType(MediaDescriptionUriHelper.AdConstants.adType)
                 .setErrorCode(ErrorCodeMapper.getErrorCode(i))
                 .setErrorMessage(s)
                 .setSuccess(false));
        RewardReporter.report(NativeExpressAd.this.reportInfo.requestId,
            NativeExpressAd.this.reportInfo.positionId, "4", NativeExpressAd.this.reportInfo.token, 1, 1, 2, i, s,
            MediaDescriptionUriHelper.AdConstants.adType.intValue(), NativeExpressAd.this.loaded);
      }

      @Override
      public void onNativeExpressAdLoad(List<ExpressAd> list) {
        // Only the first ad is used. A null list, an empty list or a null first element counts as
        // "no ad".
        if (list != null && list.size() > 0 && list.get(0) != null) {
          NativeExpressAd.this.expressAd = list.get(0);
          // The listener and dislike callback are attached before render so that the render
          // callbacks reach expressListener.
          NativeExpressAd.this.expressAd.setExpressInteractionListener(NativeExpressAd.this.expressListener);
          NativeExpressAd.this.setupDislike(NativeExpressAd.this.expressAd);
          NativeExpressAd.this.expressAd.render();
        } else {
          NativeExpressAd.this.notifyLoadResult(
              AdErrors.create(new AdError(), MediaDescriptionUriHelper.AdConstants.adType,
                  402114, "暂无广告，请重试", false));
          RewardReporter.report(NativeExpressAd.this.reportInfo.requestId,
              NativeExpressAd.this.reportInfo.positionId, "4", NativeExpressAd.this.reportInfo.token, 1, 1, 2, 402114,
              "暂无广告，请重试",
              MediaDescriptionUriHelper.AdConstants.adType.intValue(), NativeExpressAd.this.loaded);
        }
      }
    });

    // The request report is sent once the load call has been issued, with its fixed arguments and
    // the current loaded flag.
    RewardReporter.report(this.reportInfo.requestId, this.reportInfo.positionId, "4", 1, 1, 1,
        MediaDescriptionUriHelper.AdConstants.adType.intValue(), 1, this.loaded);
  }

  @Override
  public int getPrice() {
    // Without a bidding load, the fixed value -3001 is returned instead of the base price.
    if(!loaded) {
      return -3001;
    } else {
      return super.getPrice();
    }
  }

  @Override
  public void loadAd() {
    // Non-bidding path: no custom data, and loaded is left unchanged.
    loadAd((String) null);
  }

  @Override
  public void createExpressView() {
    // Wraps the current expressAd together with the report identifiers. Call it after a successful
    // load, or the view receives a null ad.
    this.expressView = new AdExpressView(this.context, this.expressAd, this.reportInfo.token,
        this.reportInfo.positionId, this.reportInfo.requestId, this);
  }

  private void setupDislike(ExpressAd ttNativeExpressAd) {
    // The dislike callback is attached only when the context resolves to an Activity. Without one,
    // choosing dislike cannot close the ad through this path.
    Activity activity = ActivityUtils.getActivity(this.context);
    if (ttNativeExpressAd != null && activity != null) {
      ttNativeExpressAd.setDislikeCallback(activity, new DislikeCallback() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onSelected(int i, String s, boolean z) {
          // Choosing a dislike reason closes the ad for the app, just like onAdDismiss. Unlike
          // that path, it does not check that expressView exists. Cancel and show do nothing.
          if (NativeExpressAd.this.listener != null) {
            ((UnifiedVivoNativeExpressAdListener) NativeExpressAd.this.listener).onAdClose(
                NativeExpressAd.this.expressView);
          }
        }

        @Override
        public void onShow() {
        }
      });
    }
  }
}
