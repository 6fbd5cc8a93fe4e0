/*
 * Work handed to AdLauncher.executor; kind 12 writes one ad event (slot or level, then message)
 * to the log.
 */
package tasks;

import android.util.Log;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final String level;
    public final String message;

    public TaskRunnable(int kind, String level, String message) {
        this.kind = kind;
        this.level = level;
        this.message = message;
    }

    @Override
    public final void run() {
        Log.i("ElementaryAds", level + " " + message);
    }
}
