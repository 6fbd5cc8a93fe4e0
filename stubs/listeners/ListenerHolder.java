/*
 * Stand-in for a listener-set entry of a media library outside this app (MainThreadTask kind 2):
 * one listener with the event flags it was sent and its released and pending-finish marks.
 */
package listeners;

import java.util.HashSet;
import java.util.Set;

public class ListenerHolder {
    public Object listener;
    public final Set<Integer> flags = new HashSet<>();
    public boolean released;
    public boolean pendingFinish;
}
