/*
 * Stand-in for the Flutter embedding's method-call handler.
 */
package channel;

import reply.ChannelReply;

public interface CallHandler {
    void onMethodCall(MethodCallInfo call, ChannelReply result);
}
