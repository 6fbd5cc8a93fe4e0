/*
 * Stand-in for the Flutter embedding's method channel. A call travels through the messenger as
 * the StandardCodec encoding of [method, arguments]; a success travels back as [result], and
 * notImplemented as no reply at all. invokeMethod plays the Dart side's half of the channel.
 */
package channel;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import reply.ChannelReply;

public final class CallChannel {
    public final FlutterBinaryMessenger messenger;
    public final String name;

    public CallChannel(FlutterBinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(CallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            List call = (List) StandardCodec.INSTANCE.decodeMessage(message);
            handler.onMethodCall(new MethodCallInfo((String) call.get(0), call.get(1)), new ChannelReply() {
                @Override
                public void success(Object result) {
                    reply.reply(StandardCodec.INSTANCE.encodeMessage(Collections.singletonList(result)));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        });
    }

    public void invokeMethod(String method, Object arguments, ChannelReply callback) {
        ByteBuffer message = StandardCodec.INSTANCE.encodeMessage(Arrays.asList(method, arguments));
        messenger.send(name, message, reply -> {
            if (reply == null) {
                callback.notImplemented();
            } else {
                callback.success(((List) StandardCodec.INSTANCE.decodeMessage(reply)).get(0));
            }
        });
    }
}
