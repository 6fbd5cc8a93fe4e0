/*
 * Passes a ReportPayload and its string, or a code and its message, to a callback as a new sparse
 * array. The two arguments sit in slots 0 and 1, and putCallInfo adds a method-specific call code
 * plus Void.class. When no callback is given, Handlers.DEFAULT receives the calls.
 */
package com.lorradex.events;

import android.util.SparseArray;

import com.lorradex.payload.ReportPayload;

import helpers.SparseArgs;

import messages.SizeMessages;

import java.util.function.Function;

@com.lorradex.meta.ApiVersion(value = {0,1,733,39})
public class ReportEventSender {

    public final Function<SparseArray<Object>,Object> callback;

    public ReportEventSender(Function<SparseArray<Object>, Object> callback) {
        this.callback = callback==null? com.lorradex.handler.Handlers.DEFAULT:callback;
    }

    public void sendPayload(String s, ReportPayload v) {
        final SparseArray<Object> args = new SparseArray<>(4);
        args.put(0,s);
        args.put(1,v);
        SizeMessages.putCallInfo(270029, args, -99999987, -99999985, Void.class);
        callback.apply(args);
    }

    public void sendCodeMessage(int code,String codeMessage) {
        final SparseArray<Object> args = new SparseArray<>(4);
        SparseArgs.putIntAndString(code, args, 0, 1, codeMessage);
        // This code differs from the one sendPayload uses, so the receiver can tell which method
        // sent the call.
        SizeMessages.putCallInfo(270030, args, -99999987, -99999985, Void.class);
        callback.apply(args);
    }

}
