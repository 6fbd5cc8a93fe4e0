/*
 * Bundles a target, an int and a payload into one Runnable whose kind picks among four jobs. These
 * are gating the splash ad, forwarding an event to a sink, notifying listener holders, and moving
 * a PDF view to a page. The casts in run must match what the constructor received for that kind,
 * or a ClassCastException follows.
 */
package ads.plugin;

import android.content.Context;
import android.util.Log;

import com.tordenia.tofel.MainActivity;

import java.util.concurrent.CopyOnWriteArraySet;

import events.EventSink;
import listeners.ListenerEvent;
import listeners.ListenerHolder;
import pdfview.PdfViewHost;
import relay.EventRelay;
import reply.ChannelReply;
import task.PendingTask;

/** Runs one of several tasks, selected by {@code kind}. */
public final class MainThreadTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int arg;
    public final Object payload;

    public MainThreadTask(PdfViewHost target, ChannelReply payload, int arg) {
        this.kind = 3;
        this.target = target;
        this.payload = payload;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                int actions = this.arg;
                SplashPolicy policy = (SplashPolicy) this.payload;
                if (!activity.isFinishing()) {
                    // Fewer than 30 actions only logs; for example, 29 skips, while 30 goes on to
                    // the policy check.
                    if (actions < 30) {
                        Log.i("ElementaryAds", "splash skip actions=" + actions);
                    } else if (policy.enabled) {
                        // A cooldown of zero or less always passes. Otherwise the splash_at time
                        // that SplashAdListener saves on show must be at least cooldownSec seconds
                        // old; for example, 60 means 60000 ms. A missing key reads 0, so a first
                        // run passes.
                        if (policy.cooldownSec <= 0 || System.currentTimeMillis() - activity.getSharedPreferences("ad_runtime", Context.MODE_PRIVATE).getLong("splash_at", 0L) >= policy.cooldownSec * 1000L) {
                            AdLauncher.runWhenReady(new PendingTask(1, activity));
                        }
                    }
                }
                return;
            case 1:
                EventRelay relay = (EventRelay) this.target;
                int eventId = this.arg;
                Object value = this.payload;
                ((EventSink) relay.target).dispatch(eventId, value);
                return;
            case 2:
                CopyOnWriteArraySet holders = (CopyOnWriteArraySet) this.target;
                int eventFlag = this.arg;
                ListenerEvent event = (ListenerEvent) this.payload;
                for (ListenerHolder holder : (CopyOnWriteArraySet<ListenerHolder>) holders) {
                    // Released holders are skipped. A flag of -1 records no flag, but the event
                    // still runs.
                    if (!holder.released) {
                        if (eventFlag != -1) {
                            holder.flags.add(eventFlag);
                        }
                        holder.pendingFinish = true;
                        event.invoke(holder.listener);
                    }
                }
                return;
            default:
                PdfViewHost host = (PdfViewHost) this.target;
                ChannelReply reply = (ChannelReply) this.payload;
                int page = this.arg;
                // A disposed host or a missing view replies false without touching the PDF.
                if (!host.disposed && host.pdfView != null) {
                    try {
                        host.pdfView.goToPage(page);
                        host.pdfView.redraw();
                        host.pdfView.invalidate();
                        reply.success(Boolean.TRUE);
                        return;
                    } catch (Exception e) {
                        Log.w("FlutterPDFView", "setPage failed", e);
                        reply.success(Boolean.FALSE);
                        return;
                    }
                }
                reply.success(Boolean.FALSE);
                return;
        }
    }

    /**
     * Kinds 0, 1 and 2 pick their own branches; any other value falls to the PDF page branch.
     */
    public MainThreadTask(Object target, int arg, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.payload = payload;
    }
}
