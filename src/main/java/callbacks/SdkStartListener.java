/*
 * Start-up listener of the two ad SDKs. Kind 27 listens to the TT SDK and kind 28 to the vivo
 * SDK: on success it marks that SDK ready and posts the work queued for it to the main thread,
 * in order; a failure is logged and the queue keeps waiting.
 */
package callbacks;

import android.util.Log;

import ads.plugin.AdLauncher;
import ads.plugin.RunnableAction;

import adsdk.StartCallback;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class SdkStartListener implements StartCallback, VInitCallback {
    public final int kind;

    public SdkStartListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void success() {
        AdLauncher.ttReady = true;
        for (Object task : drain(AdLauncher.pendingTasks)) {
            AdLauncher.mainHandler.post((Runnable) task);
        }
    }

    @Override
    public final void fail(int code, String message) {
        Log.w("ElementaryAds", "tt init " + code + " " + message);
    }

    @Override
    public final void suceess() {
        AdLauncher.vivoReady = true;
        for (Object task : drain(AdLauncher.pendingVivoTasks)) {
            AdLauncher.mainHandler.post(new RunnableAction((Function0) task, 0));
        }
    }

    @Override
    public final void failed(VivoAdError error) {
        Log.w("ElementaryAds", "vivo init " + error);
    }

    // Takes the queued entries out before they run, so nothing is run twice.
    private static List drain(ArrayList queue) {
        List tasks = new ArrayList(queue);
        queue.clear();
        return tasks;
    }
}
