/*
 * Stand-in for the Flutter embedding: the activity that hosts the Flutter engine. It is a real
 * Android activity with an in-process engine messenger and platform-view registry, and it hands
 * both to configureFlutterEngine once the activity is created, as the embedding does.
 */
package ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import engine.EngineMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class MediaDescriptionUriHelper extends Activity {
    public final EngineMessenger messenger = new EngineMessenger();
    public final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Flutter surface: platform views are shown inside it.
        setContentView(new FrameLayout(this));
        configureFlutterEngine(messenger, platformViewRegistry);
    }

    /** Where the app joins its plugins to the engine. */
    public void configureFlutterEngine(EngineMessenger messenger, PlatformViewRegistry registry) {
    }
}
