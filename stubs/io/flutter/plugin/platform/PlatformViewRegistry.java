/*
 * Stand-in for the Flutter embedding's platform-view registry: factories by view type, and the
 * creation of a view when the Dart side asks for one with encoded creation arguments.
 */
package io.flutter.plugin.platform;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    /** False, and nothing changes, when the view type already has a factory. */
    public boolean registerViewFactory(String viewType, PlatformViewFactory factory) {
        if (factories.containsKey(viewType)) {
            return false;
        }
        factories.put(viewType, factory);
        return true;
    }

    public PlatformView createView(Context context, String viewType, int viewId, ByteBuffer creationArgs) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("No factory for view type " + viewType);
        }
        return factory.create(context, viewId, factory.getCreateArgsCodec().decodeMessage(creationArgs));
    }
}
