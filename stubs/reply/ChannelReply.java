/*
 * Stand-in for the Flutter embedding's method-call result: the answer to one call.
 */
package reply;

public interface ChannelReply {
    void success(Object result);

    void notImplemented();
}
