/*
 * Stand-in for an event relay of a plugin outside this app (MainThreadTask kind 1): holds the sink
 * that events go to.
 */
package relay;

public class EventRelay {
    public Object target;
}
