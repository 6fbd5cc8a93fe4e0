/*
 * Builds a reward card for a rewarded ad. The card is a rounded container with a gift-box image
 * over its top edge. Inside it are the app icon, title, rating row, app-info links, an install
 * hint, a countdown line and a large action card. buildLayout creates the container, and initViews
 * fills it in a fixed order because later views anchor to the icon and title ids. bindAd fills
 * these views from the ad and shows or hides the optional rows, and setRewardState sends each
 * countdown value to both the big card and the countdown text.
 */
package com.vivo.mobilead.unified.base.dialog.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.image.RoundImageView;
import com.vivo.ad.model.AdLoadParams;
import com.vivo.ad.model.AdVideoSource;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.model.RewardVideoSource;
import com.vivo.ad.view.rating.StarRatingView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.dialog.widget.RoundContainerView;
import com.vivo.mobilead.unified.base.listener.AdButtonClickListener;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AppInfoUtils;
import com.vivo.mobilead.util.AssetUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DownloadUtils;
import com.vivo.mobilead.util.RewardReporter;
import com.vivo.mobilead.util.UiUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.sec.ViewPropertyUtil;
import com.vivo.mobilead.util.span.RoundBackgroundSpan;

import java.io.File;

import org.json.JSONObject;

import helper.ViewHelpers;
import outline.OutlineHelpers;

/**
 * 深度转化
 */
public class RewardDeepConvView extends BaseRewardLayout {

    /**
     * Header views are created once by initViews; bindAd and setRewardState only change their
     * content and visibility afterwards.
     */
    private TextView titleText;
    private TextView ratingText;
    private LinearLayout ratingLayout;
    private StarRatingView ratingBar;
    private RoundImageView iconView;
    private TextView rewardText;
    private BigCardView bigCard;

    /**
     * Developer, size and version get their text in bindAd, while privacy, permission and intro
     * carry fixed labels and open a detail page when tapped.
     */
    private TextView developerText;
    private TextView privacyText;
    private TextView permissionText;
    private TextView introText;
    private TextView hintText;
    private TextView sizeText;
    private TextView versionText;


    public RewardDeepConvView(Context context, boolean isHorizontal) {
        super(context, isHorizontal);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // Every child is added into container, so container must already exist at this point;
        // buildLayout is what creates it.
        initViews();
    }

    /**
     * Builds text of the form state + seconds + suffix and highlights the number together with the
     * character right after it. isContinue picks the "continue watching" wording, and false picks
     * the "go browse" wording.
     */
    private void updateCountdown(int remainSeconds, boolean isContinue) {
        // Skips the update if the countdown view has not been created yet.
        if (rewardText != null) {

            String remainSecondsStr = String.valueOf(remainSeconds);
            String state = isContinue ? "继续看" : "去浏览";
            String content = OutlineHelpers.concat(state, remainSecondsStr, "秒直接领奖");

            // Both state strings are three characters long, so the number always starts at index
            // 3.
            int start = state.length();
            // The extra 1 covers the first suffix character. For example, 15 seconds with
            // isContinue false gives start 3 and end 3 + 2 + 1 = 6, so the highlighted range is
            // the "15" plus the following character.
            int end = start + remainSecondsStr.length() + 1;

            SpannableString spannableString = new SpannableString(content);
            int bgColor = ColorUtils.parseColor("#FFF08B");
            int startC = ColorUtils.parseColor("#CF1B01");
            // Rounded highlight span with a light yellow fill and a red color; the remaining
            // arguments are density-scaled sizes.
            RoundBackgroundSpan highlightSpan = new RoundBackgroundSpan(bgColor, DensityUtils.dip2px(getContext(), 6), startC, DensityUtils.dip2px(getContext(), 24), true);
            // Exclusive bounds keep the span from spreading to text inserted at either edge.
            spannableString.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rewardText.setText(spannableString);
        }
    }

    /**
     * The 60dp square icon with 12dp rounded corners. Its id anchors the title, hint, rating row,
     * info row and big card, so it must be added before any of them.
     */
    private void addIconView() {
        int iconWidth = DensityUtils.dip2px(getContext(), 60f);
        iconView = new RoundImageView(getContext(), DensityUtils.dip2px(getContext(), 12));
        iconView.setId(UiUtils.generateViewId());
        // Clearing the listener and making the view non-clickable lets taps on the icon fall
        // through to the container.
        iconView.setOnClickListener(null);
        iconView.setClickable(false);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
        // Horizontal mode puts the icon at the top left; vertical mode centers it 105.33dp from
        // the top.
        if (isHorizontal) {
            iconParams.topMargin = DensityUtils.dip2px(getContext(), 32);
            iconParams.leftMargin = DensityUtils.dip2px(getContext(), 18);
        } else {
            iconParams.topMargin = DensityUtils.dip2px(getContext(), 105.33f);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        container.addView(iconView, iconParams);
    }

    /**
     * Single-line title that sits beside the icon in horizontal mode and below it in vertical
     * mode.
     */
    private void addTitleView() {
        titleText = new TextView(getContext());
        titleText.setId(UiUtils.generateViewId());
        titleText.setIncludeFontPadding(false);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        titleText.setTextColor(0xff333333);
        titleText.setSingleLine(true);
        // The width cap is 6 ems in the narrower horizontal layout and 11 ems in vertical; longer
        // titles end in an ellipsis.
        titleText.setMaxEms(isHorizontal ? 6 : 11);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(-2, -2);
        if (isHorizontal) {
            titleParam.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
            titleParam.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            titleParam.leftMargin = DensityUtils.dip2px(getContext(), 8);
        } else {
            titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleParam.addRule(RelativeLayout.BELOW, iconView.getId());
            titleParam.topMargin = DensityUtils.dip2px(getContext(), 15.66f);
        }

        container.addView(titleText, titleParam);
    }

    /**
     * Install hint text whose visibility bindAd decides.
     */
    private void addHintView() {
        hintText = new TextView(getContext());
        hintText.setId(UiUtils.generateViewId());
        hintText.setIncludeFontPadding(false);
        hintText.setText("若未安装应用则跳转自动下载");
        hintText.setTextColor(0xff999999);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(-2, -2);
        hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Both branches anchor the hint below the icon and differ only in the top gap.
        if (isHorizontal) {
            hintParams.addRule(RelativeLayout.BELOW, iconView.getId());
            hintParams.topMargin = DensityUtils.dip2px(getContext(), 15.33f);
        } else {
            hintParams.addRule(RelativeLayout.BELOW, iconView.getId());
            hintParams.topMargin = DensityUtils.dip2px(getContext(), 80.66f);
        }

        container.addView(hintText, hintParams);
    }


    /**
     * The large action card, full width with 4dp side and bottom margins, 123.67dp tall in
     * horizontal mode and 103dp in vertical mode.
     */
    private void addBigCard() {
        bigCard = new BigCardView(getContext());
        bigCard.setBigCardMode(1);
        // Background with 14dp rounded corners and a faint black fill (alpha 0x0d).
        Drawable drawable = UiUtils.createRoundDrawable(null, DensityUtils.dp2px(getContext(), 14), 0x0d000000);
        bigCard.setBackground(drawable);
        RelativeLayout.LayoutParams bigCardParams = new RelativeLayout.LayoutParams(-1, DensityUtils.dip2px(getContext(), isHorizontal ? 123.67f : 103));
        int margin = DensityUtils.dip2px(getContext(), 4);
        bigCardParams.setMargins(margin, margin, margin, margin);
        bigCardParams.addRule(RelativeLayout.BELOW, iconView.getId());

        // This replaces the 4dp top margin set just above, pushing the card 45.33dp or 120.33dp
        // below the icon.
        bigCardParams.topMargin = DensityUtils.dip2px(getContext(), isHorizontal ? 45.33f : 120.33f);

        container.addView(bigCard, bigCardParams);
    }

    /**
     * Row of stars followed by the numeric score.
     */
    private void addRatingRow() {
        ratingLayout = new LinearLayout(getContext());
        ratingLayout.setOrientation(LinearLayout.HORIZONTAL);
        ratingLayout.setGravity(Gravity.CENTER);
        ratingLayout.setId(UiUtils.generateViewId());
        ratingBar = new StarRatingView(getContext());
        ratingBar.setFirstNoMargin(true);
        // The zero rating is only a placeholder until bindAd sets the real score.
        ratingBar.setStarSize(10, 10);
        ratingBar.setRating(0);
        ratingLayout.addView(ratingBar);

        LinearLayout.LayoutParams ratingTextParam = new LinearLayout.LayoutParams(-2, -2);
        ratingTextParam.setMargins(DensityUtils.dip2px(getContext(), 3), 0, 0, 0);
        ratingText = new TextView(getContext());
        ratingText.setIncludeFontPadding(false);
        ratingText.setTextColor(Color.parseColor("#FDAB19"));
        ratingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        ratingLayout.addView(ratingText, ratingTextParam);
        RelativeLayout.LayoutParams ratingParam;
        // Horizontal mode places the row right of the icon at 55dp from the top; vertical mode
        // makes it full width and centers it 42.66dp below the icon.
        if (isHorizontal) {
            ratingParam = new RelativeLayout.LayoutParams(-2, -2);
            ratingParam.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            ratingParam.leftMargin = DensityUtils.dip2px(getContext(), 9);
            ratingParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ratingParam.topMargin = DensityUtils.dip2px(getContext(), 55);
        } else {
            ratingParam = OutlineHelpers.createRelativeParams(-1, -2, RelativeLayout.CENTER_HORIZONTAL);
            ratingParam.addRule(RelativeLayout.BELOW, iconView.getId());
            ratingParam.topMargin = DensityUtils.dip2px(getContext(), 42.66f);
        }

        container.addView(ratingLayout, ratingParam);
        // INVISIBLE rather than GONE, so the row keeps its space before bindAd reveals it.
        ratingLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Bold countdown line that updateCountdown fills.
     */
    private void addRewardText() {
        rewardText = new TextView(getContext());
        rewardText.setId(UiUtils.generateViewId());
        rewardText.setIncludeFontPadding(false);
        rewardText.setTypeface(null, Typeface.BOLD);
        rewardText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        rewardText.setTextColor(ColorUtils.parseColor("#333333"));
        rewardText.setGravity(Gravity.CENTER);
        // The line is only shown in vertical mode; in horizontal mode it still receives text but
        // stays GONE.
        rewardText.setVisibility(isHorizontal ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams rewardParms = new RelativeLayout.LayoutParams(-2, -2);
        rewardParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rewardParms.topMargin = DensityUtils.dip2px(getContext(), isHorizontal ? 55 : 57);
        container.addView(rewardText, rewardParms);
    }


    /**
     * The order matters: the icon must come before the title, rating, hint and big card, and the
     * title must come before addInfoLinks because the horizontal info row aligns to the title.
     * Views added later also draw over earlier ones.
     */
    private void initViews() {
        addRewardText();
        addIconView();
        addTitleView();
        addRatingRow();

        addInfoLinks();
        addHintView();
        addBigCard();
    }

    @Override
    public void bindAd(AdLoadParams params, String from) {
        // The base bind runs first, even when the checks below end the bind early.
        super.bindAd(params, from);

        // Without params, material or an enabled video source, the views stay in their initial
        // state.
        if (params == null || params.getAdMaterial() == null) {
            return;
        }

        AdVideoSource videoSource = params.getVideoSource();

        if (videoSource == null || !videoSource.isEnabled()) {
            return;
        }

        // Stores from and ad so the info-link click handlers report against this ad.
        this.from = from;
        ad = params;
        String iconUrl = AdInfoUtils.getIconUrl(params);
        if (!TextUtils.isEmpty(iconUrl)) {
            // The icon loads asynchronously; the callback either sets a decoded bitmap or passes
            // raw bytes and a file to the icon.
            ImageLoader.getInstance().load(iconUrl, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    iconView.setImageBitmap(bitmap);
                }

                @Override
                public void onFileLoaded(String url, byte[] bytes, File file) {
                    iconView.setImageData(bytes, file);
                }
            });
        }
        // The hint is shown only for app ads that also download automatically; otherwise it is
        // hidden but keeps its space.
        hintText.setVisibility(params.isAppAd() && DownloadUtils.isAutoDownload(params) ? VISIBLE : INVISIBLE);
        titleText.setText(AdInfoUtils.getTitle(params));
        AppInfo appInfo = ad.getAppInfo();
        if (appInfo != null) {
            ratingLayout.setVisibility(View.VISIBLE);
            float rating = appInfo.getScore();
            // The star view and the text both show the same score, for example 4.5f shows as
            // "4.5".
            ratingBar.setRating(rating);
            ratingText.setText(String.valueOf(rating));
        } else {
            ratingLayout.setVisibility(INVISIBLE);
        }

        // The info row is filled only when the ad is an app ad, has app info and passes
        // shouldShowAppInfo; in every other case all six links are hidden.
        if (params.isAppAd() && appInfo != null && AppInfoUtils.shouldShowAppInfo(params)) {
            developerText.setText(appInfo.getDeveloper());
            // The size is divided by 1024 and suffixed with "MB". For example, 51200 gives "50MB"
            // when getSize returns a whole-number type.
            sizeText.setText(appInfo.getSize() / 1024 + "MB");
            // The version name is prefixed with "V", for example "V2.1".
            versionText.setText("V" + appInfo.getVersionName());
            privacyText.setVisibility(VISIBLE);
            permissionText.setVisibility(VISIBLE);
            introText.setVisibility(VISIBLE);
        } else {
            developerText.setVisibility(INVISIBLE);
            sizeText.setVisibility(INVISIBLE);
            versionText.setVisibility(INVISIBLE);
            privacyText.setVisibility(INVISIBLE);
            permissionText.setVisibility(INVISIBLE);
            introText.setVisibility(INVISIBLE);
        }

        // The big card gets the full ad and renders its own content from it.
        bigCard.bindData(ad);

        if (videoSource instanceof RewardVideoSource) {
            RewardVideoSource rewardVideoSource = (RewardVideoSource) videoSource;
            // Shows the starting countdown with the browse wording; later calls to setRewardState
            // may switch to the continue wording.
            setRewardState(rewardVideoSource.getCountdown(), false);
        }

        // The click listener is attached only when the video source allows container clicks.
        if (videoSource.isContainerClickable()) {
            container.setOnADWidgetClickListener(new AdButtonClickListener() {
                @Override
                public void onClick(View view, Analysis analysis) {
                    if (analysis != null) {
                        // Tags the analysis with scene code 1001 before forwarding the click.
                        analysis.setClickScene(1001);
                    }
                    // adWidgetClickListener is read when the click happens, so a listener set
                    // after bindAd still receives the click.
                    if (adWidgetClickListener != null) {
                        adWidgetClickListener.onClick(view, analysis);
                    }
                }
            });
        }
    }

    @Override
    public void buildLayout() {
        // A FrameLayout holds the container and the gift-box image, layered on top of each other.
        ViewGroup containView = new FrameLayout(getContext());
        addView(containView);

        int containerRadius = getContainerRadius();
        int containerWidth = getContainerWidth();
        int containerHeight = getContainerHeight();

        container = new RoundContainerView(getContext());
        container.setRadius(containerRadius);
        container.setBackground(createBackground());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(containerWidth, containerHeight);
        // The container starts 51dp down in horizontal mode or 85.67dp down in vertical mode,
        // leaving room for the image to stick out above it; only vertical mode adds a bottom
        // margin.
        params.topMargin = DensityUtils.dip2px(getContext(), isHorizontal ? 51 : 85.67f);
        if (!isHorizontal) {
            params.bottomMargin = DensityUtils.dip2px(getContext(), 85.67f);
        }

        containView.addView(container, params);

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bitmap bitmap = AssetUtils.getBitmap(getContext(), "vivo_module_reward_deep_conv_gift_box.png");
        imageView.setImageBitmap(bitmap);
        int imageWidth = DensityUtils.dip2px(getContext(), 207.33f);
        // The image sits at the top of the frame, so it overlaps the container's top edge. In
        // vertical mode, 142 - 85.67 = 56.33dp of it overlaps; in horizontal mode, 104 - 51 = 53dp
        // overlaps.
        int imageHeight = DensityUtils.dip2px(getContext(), isHorizontal ? 104 : 142);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        // Horizontal mode pins the image 136dp from the start edge; vertical mode centers it.
        if (isHorizontal) {
            imageParams.gravity = Gravity.START;
            imageParams.leftMargin = DensityUtils.dip2px(getContext(), 136);
        } else {
            imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        }

        // Added after the container, so the image draws on top of it.
        containView.addView(imageView, imageParams);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public JSONObject getBtnCompntInfo() {
        // Reports the big card's view properties as the button component info.
        return ViewPropertyUtil.getViewProperty(bigCard);
    }

    @Override
    public int getContainerHeight() {
        // -2 is WRAP_CONTENT, so the container grows to fit its children.
        return -2;
    }

    @Override
    public int getContainerRadius() {
        return DensityUtils.dip2px(getContext(), 18f);
    }

    /**
     * Creates the six small info links and places them. In horizontal mode they form two lines
     * beside the icon; in vertical mode they form one centered row below it. Because the
     * horizontal branch reads titleText's id, this must run after addTitleView.
     */
    public void addInfoLinks() {
        developerText = new TextView(getContext());
        developerText.setId(UiUtils.generateViewId());
        developerText.setIncludeFontPadding(false);
        developerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // All links use 9dp text in black at about 35% opacity (alpha 0x59).
        developerText.setTextColor(0x59000000);
        developerText.setSingleLine(true);
        developerText.setMaxEms(isHorizontal ? 8 : 5);
        developerText.setEllipsize(TextUtils.TruncateAt.END);
        // A trailing arrow separates each link from the next one.
        developerText.setCompoundDrawables(null, null, getArrowDrawable(), null);
        developerText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));

        sizeText = new TextView(getContext());
        sizeText.setId(UiUtils.generateViewId());
        sizeText.setIncludeFontPadding(false);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        sizeText.setTextColor(0x59000000);
        sizeText.setMaxLines(1);
        sizeText.setGravity(Gravity.CENTER);
        sizeText.setMaxEms(4);
        // The size text is truncated in the middle, so both its start and its unit stay visible.
        sizeText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        sizeText.setCompoundDrawables(null, null, getArrowDrawable(), null);
        sizeText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));

        versionText = new TextView(getContext());
        versionText.setId(UiUtils.generateViewId());
        versionText.setIncludeFontPadding(false);
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        versionText.setTextColor(0x59000000);
        versionText.setSingleLine(true);
        versionText.setMaxEms(4);
        versionText.setEllipsize(TextUtils.TruncateAt.END);
        // The version gets an arrow only in vertical mode, where privacy follows it on the same
        // row; in horizontal mode it ends the first line.
        if (!isHorizontal) {
            versionText.setCompoundDrawables(null, null, getArrowDrawable(), null);
            versionText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));
        }

        privacyText = new TextView(getContext());
        privacyText.setId(UiUtils.generateViewId());
        privacyText.setIncludeFontPadding(false);
        privacyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        privacyText.setTextColor(0x59000000);
        privacyText.setText("隐私");
        privacyText.setCompoundDrawables(null, null, getArrowDrawable(), null);
        privacyText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));
        privacyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each link reports the click before opening the detail page; 0, 1 and 2 select
                // privacy, permission and intro.
                RewardReporter.reportClick(ad, from);
                showAppDetail(0);
            }
        });

        permissionText = new TextView(getContext());
        permissionText.setId(UiUtils.generateViewId());
        permissionText.setIncludeFontPadding(false);
        permissionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        permissionText.setTextColor(0x59000000);
        permissionText.setText("权限");
        permissionText.setCompoundDrawables(null, null, getArrowDrawable(), null);
        permissionText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));
        permissionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardReporter.reportClick(ad, from);
                showAppDetail(1);
            }
        });

        // The intro link ends both layouts, so it needs no id for others to anchor to and no
        // trailing arrow.
        introText = new TextView(getContext());
        introText.setIncludeFontPadding(false);
        introText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        introText.setTextColor(0x59000000);
        introText.setText("介绍");
        introText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardReporter.reportClick(ad, from);
                showAppDetail(2);
            }
        });

        RelativeLayout.LayoutParams developerParam;
        View infoView;
        if (isHorizontal) {
            // each helper call adds the view with the given params and returns fresh params for the next view
            RelativeLayout.LayoutParams sizeParam = new RelativeLayout.LayoutParams(-2, -2);
            sizeParam.addRule(RelativeLayout.ALIGN_LEFT, titleText.getId());
            sizeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            sizeParam.topMargin = DensityUtils.dip2px(getContext(), 74);
            developerParam = ViewHelpers.addViewAndCreateParams(container, developerText, sizeParam, -2, -2);
            developerParam.addRule(RelativeLayout.ALIGN_TOP, developerText.getId());
            developerParam.addRule(RelativeLayout.RIGHT_OF, developerText.getId());
            developerParam.leftMargin = DensityUtils.dip2px(getContext(), 4);
            sizeParam = ViewHelpers.addViewAndCreateParams(container, sizeText, developerParam, -2, -2);
            sizeParam.addRule(RelativeLayout.ALIGN_TOP, developerText.getId());
            sizeParam.addRule(RelativeLayout.RIGHT_OF, sizeText.getId());
            sizeParam.leftMargin = DensityUtils.dip2px(getContext(), 4);
            // The version's params now set up the second line: privacy goes below the developer
            // text, aligned to its left edge.
            developerParam = ViewHelpers.addViewAndCreateParams(container, versionText, sizeParam, -2, -2);
            developerParam.addRule(RelativeLayout.ALIGN_LEFT, developerText.getId());
            developerParam.addRule(RelativeLayout.BELOW, developerText.getId());

            developerParam = ViewHelpers.addViewAndCreateParams(container, privacyText, developerParam, -2, -2);
            developerParam.addRule(RelativeLayout.RIGHT_OF, privacyText.getId());
            developerParam.addRule(RelativeLayout.ALIGN_TOP, privacyText.getId());
            developerParam.leftMargin = DensityUtils.dip2px(getContext(), 4);
            // Permission follows privacy, and the params returned here place intro right of
            // permission; those params are applied by the final addView.
            developerParam = ViewHelpers.addViewAndCreateParams(container, permissionText, developerParam, -2, -2);
            developerParam.addRule(RelativeLayout.RIGHT_OF, permissionText.getId());
            developerParam.addRule(RelativeLayout.ALIGN_TOP, permissionText.getId());
            developerParam.leftMargin = DensityUtils.dip2px(getContext(), 4);
            infoView = introText;
        } else {
            // Vertical mode puts all six links into one horizontal row in order, with a 4dp gap
            // before every link after the developer text.
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setId(UiUtils.generateViewId());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.addView(developerText);
            LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            infoLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
            linearLayout.addView(sizeText, infoLayoutParams);
            // The same params object is shared by five children; all of them get the same 4dp left
            // margin.
            linearLayout.addView(versionText, infoLayoutParams);
            linearLayout.addView(privacyText, infoLayoutParams);
            linearLayout.addView(permissionText, infoLayoutParams);
            linearLayout.addView(introText, infoLayoutParams);
            developerParam = new RelativeLayout.LayoutParams(-2, -2);
            developerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            developerParam.addRule(RelativeLayout.BELOW, iconView.getId());
            // The row is centered 62dp below the icon.
            developerParam.topMargin = DensityUtils.dip2px(getContext(), 62);
            infoView = linearLayout;
        }

        // Adds either intro or the vertical row, using the params prepared by the chosen branch.
        container.addView(infoView, developerParam);
    }

    @Override
    public void setOnAdWidgetClickListener(AdButtonClickListener listener) {
        super.setOnAdWidgetClickListener(listener);
        // Passes the field the base class holds after its setter runs, so the big card and
        // container clicks reach the same listener.
        bigCard.setOnADWidgetClickListener(this.adWidgetClickListener);
    }

    @Override
    public void setRewardState(int state, boolean isChange) {
        // state is the remaining seconds, and isChange picks the continue wording, for both the
        // big card and the countdown line.
        bigCard.updateRewardState(state, isChange);
        updateCountdown(state, isChange);
    }

    @Override
    public LayerDrawable createBackground() {
        // Four evenly spaced stops fade from peach to off-white within the top third; the rest of
        // the card stays off-white.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffe6d1, 0xfffffbf6, 0xfffffbf6, 0xfffffbf6});
        Drawable grid = AssetUtils.getDrawable(getContext(), "vivo_module_reawrd_deep_conv_bg.png");
        Drawable[] backgroundLayers = new Drawable[]{gradientDrawable, grid};
        // The grid image is drawn over the gradient because later layers draw on top.
        LayerDrawable layerDrawable = new LayerDrawable(backgroundLayers);
        return layerDrawable;
    }
}
