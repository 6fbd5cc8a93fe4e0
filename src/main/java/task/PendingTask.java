/*
 * Work held until an ad SDK is ready. Kind 1 loads the TT splash into a full-screen overlay on
 * the activity and arms its timeout; kind 2 runs a queued vivo banner load.
 */
package task;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.bridge.TtSdk;

import ads.plugin.AdLauncher;
import ads.plugin.AdTask;
import ads.plugin.BannerLoadAction;
import ads.plugin.SplashLoadListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.tordenia.tofel.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PendingTask implements Function0 {
    /** How long the splash may take to load and render before the overlay is removed. */
    public static final int SPLASH_TIMEOUT_MS = 3500;

    public final int kind;
    public final Object target;

    public PendingTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        if (kind != 1) {
            return ((BannerLoadAction) target).invoke();
        }
        MainActivity activity = (MainActivity) target;
        if (activity.isFinishing()) {
            return Unit.INSTANCE;
        }
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdTask timeout = new AdTask(11, container);
        AdLauncher.mainHandler.postDelayed(timeout, SPLASH_TIMEOUT_MS);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        AdSlot adSlot = new AdSlot();
        adSlot.codeId = "YOUR_TT_SPLASH_CODE_ID";
        adSlot.widthPx = displayMetrics.widthPixels;
        adSlot.heightPx = displayMetrics.heightPixels;
        TtSdk.instance.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new SplashLoadListener(container, timeout, activity), SPLASH_TIMEOUT_MS);
        return Unit.INSTANCE;
    }
}
