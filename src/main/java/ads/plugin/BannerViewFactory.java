/*
 * Builds one BannerPlatformView per Flutter platform-view request, decoding creation arguments
 * with StandardCodec. Every view shares the factory's messenger and activity and gets its own view
 * id.
 */
package ads.plugin;

import android.app.Activity;
import android.content.Context;

import com.tordenia.tofel.MainActivity;

import java.util.Map;

import kotlin.ranges.RangesKt;

import channel.FlutterBinaryMessenger;
import channel.StandardCodec;
import engine.EngineMessenger;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/** Creates banner platform views; each view's slot and height come from its creation params. */
public final class BannerViewFactory extends PlatformViewFactory {
    public final FlutterBinaryMessenger messenger;
    public final Activity activity;

    public BannerViewFactory(EngineMessenger messenger, MainActivity activity) {
        super(StandardCodec.INSTANCE);
        this.messenger = messenger;
        this.activity = activity;
    }

    @Override
    public final PlatformView create(Context context, int viewId, Object args) {
        // Non-map arguments, including null, fall back to the slot "banner" and to DEFAULT_HEIGHT.
        Map params = args instanceof Map ? (Map) args : null;
        Object rawSlot = params != null ? params.get("slot") : null;
        String slot = rawSlot instanceof String ? (String) rawSlot : "banner";
        Object rawHeight = params != null ? params.get("height") : null;
        // Accepts an Integer or a Long; a Long is narrowed by a plain int cast. Any other type, or
        // a missing key, uses DEFAULT_HEIGHT.
        int height = rawHeight instanceof Integer ? ((Number) rawHeight).intValue()
                : rawHeight instanceof Long ? (int) ((Number) rawHeight).longValue() : BannerPlatformView.DEFAULT_HEIGHT;
        // The height is clamped to the bounds 1 and DEFAULT_HEIGHT before it reaches the view.
        return new BannerPlatformView(activity, messenger, viewId, slot, RangesKt.coerceIn(height, 1, BannerPlatformView.DEFAULT_HEIGHT));
    }
}
