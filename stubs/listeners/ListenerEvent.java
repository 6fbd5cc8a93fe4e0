/*
 * Stand-in for a listener-set event of a media library outside this app (MainThreadTask kind 2):
 * runs against one listener.
 */
package listeners;

public interface ListenerEvent {
    void invoke(Object listener);
}
