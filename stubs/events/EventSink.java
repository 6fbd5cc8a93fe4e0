/*
 * Stand-in for an event sink of a plugin outside this app (MainThreadTask kind 1 forwards to it):
 * receives an event id and its value.
 */
package events;

public interface EventSink {
    void dispatch(int eventId, Object value);
}
