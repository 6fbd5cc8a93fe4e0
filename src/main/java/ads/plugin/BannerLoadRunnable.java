/*
 * Wraps a BannerLoadAction as a Runnable that BannerPlatformView posts to the main handler; every
 * kind value invokes the action once.
 */
package ads.plugin;

/** Runs a banner load action. */
public final class BannerLoadRunnable implements Runnable {
    public final int kind;
    public final BannerLoadAction action;

    public BannerLoadRunnable(BannerLoadAction action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void run() {
        this.action.invoke();
    }
}
