/*
 * Holds a callback, with a default substituted for null, and on each sendVoidEvent packs the
 * integer into a new three-slot sparse array, tags it with Void.class and applies the callback.
 */
package com.lorradex.events;

import android.util.SparseArray;

import helpers.SparseArgs;

import java.util.function.Function;

@com.lorradex.meta.ApiVersion(value = {0,1,733,72})
public class VoidEventSender {

    public final Function<SparseArray<Object>,Object> callback;

    public VoidEventSender(Function<SparseArray<Object>, Object> callback) {
        this.callback = callback==null? com.lorradex.handler.Handlers.DEFAULT:callback;
    }

    public void sendVoidEvent(int what) {
        final SparseArray<Object> args = new SparseArray<>(3);
        SparseArgs.putInts(what, args, 0, 270025, -99999987);
        args.put(-99999985, Void.class);
        callback.apply(args);
    }
}
