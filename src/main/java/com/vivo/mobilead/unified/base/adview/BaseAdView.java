/*
 * Shows an ad view's shared widgets and, optionally, a floating web page over the host activity
 * once a countdown ends. bindAdData fills the static dimension fields that the builders read, so
 * it must run before them. Those builders make the privacy bar, the rating row, the rounded panels
 * and the close button. initFloatWeb creates the web view and starts a one-second timer on the
 * main looper. When the timer reaches zero, the timer attaches the page through attachWebView.
 * WebCallBackListener posts close and click events back to the UI thread, and each path ends in
 * releaseWebView.
 */
package com.vivo.mobilead.unified.base.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdLoadParams;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.model.WebConfig;
import com.vivo.ad.view.AdWidgetLinearLayout;
import com.vivo.ad.view.LabelView;
import com.vivo.ad.view.MediaView;
import com.vivo.ad.view.PermissionDialog;
import com.vivo.ad.view.RoundGifImageView;
import com.vivo.mobilead.manager.AppStateManager;
import com.vivo.mobilead.model.AdViewConfig;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.ReportConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.WebCallBack;
import com.vivo.mobilead.unified.base.context.ContextFinder;
import com.vivo.mobilead.unified.base.view.web.page.AdWebView;
import com.vivo.mobilead.unified.base.view.widget.AdButtonView;
import com.vivo.mobilead.unified.base.view.widget.LedPrivacyLayout;
import com.vivo.mobilead.unified.base.view.widget.PrimaryClickView;
import com.vivo.mobilead.unified.base.view.widget.PrivacyLayout;
import com.vivo.mobilead.unified.base.view.widget.SecondaryClickView;
import com.vivo.mobilead.util.ActivityUtil;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.AssetLoader;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.MaterialUtil;
import com.vivo.mobilead.util.RewardReporter;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WebViewFactory;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.sec.ViewPropertyUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.FloatWebLayout;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseAdView extends AdContainerView {
    /**
     * Pixel sizes of fixed dp values times scaleRatio, set by bindAdData and truncated to int.
     * They are static, so every instance reads the values from the most recent bind, and they stay
     * 0 until the first bind.
     */
    protected static int sixDp;
    protected static int fiveDp;
    protected static int threeDp;
    protected static int eightDp;
    protected static int eightPointSixSevenDp;
    protected static int fourDp;
    protected static int tenDp;
    protected static int twelveDp;
    protected static int thirteenDp;
    protected static int fourteenDp;
    protected static int thirtySevenDp;
    protected static int fortyFourDp;
    protected static int fiftyDp;
    protected static int fiftyThreeDp;
    protected static int sixtyDp;
    protected static int sixtySixDp;
    protected static int seventyOneDp;
    protected static int hundredDp;
    protected static int ninetyEightDp;
    protected static int hundredFortyFourDp;
    protected static int twoHundredTwelveDp;
    protected static int sevenHundredEightyThreeDp;
    /**
     * True only when the web config has status 1 and a non-empty URL. Both the countdown and
     * onVisibleChanged depend on it.
     */
    protected boolean webEnabled;
    protected AdWebView webView;
    /**
     * Countdown length in seconds from the web config, multiplied by 1000 into countdownMillis
     * when the timer starts.
     */
    private int countdownSeconds;
    /**
     * Set by WebCallBackListener.onLoadFinished. When the countdown ends, the page is shown only
     * if this is true; otherwise the web error is reported and the page is released.
     */
    private boolean videoReady;
    private PermissionDialog permissionDialog;
    /**
     * Runs on the main looper, so ticks and view changes share the UI thread. Message 0 is one
     * tick, and each tick reschedules the next one itself.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Ticks that arrive while the view is inactive are dropped without rescheduling.
            // onVisibleChanged restarts the chain from the remaining millis.
            if (msg.what == 0 && isViewActive()) {

                // Clears any other pending tick so that two queued sends, for example from
                // initFloatWeb and onVisibleChanged, still give only one decrement per second.
                timerHandler.removeMessages(0);
                countdownMillis -= 1000;
                // The check is for exactly zero. With countdown 3, the first tick after 1 s gives
                // 2000, then 1000, then 0, so the page attaches at about 3 s. With countdown 0,
                // the first tick gives -1000, which stops the timer without showing or reporting
                // anything.
                if (countdownMillis == 0) {
                    if (webEnabled && videoReady) {
                        if (webView != null) {
                            // Material type 4 with a video view pauses playback under the page.
                            // ResumeRunnable resumes it when the page closes.
                            if (MaterialUtil.getMaterialType(adData) == 4 && hasVideoContent()) {
                                pause();
                            }
                            if (ActivityUtil.isValid(adContext)) {
                                // The page is attached only to a valid activity context, and the
                                // media is muted while the page covers it.
                                attachWebView((Activity) adContext);
                                setMuted(true);
                            }
                        }
                    } else {
                        // The page did not finish loading in time, so error code 2 is reported and
                        // the web view is destroyed.
                        RewardReporter.reportWebError(adData, adParams == null ? "" : adParams.getSourceAppend(), 2, 1);
                        releaseWebView();
                    }
                } else {
                    Handler handler = timerHandler;
                    if (countdownMillis > 0) {
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        handler.removeMessages(0);
                    }
                }
            }
        }
    };
    /**
     * A single callback instance, created in the initializer so that every constructor gets one.
     * initFloatWeb passes it both to the factory and to setWebCallBack.
     */
    private final WebCallBack webListener;
    /**
     * Set by the privacy bar's click listeners just before showPermissionDialog reads it: 0 for
     * 隐私, 1 for 权限, 2 for 介绍.
     */
    private int dialogStyle;
    /**
     * A button whose properties getBtnCompntInfos adds to the reported component list when it is
     * set.
     */
    protected AdButtonView componentInfo;

    {
        webListener = new WebCallBackListener(this);
    }

    public BaseAdView(AdViewConfig viewConfig, @NonNull Context context, AdLoadParams adLoadParams, AdParams adParams, boolean portrait) {
        super(viewConfig, context, adLoadParams, adParams, portrait);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseAdView(Context context) {
        super(context);
    }

    // 重置记录的触点坐标
    private void resetTouchPoints() {
        // -999 is the "no touch recorded" value. It is restored after a web click has been
        // reported, so the same coordinates are not reused.
        downY = downX = upX = upY = -999;
    }

    /**
     * Returns null when there is no app info. Otherwise the row reads: developer, "V"+version, 隐私,
     * 权限, 介绍, with a thin bar after each item except the last. The developer and version items are
     * skipped when empty. The max-width arguments limit only the first two items, and the shadow
     * is added only when isSupportBole is true.
     */
    public LinearLayout createPrivacyBar(final AdLoadParams adLoadParams, boolean isLed, final String sourceAppend, int maxWidthFirst, int maxWidthVersion, int textColor, boolean isSupportBole) {
        if (adLoadParams == null || adLoadParams.getAppInfo() == null) {
            return null;
        }
        final AdWidgetLinearLayout privacyBar;
        if (isLed) {
            privacyBar = new LedPrivacyLayout(adContext);
        } else {
            privacyBar = new PrivacyLayout(adContext);
        }
        privacyBar.setOrientation(LinearLayout.HORIZONTAL);
        final AppInfo privacyComponent = adLoadParams.getAppInfo();
        // One params object is shared by all separators. Each bar is 0.5 dp wide and 10*scaleRatio
        // dp tall, with fourDp on each side, so bindAdData must already have run.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lineParams.height = (int) DensityUtils.dip2px(adContext, (10f * scaleRatio));
        lineParams.width = (int) DensityUtils.dip2px(adContext, 0.5f);
        lineParams.leftMargin = lineParams.rightMargin = fourDp;

        // Truncated to an int dp size, so a scaleRatio of 1.5 gives 13 and 1.1 gives 9.
        int textStyle = (int) (scaleRatio * 9f);
        if (!TextUtils.isEmpty(privacyComponent.getDeveloper())) {
            TextView tv_developer = new TextView(adContext);
            tv_developer.setIncludeFontPadding(false);
            tv_developer.setSingleLine();
            tv_developer.setEllipsize(TextUtils.TruncateAt.END);
            tv_developer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textStyle);
            tv_developer.setTextColor(textColor);
            tv_developer.setMaxWidth(maxWidthFirst);
            tv_developer.setText(privacyComponent.getDeveloper());
            privacyBar.addView(tv_developer);
            if (isSupportBole) {
                // The radius and the y offset are both 4, and the colour is black with alpha 0x4D,
                // about 30 % opacity.
                tv_developer.setShadowLayer(4, 0, 4, 0x4D000000);
            }
            View view = new View(adContext);
            view.setBackgroundColor(textColor);
            privacyBar.addView(view, lineParams);
        }

        if (!TextUtils.isEmpty(privacyComponent.getVersionName())) {
            TextView tv_version_name = new TextView(adContext);
            tv_version_name.setIncludeFontPadding(false);
            tv_version_name.setSingleLine();
            tv_version_name.setEllipsize(TextUtils.TruncateAt.END);
            tv_version_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textStyle);
            tv_version_name.setTextColor(textColor);
            tv_version_name.setMaxWidth(maxWidthVersion);
            tv_version_name.setText("V" + privacyComponent.getVersionName());
            privacyBar.addView(tv_version_name);
            if (isSupportBole) {
                tv_version_name.setShadowLayer(4, 0, 4, 0x4D000000);
            }

            View view = new View(adContext);
            view.setBackgroundColor(textColor);
            privacyBar.addView(view, lineParams);
        }

        TextView tv_privacy = new TextView(adContext);
        tv_privacy.setIncludeFontPadding(false);
        tv_privacy.setSingleLine();
        tv_privacy.setEllipsize(TextUtils.TruncateAt.END);
        tv_privacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textStyle);
        tv_privacy.setTextColor(textColor);
        tv_privacy.setText("隐私");
        tv_privacy.setPaintFlags(tv_privacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Each link records its dialog page in dialogStyle before opening the dialog, and every
        // link sends the same privacy-click report.
        tv_privacy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogStyle = 0;
                RewardReporter.reportPrivacyClick(adLoadParams, sourceAppend);
                showPermissionDialog();

            }
        });
        privacyBar.addView(tv_privacy);

        View view = new View(adContext);
        view.setBackgroundColor(textColor);
        privacyBar.addView(view, lineParams);

        TextView tv_permission = new TextView(adContext);
        tv_permission.setIncludeFontPadding(false);
        tv_permission.setSingleLine();
        tv_permission.setEllipsize(TextUtils.TruncateAt.END);
        tv_permission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textStyle);
        tv_permission.setTextColor(textColor);
        tv_permission.setText("权限");
        tv_permission.setPaintFlags(tv_permission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_permission.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogStyle = 1;
                RewardReporter.reportPrivacyClick(adLoadParams, sourceAppend);
                showPermissionDialog();
            }
        });
        privacyBar.addView(tv_permission);

        View view_inter = new View(adContext);
        view_inter.setBackgroundColor(textColor);
        privacyBar.addView(view_inter, lineParams);

        TextView appIntroTv = new TextView(adContext);
        appIntroTv.setIncludeFontPadding(false);
        appIntroTv.setSingleLine();
        appIntroTv.setEllipsize(TextUtils.TruncateAt.END);
        appIntroTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textStyle);
        appIntroTv.setTextColor(textColor);
        appIntroTv.setText("介绍");
        appIntroTv.setPaintFlags(appIntroTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        appIntroTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogStyle = 2;
                RewardReporter.reportPrivacyClick(adLoadParams, sourceAppend);
                showPermissionDialog();
            }
        });
        privacyBar.addView(appIntroTv);
        // Lets a tap on the bar outside the links reach the shared widget click handler.
        privacyBar.setOnADWidgetClickListener(widgetClickListener);
        if (isSupportBole) {
            appIntroTv.setShadowLayer(4, 0, 4, 0x4D000000);
            tv_permission.setShadowLayer(4, 0, 4, 0x4D000000);
            tv_privacy.setShadowLayer(4, 0, 4, 0x4D000000);
        }
        return privacyBar;
    }

    /**
     * Does nothing without ad data or with an invalid context. Each call builds a new dialog from
     * the activity found for this view, and any exception while showing it is only logged.
     */
    private void showPermissionDialog() {
        if (adData != null) {
            if (ActivityUtil.isInvalid(adContext)) {
                return;
            }
            permissionDialog = new PermissionDialog(ContextFinder.findActivity(getContext()), adData, adParams == null ? "" : adParams.getSourceAppend());
            if (!permissionDialog.isShowing()) {
                try {
                    permissionDialog.showWithType(dialogStyle);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    /**
     * Returns null for null app info. It reads adData.isShowRating(), so ad data must be bound
     * first. With rating on, the row holds star, score, bar, download count with icon, then bar.
     * The size text is always added last.
     */
    public LinearLayout createRatingRow(AppInfo privacyComponent) {

        if (privacyComponent == null) {
            return null;
        }
        LinearLayout rootRatingLayout = new LinearLayout(adContext);
        rootRatingLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootRatingLayout.setGravity(Gravity.CENTER_VERTICAL);
        //添加xing分
        if (adData.isShowRating()) {
            Bitmap xings = AssetLoader.getBitmap(adContext, "vivo_module_biz_ui_rating_press.png");
            ImageView xingIv = new ImageView(adContext);

            int w = DensityUtils.dp2px(adContext, (9f * scaleRatio));
            LinearLayout.LayoutParams xingParams = new LinearLayout.LayoutParams(w, w);

            xingIv.setImageBitmap(xings);
            rootRatingLayout.addView(xingIv, xingParams);

            TextView fenTv = new TextView(getContext());
            fenTv.setTextColor(Color.parseColor("#FDAB19"));
            fenTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scaleRatio);
            float start = privacyComponent.getScore();
            // Rounds to one decimal: a score of 4.26 gives Math.round(42.6) = 43, and 43 / 10f =
            // 4.3.
            float mCurrentUserScore = (float) Math.round(start * 10) / 10;
            String ratingValue = String.valueOf(mCurrentUserScore);
            fenTv.setText(ratingValue);
            LinearLayout.LayoutParams fenParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            int margin_w = DensityUtils.dip2px(getContext(), 1f * scaleRatio);
            fenParams.setMargins(margin_w, 0, 0, 0);
            rootRatingLayout.addView(fenTv, fenParams);

            View view = new View(getContext());
            view.setBackgroundColor(Color.parseColor("#ECECEC"));
            int width = DensityUtils.dip2px(getContext(), 1);
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(width, sixDp);
            viewParams.setMargins(sixDp, 0, sixDp, 0);
            rootRatingLayout.addView(view, viewParams);


            TextView countTv = new TextView(getContext());
            countTv.setTextColor(Color.parseColor("#888888"));
            countTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scaleRatio);

            String downloadText = getDownloadCountText(privacyComponent);
            countTv.setText(downloadText);
            countTv.setLines(1);
            Drawable drawable2 = AssetLoader.getDrawable(adContext, "vivo_module_biz_ui_download_gray.png");
            if (drawable2 != null) {
                // The drawable's own width and height are passed through dip2px as if they were dp
                // values before they are used as the bounds.
                drawable2.setBounds(0, 0, DensityUtils.dip2px(getContext(), drawable2.getMinimumWidth()),
                        DensityUtils.dip2px(getContext(), drawable2.getIntrinsicHeight()));
                //使用代码为TextView设置Drawable对象
                countTv.setCompoundDrawables(drawable2, null, null, null);
                countTv.setCompoundDrawablePadding(fourDp);
            }
            rootRatingLayout.addView(countTv);


            View viewSize = new View(getContext());
            viewSize.setBackgroundColor(Color.parseColor("#ECECEC"));
            LinearLayout.LayoutParams viewSizeParams = new LinearLayout.LayoutParams(width, sixDp);
            viewSizeParams.setMargins(sixDp, 0, sixDp, 0);
            rootRatingLayout.addView(viewSize, viewSizeParams);
        }
        TextView sizeTv = new TextView(adContext);
        sizeTv.setTextColor(Color.parseColor("#888888"));
        sizeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scaleRatio);
        long size = privacyComponent.getSize();
        // Integer division, so a size of 52000 shows as 50M, because 52000 / 1024 = 50.78 and the
        // fraction is dropped.
        sizeTv.setText((size / 1024) + "M");
        sizeTv.setLines(1);
        rootRatingLayout.addView(sizeTv);
        return rootRatingLayout;
    }

    @Override
    public GradientDrawable createBackground(float[] radii) {
        GradientDrawable drawable = super.createBackground(radii);
        drawable.setColor(Color.parseColor("#78000000"));
        return drawable;
    }

    public LinearLayout createCornerLayout(final AdLoadParams adLoadParams, final AdParams adParams) {
        // The same 4 dp radius is used for all eight values, an x and a y for each of the four
        // corners, so every corner is rounded equally.
        float xy = DensityUtils.dip2px(getContext(), 4);
        return createRoundedPanel(adLoadParams, adParams, new float[]{xy, xy, xy, xy, xy, xy, xy, xy});
    }

    /**
     * Tries the sources in order: the app info name for app ads, then the rpk name, then the
     * material title. It returns "" when none applies or adLoadParams is null.
     */
    public String getAppName(AdLoadParams adLoadParams) {
        if (adLoadParams != null) {
            if (AdTypeUtil.isAppAd(adLoadParams)) {
                return adLoadParams.getAppInfo().getName();
            }
            if (adLoadParams.getRpkInfo() != null) {
                return adLoadParams.getRpkInfo().getName();
            }
            if (adLoadParams.getMaterial() != null) {
                return adLoadParams.getMaterial().getTitle();
            }
        }
        return "";
    }

    public LinearLayout createLayoutWithCorner(AdLoadParams adLoadParams, AdParams adParams, boolean isAddClose) {
        return createBannerLayout(adLoadParams, adParams, isAddClose, null);
    }

    /**
     * A null or empty radii array falls back to the uniform 4 dp corners. The panel is fixed at 15
     * dp high, and with isAddClose the close button follows with margins scaled by scaleRatio.
     */
    public LinearLayout createBannerLayout(final AdLoadParams adLoadParams, AdParams adParams, boolean isAddClose, float[] radii) {
        LinearLayout adLayout = new LinearLayout(getContext());
        adLayout.setOrientation(LinearLayout.HORIZONTAL);
        adLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams textParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(adContext, 15));
        textParames.gravity = Gravity.CENTER;
        LinearLayout panelLayout;
        if (radii == null || radii.length == 0) {
            panelLayout = createCornerLayout(adLoadParams, adParams);
        } else {
            panelLayout = createRoundedPanel(adLoadParams, adParams, radii);
        }
        adLayout.addView(panelLayout, textParames);
        if (isAddClose) {
            int width = DensityUtils.dip2px(getContext(), scaleRatio * 7);
            int margin_w = DensityUtils.dip2px(getContext(), scaleRatio * 13.67f);
            RelativeLayout cloloseView = createCloseButton(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(width, 0, margin_w, 0);
            adLayout.addView(cloloseView, params);
        }
        return adLayout;
    }

    /**
     * Replaces the shared closeContainer field on every call. The corner style has 2 dp padding, a
     * translucent rounded background and an 11.3 dp icon. The plain style has 6 dp padding, no
     * background and an 8 dp icon.
     */
    public RelativeLayout createCloseButton(boolean corner) {
        int height;
        if (corner) {
            height = DensityUtils.dip2px(getContext(), 2f);
        } else {
            height = DensityUtils.dip2px(getContext(), 6f);
        }
        closeContainer = new RelativeLayout(getContext());
        if (corner) {
            int xy = DensityUtils.dip2px(getContext(), 4);
            float[] radii = new float[]{xy, xy, xy, xy, xy, xy, xy, xy};
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#78000000"));
            shape.setCornerRadii(radii);
            closeContainer.setBackgroundDrawable(shape);
        }

        closeContainer.setPadding(height, height, height, height);
        closeContainer.setContentDescription("closeContainer");
        final ImageView close = new ImageView(getContext());
        close.setImageDrawable(AssetLoader.getDrawable(getContext(), corner ? "vivo_module_express_close_new.png" : "vivo_module_express_close.png"));
        int width = DensityUtils.dp2px(getContext(), corner ? 11.3f : 8);
        closeContainer.addView(close, new RelativeLayout.LayoutParams(width, width));
        closeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads closeClickListener when the click happens, so the listener assigned at
                // that time handles the close.
                BaseAdView.this.closeClickListener.onClick(view);
            }
        });
        return closeContainer;
    }

    /**
     * Does nothing when no media view exists.
     */
    public void setMuted(boolean mute) {
        MediaView view = mediaView;
        if (view != null) {
            view.setMute(mute);
        }
    }

    @Override
    public JSONArray getBtnCompntInfos() {
        // Starts from the parent's list, or a new array if it returns null, and adds the button's
        // component info when there is any.
        JSONArray btnCompntInfos = super.getBtnCompntInfos();
        if (btnCompntInfos == null) {
            btnCompntInfos = new JSONArray();
        }
        JSONObject componentJson = ViewPropertyUtil.getComponentInfo(componentInfo);
        if (componentJson != null) {
            btnCompntInfos.put(componentJson);
        }
        return btnCompntInfos;
    }


    @Override
    public void destroy() {
        // The timer is stopped only when a web view exists. That is the only case where
        // initFloatWeb started it.
        super.destroy();
        if (webView != null) {
            timerHandler.removeMessages(0);
            releaseWebView();
        }
    }

    @Override
    public LabelView createControllerView(Context context) {
        // Uses this view's context rather than the context argument. Text size and horizontal
        // padding scale with scaleRatio.
        LabelView view = new LabelView(getContext());
        view.setTextStyle((int) (10 * scaleRatio), -1);
        int padding = DensityUtils.dip2px(getContext(), 4 * scaleRatio);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    /**
     * The image loader may call back off the UI thread, so both results are posted to this view
     * before the image view is touched. A GIF gets the white overlay colour before its data is
     * set.
     */
    public void loadImageInto(final RoundGifImageView imageView, String url) {
        ImageLoader.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onGifLoaded(String url, final byte[] gif, final File gifFile) {
                BaseAdView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setGifRoundWithOverlayColor(Color.parseColor("#FFFFFF"));
                            imageView.setGifData(gif, gifFile);
                        }
                    }
                });
            }

            @Override
            public void onBitmapLoaded(final String url, final Bitmap bitmap) {
                BaseAdView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initFloatWeb() {
        // Only renders supported by isRenderTypeSupported take part. Without a web config, or with
        // status other than 1 or an empty URL, nothing is created and webEnabled stays false.
        if (adData != null && isRenderTypeSupported(adData.getRenderType())) {
            WebConfig webData = adData.getWebConfig();
            if (webData != null) {
                webEnabled = webData.getStatus() == 1 && !TextUtils.isEmpty(webData.getUrl());
                countdownSeconds = webData.getCountdown();

                if (webEnabled) {
                    webView = (AdWebView) WebViewFactory.create(adContext, adData, webData.getUrl(), adParams == null ? "" : adParams.getSourceAppend(), webListener);
                    webView.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                            // Reports 0 when the page saw a click before the download began, and 1
                            // otherwise.
                            RewardReporter.reportWebDownload(adData, adParams == null ? "" : adParams.getSourceAppend(), webView.isClick() ? 0 : 1);
                        }
                    });
                    webView.setWebCallBack(webListener);

                    // Arms the countdown: the first tick arrives after 1 s. The float-web flag is
                    // also set on the ad data.
                    countdownMillis = countdownSeconds * 1000;
                    timerHandler.sendEmptyMessageDelayed(0, 1000);
                    adData.setFloatWebFlag(1);
                }
            }
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisibility) {
        // Pauses and resumes the countdown as visibility changes. Only activity contexts with the
        // web enabled are affected, and the remaining millis are kept between pauses.
        if (adContext instanceof Activity && webEnabled) {
            if (isVisibility && countdownMillis > 0) {
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                timerHandler.removeMessages(0);
            }
        }
    }

    @Override
    public void bindAdData(AdLoadParams adLoadParams, AdParams adParams) {
        adData = adLoadParams;
        this.adParams = adParams;
        // Must run before the layout builders, which read these static sizes. Each one is dp times
        // scaleRatio, converted and truncated to int.
        threeDp = (int) DensityUtils.dip2px(adContext, 3 * scaleRatio);
        fourDp = (int) DensityUtils.dip2px(adContext, 4 * scaleRatio);
        fiveDp = (int) DensityUtils.dip2px(adContext, 5 * scaleRatio);
        sixDp = (int) DensityUtils.dip2px(adContext, 6 * scaleRatio);
        eightDp = (int) DensityUtils.dip2px(adContext, 8 * scaleRatio);
        eightPointSixSevenDp = (int) DensityUtils.dip2px(adContext, 8.67f * scaleRatio);
        tenDp = (int) DensityUtils.dip2px(adContext, 10 * scaleRatio);
        twelveDp = (int) DensityUtils.dip2px(adContext, 12 * scaleRatio);
        thirteenDp = (int) DensityUtils.dip2px(adContext, 13 * scaleRatio);
        fourteenDp = (int) DensityUtils.dip2px(adContext, 14 * scaleRatio);

        DensityUtils.dip2px(adContext, 16 * scaleRatio);
        thirtySevenDp = (int) DensityUtils.dip2px(adContext, 37 * scaleRatio);
        fortyFourDp = (int) DensityUtils.dip2px(adContext, 44 * scaleRatio);
        fiftyDp = (int) DensityUtils.dip2px(adContext, 50 * scaleRatio);
        fiftyThreeDp = (int) DensityUtils.dip2px(adContext, 53 * scaleRatio);
        sixtyDp = (int) DensityUtils.dip2px(adContext, 60 * scaleRatio);
        sixtySixDp = (int) DensityUtils.dip2px(adContext, 66 * scaleRatio);
        seventyOneDp = (int) DensityUtils.dip2px(adContext, 71 * scaleRatio);
        ninetyEightDp = (int) DensityUtils.dip2px(adContext, 98 * scaleRatio);
        hundredDp = (int) DensityUtils.dip2px(adContext, 100 * scaleRatio);
        hundredFortyFourDp = (int) DensityUtils.dip2px(adContext, 144 * scaleRatio);

        twoHundredTwelveDp = (int) DensityUtils.dip2px(adContext, 212 * scaleRatio);

        sevenHundredEightyThreeDp = (int) DensityUtils.dip2px(adContext, 783 * scaleRatio);

    }

    /**
     * Safe to call more than once: after the first call webView is null. It casts adContext to
     * Activity to find the floating layout, removes and dismisses the page only if it is showing,
     * and unmutes the media.
     */
    public void releaseWebView() {
        if (webView != null) {
            FloatWebLayout floatWebView = FloatWebLayout.findAttached((Activity) adContext);
            if (floatWebView != null && floatWebView.isShowing()) {
                floatWebView.removeWebView(webView);
                floatWebView.dismiss();
            }
            setMuted(false);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            webShowing = false;
        }
    }

    public boolean hasVideoContent() {
        return videoView != null;
    }

    /**
     * The first attach creates a FloatWebLayout that fills android.R.id.content. If the window,
     * decor or content view is missing, error code 6 is reported. An existing layout is reused
     * unless it is already showing, in which case error 9 is reported and nothing is attached.
     */
    public void attachWebView(Activity activity) {
        FloatWebLayout floatWebView = FloatWebLayout.findAttached(activity);
        String srcData = "";
        if (ActivityUtil.isValid(activity)) {
            if (floatWebView == null) {
                floatWebView = new FloatWebLayout(activity);
                Window window = activity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
                        if (contentView != null) {
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            contentView.addView(floatWebView, lp);
                            floatWebView.showWebView(webView);
                            webShowing = true;
                            return;
                        }
                    }
                }
                RewardReporter.reportWebError(adData, adParams == null ? srcData : adParams.getSourceAppend(), 6, 1);
            } else {
                if (floatWebView.isShowing()) {
                    RewardReporter.reportWebError(adData, adParams == null ? srcData : adParams.getSourceAppend(), 9, 1);
                } else {
                    floatWebView.showWebView(webView);
                    webShowing = true;
                }
            }


        }
    }


    /**
     * Static, with an explicit reference to the view, so that posted runnables reach its fields.
     * Every web event is moved to the UI thread through adView.post.
     */
    private static class WebCallBackListener extends WebCallBack {
        final BaseAdView adView;

        public WebCallBackListener(BaseAdView baseAdView) {
            this.adView = baseAdView;
        }

        @Override
        public void onClose() {
            adView.post(new ResumeRunnable(this));
        }

        @Override
        public void onAdClick(int actionType, Analysis analysisData) {
            adView.post(new ShowViewRunnable(this, actionType, analysisData));
        }

        @Override
        public void onLoadFinished() {
            // Read by the timer when the countdown ends. If this never arrives, the page is
            // released and an error is reported instead.
            adView.videoReady = true;
        }

        @Override
        public void onProgressChanged(int progress) {
        }
    }

    /**
     * Turns a click inside the web page into a normal ad click. actionType 1 uses a primary click
     * view with absolute coordinates; any other value uses a secondary view with ratio coordinates
     * set to 0,0.
     */
    private static class ShowViewRunnable extends SafeRunnable {
        final int actionType;
        final WebCallBackListener listener;
        final Analysis analysisData;

        public ShowViewRunnable(WebCallBackListener webCallBackListener, int actionType, Analysis webViewData) {
            this.listener = webCallBackListener;
            this.actionType = actionType;
            this.analysisData = webViewData;
        }

        @Override
        public void safelyRun() {
            View clickGestureView;
            Analysis analysis;
            // The click status of -1 and the float-web flag are written before the branch, so they
            // are set even when there is no click listener.
            listener.adView.adData.setFloatWebFlag(1);
            listener.adView.adData.setClickStatus(-1);
            if (actionType == 1) {
                if (listener.adView.widgetClickListener != null) {
                    clickGestureView = new PrimaryClickView(listener.adView.adContext);
                    analysis = analysisData
                            .setDownX(listener.adView.downX).setDownY(listener.adView.downY)
                            .setUpX(listener.adView.upX).setUpY(listener.adView.upY)
                            .setUseRatio(false);
                } else {
                    // With no click listener, the click cannot be delivered, so the page is just
                    // closed.
                    listener.adView.releaseWebView();
                    return;
                }
            } else {
                if (listener.adView.widgetClickListener != null) {
                    clickGestureView = new SecondaryClickView(listener.adView.adContext);
                    analysis = analysisData
                            .setDownX(listener.adView.downX).setDownY(listener.adView.downY)
                            .setUpX(listener.adView.upX).setUpY(listener.adView.upY)
                            .setUseRatio(true).setRatioX(0.0).setRatioY(0.0);
                } else {
                    listener.adView.releaseWebView();
                    return;
                }
            }
            analysis.setView(clickGestureView).setTriggerType(ReportConstants.TriggerType.CLICK).setFromWeb(true);
            // The view's click info is merged into the analysis before the listener is called.
            // Afterwards the touch points are cleared and the page is released.
            ViewPropertyUtil.fillClickInfo(listener.adView.getClickInfo(), analysisData);
            listener.adView.widgetClickListener.onClick(clickGestureView, analysisData);
            listener.adView.resetTouchPoints();
            listener.adView.releaseWebView();
        }
    }

    /**
     * Runs when the page closes. It releases the web view and resumes material type 4 video that
     * the countdown paused, but only while the app is not in the background.
     */
    private static class ResumeRunnable extends SafeRunnable {
        final WebCallBackListener listener;

        public ResumeRunnable(WebCallBackListener webCallBackListener) {
            this.listener = webCallBackListener;
        }

        @Override
        public void safelyRun() {
            listener.adView.releaseWebView();
            if (MaterialUtil.getMaterialType(listener.adView.adData) == 4 && listener.adView.hasVideoContent()) {
                if (!AppStateManager.getInstance().isBackground()) {
                    listener.adView.resume();
                }
            }
        }
    }
}
