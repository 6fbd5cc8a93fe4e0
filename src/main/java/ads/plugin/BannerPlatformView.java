/*
 * Hosts one banner in a FrameLayout that Flutter embeds, listening on a per-view channel named
 * from a prefix and the view id. A "load" call checks the count from AdLauncher.countLearnedWords,
 * bumps requestCount and schedules a BannerLoadAction on the vivo or TT path. BannerLoadAction
 * reads and writes this view's ad fields. dispose detaches the handler and destroys whatever ads
 * remain.
 */
package ads.plugin;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;

import channel.CallChannel;
import channel.CallHandler;
import channel.FlutterBinaryMessenger;
import channel.MethodCallInfo;
import guard.RequestGuard;
import io.flutter.plugin.platform.PlatformView;
import reply.ChannelReply;
import task.PendingTask;

import ad.bridge.ExpressAd;

/** One banner ad embedded in the Flutter widget tree, driven over its own method channel. */
public final class BannerPlatformView implements PlatformView, CallHandler {
    /**
     * Fallback and upper bound for heights passed in by BannerViewFactory.
     */
    static final int DEFAULT_HEIGHT = 56;

    // A banner is only loaded once the count reaches this value.
    private static final int LEARN_THRESHOLD = 70;

    public final Activity activity;
    public final String placement;
    /** Ad slot height in dp. */
    public final int heightDp;
    public final FrameLayout container;
    public final CallChannel channel;

    public UnifiedVivoBannerAd vivoBannerAd;
    public ExpressAd expressAd;
    /**
     * Incremented on each load that passes the threshold and on dispose; each RequestGuard is
     * built with the value current at its request.
     */
    public int requestCount;

    public BannerPlatformView(Activity activity, FlutterBinaryMessenger messenger, int viewId, String placement, int heightDp) {
        this.activity = activity;
        this.placement = placement;
        this.heightDp = heightDp;
        container = new FrameLayout(activity);
        // Clipping keeps an ad view larger than the slot from drawing outside it.
        container.setClipChildren(true);
        channel = new CallChannel(messenger, "elementary/ad_banner_" + viewId);
        channel.setHandler(this);
    }

    @Override
    public final View getView() {
        return container;
    }

    @Override
    public final void onMethodCall(MethodCallInfo call, ChannelReply result) {
        // Only "load" is handled; any other method name gets notImplemented.
        if (!call.method.equals("load")) {
            result.notImplemented();
            return;
        }
        if (AdLauncher.countLearnedWords(activity) < LEARN_THRESHOLD) {
            // Below the threshold the view stays empty.
            container.removeAllViews();
            result.success(null);
            return;
        }
        // Pre-increment gives the first guarded request id 1. The reply to Flutter is sent with
        // null once scheduling is done, before any ad arrives.
        int id = ++requestCount;
        RequestGuard isActive = new RequestGuard(id, this);
        Application application = activity.getApplication();
        if (DeviceVendor.isVivoDevice()) {
            AdLauncher.initVivo(application);
            BannerLoadAction loadAction = new BannerLoadAction(isActive, this, 0);
            // Until the vivo SDK is ready, the action is queued in pendingVivoTasks instead of
            // posted to the main handler.
            if (AdLauncher.vivoReady) {
                AdLauncher.mainHandler.post(new BannerLoadRunnable(loadAction, 0));
            } else {
                AdLauncher.pendingVivoTasks.add(new PendingTask(2, loadAction));
            }
        } else {
            // The TT path leaves waiting for readiness to AdLauncher.runWhenReady.
            AdLauncher.initTt(application);
            AdLauncher.runWhenReady(new BannerLoadAction(isActive, this, 1));
        }
        result.success(null);
    }

    /** Detaches the channel handler and destroys any loaded ads. */
    @Override
    public final void dispose() {
        // The handler is removed first and requestCount moves on, so a load still queued or in
        // flight makes no ad; then each ad is destroyed and its field nulled, so a second dispose
        // finds nothing left to destroy.
        channel.setHandler(null);
        requestCount++;
        ExpressAd expressAd = this.expressAd;
        if (expressAd != null) {
            expressAd.destroy();
        }
        this.expressAd = null;
        UnifiedVivoBannerAd vivoBannerAd = this.vivoBannerAd;
        if (vivoBannerAd != null) {
            vivoBannerAd.destroy();
        }
        this.vivoBannerAd = null;
        container.removeAllViews();
    }
}
