/*
 * Answers method calls arriving over a platform channel and holds small static helpers for casting
 * and throwing exceptions. Only the "ready" call is handled: it marks AdLauncher ready, empties
 * AdLauncher.pendingWords and passes each word to AdLauncher.readyCallback. Every other method
 * name gets a not-implemented reply. The class also acts as a mapper that copies an ItemHolder's
 * items and as a range predicate that rejects every input.
 */
package ads.plugin;

import android.graphics.drawable.AnimatedImageDrawable;
import android.icu.number.LocalizedNumberFormatter;
import android.view.SurfaceControl;

import channel.CallHandler;
import channel.MethodCallInfo;

import collect.ImmutableCopies;

import function.Mapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import media.RangePredicate;

import model.ItemHolder;

import reply.ChannelReply;

import util.Callback;

public final class AdMethodHandler implements CallHandler, RangePredicate, Mapper {
    public static AnimatedImageDrawable asAnimatedImageDrawable(Object value) {
        return (AnimatedImageDrawable) value;
    }

    public static LocalizedNumberFormatter asNumberFormatter(Object value) {
        return (LocalizedNumberFormatter) value;
    }

    public static SurfaceControl.Transaction asTransaction(Object value) {
        return (SurfaceControl.Transaction) value;
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    /**
     * The value is appended right after the message, so throwIllegalArgument(5, "size: ") throws
     * with "size: 5"; throwIOException and throwIllegalState build their text the same way.
     */
    public static void throwIllegalArgument(long value, String message) {
        throw new IllegalArgumentException(message + value);
    }

    public static void throwIOException(Object value, String message) throws IOException {
        throw new IOException(message + value);
    }

    public static void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void throwRuntime(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    public static boolean isAnimatedImageDrawable(Object value) {
        return value instanceof AnimatedImageDrawable;
    }

    public static void throwIllegalState(Object value, String message) {
        throw new IllegalStateException(message + value);
    }

    // Throws a checked Exception without declaring it.
    public static void throwChecked(String message) {
        throw sneakyThrow(new Exception(message));
    }

    public static void throwSecurity(String message) {
        throw new SecurityException(message);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    @Override
    public Object apply(Object value) {
        return ImmutableCopies.copyOf(((ItemHolder) value).items);
    }

    @Override
    public boolean matches(int first, int second, int third, int fourth, int fifth) {
        return false;
    }

    @Override
    public void onMethodCall(MethodCallInfo call, ChannelReply result) {
        // Method names are compared exactly, and the success reply is sent only after every queued
        // word has been delivered.
        if (call.method.equals("ready")) {
            AdLauncher.ready = true;
            ArrayList words = AdLauncher.pendingWords;
            List list = CollectionsKt.toList(words);
            // The queue is emptied before delivery starts, after its words are copied into list.
            words.clear();
            // Deliver the words queued before Flutter signalled it was ready.
            for (String word : (List<String>) list) {
                // The callback is read again for each word, and a word is skipped while it is
                // null.
                Callback callback = AdLauncher.readyCallback;
                if (callback != null) callback.invoke(word);
            }
            result.success(null);
            return;
        }
        result.notImplemented();
    }

    /**
     * T is erased, so the cast is unchecked at run time and the original throwable propagates
     * unchanged, while the compiler sees no checked exception.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
