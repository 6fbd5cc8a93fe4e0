/*
 * Stand-in for the Flutter embedding's platform-view factory: makes a view from its id and the
 * creation arguments, which the registry decodes with this factory's codec.
 */
package io.flutter.plugin.platform;

import android.content.Context;

import channel.StandardCodec;

public abstract class PlatformViewFactory {
    private final StandardCodec createArgsCodec;

    public PlatformViewFactory(StandardCodec createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public final StandardCodec getCreateArgsCodec() {
        return createArgsCodec;
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
