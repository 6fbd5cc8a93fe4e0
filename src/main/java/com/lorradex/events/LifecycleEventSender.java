/*
 * Turns each event call into a sparse argument array and hands it to one callback. Any arguments
 * go into integer slots 0 and 1 first, and then SizeMessages.putCallInfo adds a per-method call
 * code together with Void.class. Each method builds a fresh array, so calls share no state and can
 * be made in any order.
 */
package com.lorradex.events;

import android.os.Bundle;
import android.util.SparseArray;

import com.lorradex.base.BaseSender;

import helpers.SparseArgs;

import messages.SizeMessages;

import java.util.function.Function;

@com.lorradex.meta.ApiVersion(value = {0,1,733,57})
public class LifecycleEventSender extends BaseSender {

    public final Function<SparseArray<Object>,Object> callback;

    public LifecycleEventSender(Function<SparseArray<Object>, Object> callback) {
        super(callback);
        // The superclass gets the argument exactly as passed, while this field swaps null for
        // Handlers.DEFAULT, so the two can differ.
        this.callback = callback==null? com.lorradex.handler.Handlers.DEFAULT:callback;
    }

    public void sendBundle(Bundle bundle) {
        final SparseArray<Object> args = new SparseArray<>(3);
        args.put(0,bundle);
        SizeMessages.putCallInfo(131110, args, -99999987, -99999985, Void.class);
        callback.apply(args);
    }

    public void sendTick() {
        final SparseArray<Object> args = new SparseArray<>(2);
        SizeMessages.putCallInfo(131109, args, -99999987, -99999985, Void.class);
        callback.apply(args);
    }

    public void sendVoid() {
        final SparseArray<Object> args = new SparseArray<>(2);
        SizeMessages.putCallInfo(131107, args, -99999987, -99999985, Void.class);
        callback.apply(args);
    }

    public void sendCodeMessage(int code, String message) {
        // Initial capacity follows the argument count: 2 with no arguments, 3 with one, 4 with
        // two.
        final SparseArray<Object> args = new SparseArray<>(4);
        SparseArgs.putIntAndString(code, args, 0, 1, message);
        SizeMessages.putCallInfo(131106, args, -99999987, -99999985, Void.class);
        callback.apply(args);
    }

    public void sendReset() {
        final SparseArray<Object> args = new SparseArray<>(2);
        SizeMessages.putCallInfo(131108, args, -99999987, -99999985, Void.class);
        callback.apply(args);
    }
}
