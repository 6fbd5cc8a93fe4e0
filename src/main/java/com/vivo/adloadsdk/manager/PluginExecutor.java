/*
 * Holds one process-wide pool of four threads, fed by an unbounded deque, for plugin background
 * work.
 */
package com.vivo.adloadsdk.manager;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class PluginExecutor {
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
}
