/*
 * Adapts a Function0 to Runnable; every kind value invokes the action once and discards its
 * result.
 */
package ads.plugin;

import kotlin.jvm.functions.Function0;

/** Runs a wrapped action. */
public final class RunnableAction implements Runnable {
    public final int kind;
    public final Function0 action;

    public RunnableAction(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void run() {
        this.action.invoke();
    }
}
