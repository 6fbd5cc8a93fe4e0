/*
 * Stand-in for the Flutter embedding's binary messenger: encoded messages sent on named channels
 * between the Dart side and the platform side.
 */
package channel;

import java.nio.ByteBuffer;

public interface FlutterBinaryMessenger {
    /** A null handler removes the channel's handler. */
    void setMessageHandler(String channel, MessageHandler handler);

    /** Delivers the message to the channel's handler; with none, the reply is null. */
    void send(String channel, ByteBuffer message, Reply callback);

    interface MessageHandler {
        void onMessage(ByteBuffer message, Reply reply);
    }

    interface Reply {
        void reply(ByteBuffer reply);
    }
}
