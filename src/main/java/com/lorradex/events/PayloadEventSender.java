/*
 * Sends either a SessionPayload with its string or a code with a message to a callback. Each call
 * fills slots 0 and 1 of a new sparse array, and putCallInfo then adds that method's own call code
 * and Void.class. A null callback is replaced by the default handler.
 */
package com.lorradex.events;

import android.util.SparseArray;

import com.lorradex.payload.SessionPayload;

import helpers.SparseArgs;

import messages.SizeMessages;

import java.util.function.Function;

@com.lorradex.meta.ApiVersion(value = {0,1,733,23})
public class PayloadEventSender {

    public final Function<SparseArray<Object>,Object> callback;

    public PayloadEventSender(Function<SparseArray<Object>, Object> callback) {
        this.callback = callback==null? com.lorradex.handler.Handlers.DEFAULT:callback;
    }

    public void sendPayload(String s, SessionPayload v) {
        final SparseArray<Object> args = new SparseArray<>(4);
        args.put(0,s);
        args.put(1,v);
        // Call info is added after the arguments, and this method and sendCodeMessage each pass a
        // different call code.
        SizeMessages.putCallInfo(270026, args, -99999987, -99999985, Void.class);
        callback.apply(args);
    }

    public void sendCodeMessage(int code,String codeMessage) {
        final SparseArray<Object> args = new SparseArray<>(4);
        SparseArgs.putIntAndString(code, args, 0, 1, codeMessage);
        SizeMessages.putCallInfo(270027, args, -99999987, -99999985, Void.class);
        callback.apply(args);
    }

}
