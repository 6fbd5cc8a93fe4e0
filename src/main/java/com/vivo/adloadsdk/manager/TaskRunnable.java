/*
 * Runs one of many unrelated deferred jobs, chosen by an integer type code and applied to a
 * payload object, so one Runnable class serves many callers. The constructor fixes both values.
 * run casts the payload to the type its branch expects and does that branch's work: plugin checks,
 * ad-engine view and action commands, counting transparent pixels in a mask bitmap, auto-scroll,
 * playback polling and draining a task scheduler, among others. The auto-scroll and
 * playback-polling branches repost this same instance to keep going; every other branch finishes
 * in one pass.
 */
package com.vivo.adloadsdk.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import banner.BannerView;

import com.lorradex.lkb.BizWebView;
import com.lorradex.o.Downloader;
import com.lorradex.saz.ne;
import com.lorradex.uqt.BaseLandingPageActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTFullScreenVideoActivity;
import com.vivo.adloadsdk.AdLogger;
import com.vivo.adloadsdk.activity.PluginApplication;
import com.zk.adengine.lk_command.ActionCommand;
import com.zk.adengine.lk_command.ImageCommand;
import com.zk.adengine.lk_command.ViewCommand;
import com.zk.adengine.lk_expression.ExpressionValue;
import com.zk.adengine.lk_interfaces.ActionListener;
import com.zk.adengine.lk_sdk.EngineUtil;
import com.zk.adengine.lk_sdk.interfaces.SdkViewInterface;
import com.zk.adengine.lk_sdkwrapper.SdkWrapperContext;
import com.zk.adengine.lk_sdkwrapper.VibrationHelper;
import com.zk.adengine.lk_unlock.UnlockActionCommand;
import com.zk.adengine.lk_unlock.UnlockCommand;
import com.zk.adengine.lk_view.GestureCallback;
import com.zk.adengine.lk_view.GestureView;
import com.zk.adengine.lk_view.LayoutView;
import com.zk.adengine.lk_view.ProgressImageView;
import com.zk.adengine.lk_view.SlideView;
import com.zk.adengine.lk_view.VideoView;
import com.zk.adengine.lk_view.ViewGestureListener;

import config.ThreadConfig;

import download.DownloadCommand;

import helper.ViewHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

import landing.LandingPageHolder;

import logging.LogHelper;

import media.PlayerController;

import playback.PlayerHolder;
import playback.PlayerState;

import scheduler.ScheduledTask;
import scheduler.TaskGroup;
import scheduler.TaskScheduler;

import scroll.ScrollState;
import scroll.ScrollerState;

import ui.CountdownView;

import utils.LogUtils;

import widget.HoverListView;
import widget.MenuPresenter;

public final class TaskRunnable implements Runnable {
    /**
     * Picks the branch in run. Any value outside 0 to 23, negatives included, falls to the default
     * branch.
     */
    public final int taskType;
    /**
     * Its runtime type must match what the chosen branch casts to. A mismatch throws
     * ClassCastException, except in branches whose cast sits inside a try.
     */
    public final Object payload;

    public TaskRunnable(int type, Object obj) {
        this.taskType = type;
        this.payload = obj;
    }

    @Override
    public final void run() {
        // Stays null unless the action branch finds an expression, so listeners may receive a null
        // third argument.
        String expressionText = null;

        switch (taskType) {
            case 0:
                try {
                    // Any Throwable from the check is logged and swallowed, so this task never
                    // propagates a failure to its caller.
                    PluginManager.checkPlugins((PluginManager) payload);
                    return;
                } catch (Throwable th) {
                    AdLogger.error("PluginManager", "checkPluginLog error ", th);
                    return;
                }
            case 1:
                ((PluginApplication) payload).onCreate();
                return;
            case 2:
                ViewCommand viewCommand = (ViewCommand) payload;
                SdkViewInterface sdkViewInterface = (SdkViewInterface) viewCommand.engine.views.get(viewCommand.viewId);
                // An unknown view id finds no view, and the command is silently dropped.
                if (sdkViewInterface != null) {
                    if (viewCommand.attribute.equals("visibility")) {
                        sdkViewInterface.setVisibility(viewCommand.value);
                        return;
                    } else if (viewCommand.attribute.equals("animation")) {
                        sdkViewInterface.setAnimation(viewCommand.value);
                        return;
                    } else if (viewCommand.attribute.equals("clickable")) {
                        sdkViewInterface.setClickable(viewCommand.value);
                        return;
                    } else {
                        // Any other attribute is treated as a float on a SlideView. Both a failed
                        // cast and a non-numeric value are printed and ignored.
                        try {
                            ((SlideView) sdkViewInterface).setFloatAttribute(viewCommand.attribute, Float.parseFloat(viewCommand.value));
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                } else {
                    return;
                }
            case 3:
                ActionCommand actionCommand = (ActionCommand) payload;
                EngineUtil engineUtil = actionCommand.engine;
                // "unlock" and "vibrate" both end in a vibration. Every other action name is
                // forwarded to the wrapper's listener together with its action id.
                if (!((String) actionCommand.data).equals("unlock")) {
                    if (((String) actionCommand.data).equals("vibrate")) {
                        engineUtil.vibrate();
                    } else {
                        ExpressionValue expressionValue = actionCommand.expression;
                        if (expressionValue != null) {
                            expressionText = expressionValue.getStringValue();
                        }
                        SdkWrapperContext wrapper = engineUtil.wrapper;
                        String action = (String) actionCommand.data;
                        int actionId = actionCommand.actionId;
                        // The listener is optional, and any exception it throws is swallowed so
                        // one bad callback cannot break the engine's command flow.
                        if (action != null) {
                            try {
                                ActionListener actionListener = wrapper.actionListener;
                                if (actionListener != null) {
                                    actionListener.onAction(actionId, action, expressionText);
                                }
                            } catch (Throwable ignored) {
                                // listener failures are ignored
                            }
                        }
                    }
                } else {
                    engineUtil.vibrate();
                    return;
                }
                return;
            case 4: {
                SdkWrapperContext wrapperContext;
                Intent intent;
                try {
                    // Reading the command is guarded separately from the launch. A wrong payload
                    // type is printed, while a failed startActivity is ignored.
                    ActionCommand actionCommand2 = (ActionCommand) payload;
                    wrapperContext = actionCommand2.engine.wrapper;
                    intent = (Intent) actionCommand2.data;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
                try {
                    wrapperContext.context.startActivity(intent);
                } catch (Throwable ignored) {
                    // launch failures are ignored
                }
                return;
            }
            case 5:
                ImageCommand imageCommand = (ImageCommand) payload;
                // The expression is evaluated first so that value holds the current result. The
                // result is then turned into text for updateView.
                imageCommand.expression.evaluate();
                imageCommand.engine.updateView(imageCommand.viewId, "" + imageCommand.expression.value);
                return;
            case 6:
                ((VibrationHelper) payload).update();
                return;
            case 7:
                UnlockCommand unlockCommand = (UnlockCommand) payload;
                // Moves the unlock view to horizontal position -1 and passes the command and its
                // callback along to moveTo.
                unlockCommand.unlockView.moveTo(-1.0f, 0.0f, unlockCommand, unlockCommand.callback);
                return;
            case 8: {
                SdkWrapperContext wrapperContext;
                Intent intent;
                try {
                    // Same two-stage guard as the action-launch branch, but the intent comes from
                    // the unlock command itself.
                    UnlockActionCommand unlockActionCommand = (UnlockActionCommand) payload;
                    wrapperContext = unlockActionCommand.engine.wrapper;
                    intent = unlockActionCommand.intent;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
                try {
                    wrapperContext.context.startActivity(intent);
                } catch (Throwable ignored) {
                    // launch failures are ignored
                }
                return;
            }
            case 9:
                ProgressImageView progressImageView = (ProgressImageView) payload;
                // Skips the work when the mask is missing or recycled, or when there is no view to
                // redraw.
                if (progressImageView.maskBitmap != null && !progressImageView.maskBitmap.isRecycled() && progressImageView.targetView != null) {
                    int width = progressImageView.maskBitmap.getWidth();
                    int height = progressImageView.maskBitmap.getHeight();
                    int pixelCount = width * height;
                    float total = pixelCount;
                    Bitmap bitmap = progressImageView.maskBitmap;
                    int[] pixels = new int[pixelCount];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    // count fully transparent pixels
                    float cleared = 0.0f;
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            if (pixels[(y * width) + x] == 0) {
                                cleared += 1.0f;
                            }
                        }
                    }
                    // Percent is truncated. For example, a 100 by 100 mask with 2,500 fully
                    // transparent pixels gives 25. If the configured threshold is 25 or less, the
                    // view is marked cleared, redrawn, and the progress is forced to 100. With no
                    // transparent pixels, no progress is reported at all.
                    if (cleared > 0.0f && total > 0.0f) {
                        int percent = (int) ((100.0f * cleared) / total);
                        ProgressImageView.updateProgress(progressImageView, percent);
                        if (percent >= progressImageView.config.threshold) {
                            progressImageView.cleared = true;
                            progressImageView.targetView.postInvalidate();
                            ProgressImageView.updateProgress(progressImageView, 100);
                        }
                    }
                }
                return;
            case 10:
                ((LayoutView) ((ThreadConfig) payload).target).invalidate();
                return;
            case 11:
                GestureView gestureView = (GestureView) payload;
                // Installs a fresh GestureDetector on every run and appends another listener, so
                // running this twice adds a duplicate listener.
                gestureView.gestureDetector = new GestureDetector(gestureView.getContext(), new GestureCallback(gestureView));
                ViewGestureListener viewGestureListener = new ViewGestureListener(0, gestureView);
                gestureView.listeners.add(viewGestureListener);
                return;
            case 12:
                VideoView videoView = (VideoView) payload;
                MediaPlayer mediaPlayer = videoView.mediaPlayer;
                // The player is released only when the view is not told to retain it. The field is
                // nulled so later code cannot touch a released player.
                if (mediaPlayer != null && !videoView.retainPlayer) {
                    mediaPlayer.release();
                    videoView.mediaPlayer = null;
                }
                return;
            case 13: {
                TaskScheduler scheduler = (TaskScheduler) payload;
                ScheduledTask task;
                // The run counter and the first task are taken under the scheduler's lock. Tasks
                // then run outside it, so the scheduler stays available while work executes.
                synchronized (scheduler) {
                    scheduler.runCount++;
                    task = scheduler.nextTask();
                }
                if (task != null) {
                    Thread thread = Thread.currentThread();
                    String oldName = thread.getName();
                    // Loops until the scheduler has no next task. Each task runs with the thread
                    // renamed to the task's name, and the original name is restored on every exit
                    // path.
                    while (true) {
                        ScheduledTask current = task;
                        Throwable failure = null;
                        try {
                            thread.setName(current.name);
                            Logger logger = scheduler.logger;
                            TaskGroup group = current.group;
                            boolean loggable = logger.isLoggable(Level.FINE);
                            long startNanos;
                            if (loggable) {
                                startNanos = System.nanoTime();
                                LogUtils.logTask(logger, current, group, "starting");
                            } else {
                                startNanos = -1L;
                            }
                            long nextDelay;
                            try {
                                // The delay returned by runOnce goes to afterRun with a success
                                // flag. Timing logs are built only when FINE logging is on;
                                // otherwise startNanos stays -1 and is never read.
                                nextDelay = current.runOnce();
                            } catch (Throwable e) {
                                if (loggable) {
                                    LogUtils.logTask(logger, current, group,
                                            "failed a run in " + LogUtils.formatDuration(System.nanoTime() - startNanos));
                                }
                                throw e;
                            }
                            if (loggable) {
                                LogUtils.logTask(logger, current, group,
                                        "finished run in " + LogUtils.formatDuration(System.nanoTime() - startNanos));
                            }
                            synchronized (scheduler) {
                                TaskScheduler.afterRun(scheduler, current, nextDelay, true);
                                task = scheduler.nextTask();
                            }
                        } catch (Throwable e) {
                            failure = e;
                        }
                        if (failure == null) {
                            if (task == null) {
                                thread.setName(oldName);
                                return;
                            }
                            continue;
                        }
                        // On failure the task is reported with delay -1 and a failure flag. An
                        // interrupt restores the thread's interrupt status and returns quietly.
                        // Any other throwable is rethrown unchanged.
                        try {
                            synchronized (scheduler) {
                                TaskScheduler.afterRun(scheduler, current, -1L, false);
                            }
                            if (!(failure instanceof InterruptedException)) {
                                throw sneakyThrow(failure);
                            }
                            Thread.currentThread().interrupt();
                        } catch (Throwable e) {
                            thread.setName(oldName);
                            throw sneakyThrow(e);
                        }
                        thread.setName(oldName);
                        return;
                    }
                }
                return;
            }
            case 14:
                ScrollState scrollState = (ScrollState) payload;
                HoverListView targetView = scrollState.target;
                ScrollerState scrollerState = scrollState.scroller;
                // Nothing happens unless the state is animating. A pending reset restarts the
                // scroller clock at the current time, clears its stop time and sets its stop value
                // to 0.5.
                if (scrollState.animating) {
                    if (scrollState.needsReset) {
                        scrollState.needsReset = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scrollerState.startTime = currentAnimationTimeMillis;
                        scrollerState.stopTime = -1;
                        scrollerState.lastTime = currentAnimationTimeMillis;
                        scrollerState.stopValue = 0.5f;
                    }
                    // Keeps animating while no stop time is set, or until the ramp-down after the
                    // stop has passed. Past that point, animation is switched off.
                    if (scrollerState.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scrollerState.stopTime + scrollerState.rampDownDuration) {
                        if (!scrollState.shouldAnimate()) {
                            scrollState.animating = false;
                            return;
                        }
                        // The synthetic cancel is sent only once per request, and the event is
                        // recycled right after the target has handled it.
                        if (scrollState.needsCancel) {
                            scrollState.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // 3: ACTION_CANCEL
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            targetView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // The factor 4v(1 - v) peaks at 1 when v is 0.5. For example, v 0.5, 16 ms
                        // elapsed and speed 2 scroll the list by 32 px. The runnable then reposts
                        // itself for the next animation frame.
                        if (scrollerState.lastTime != 0) {
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float value = scrollerState.getValueAt(now);
                            long elapsed = now - scrollerState.lastTime;
                            scrollerState.lastTime = now;
                            scrollState.listView.scrollListBy((int) (((((-4.0f) * value) * value) + (value * 4.0f)) * ((float) elapsed) * scrollerState.speed));
                            targetView.postOnAnimation(this);
                            return;
                        }
                        // A lastTime of 0 means the scroller was never started, so no delta can be
                        // formed and the animation stops without reposting.
                        LogHelper.error("Cannot compute scroll delta before calling start()");
                        return;
                    }
                    scrollState.animating = false;
                    return;
                }
                return;
            case 15:
                HoverListView hoverListView = (HoverListView) payload;
                // The pending hover reference is cleared before the drawable state is refreshed,
                // so the view no longer points at this finished runnable.
                hoverListView.hoverRunnable = null;
                hoverListView.drawableStateChanged();
                return;
            case 16:
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) payload;
                // The keyboard is requested only while f is set, and f is then cleared so the
                // request happens once.
                if (searchAutoComplete.f) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.f = false;
                    return;
                }
                return;
            case 17:
                ActionMenuView actionMenuView = ((Toolbar) payload).a;
                // Both the menu view and its presenter may be absent, and either one missing skips
                // the overflow request.
                if (actionMenuView != null) {
                    MenuPresenter menuPresenter = actionMenuView.s;
                    if (menuPresenter != null) {
                        menuPresenter.showOverflowMenu();
                    }
                }
                return;
            case 18:
                CountdownView countdownView = (CountdownView) payload;
                Handler handler = countdownView.handler;
                PlayerController player = countdownView.player;
                if (player != null) {
                    // Progress is refreshed only when the player's current index differs from the
                    // one the view holds.
                    if (player.getCurrentIndex() != countdownView.currentIndex) {
                        countdownView.updateProgress();
                    }
                    // Polls again after 200 ms in state 2. In state 3 it polls after 500 ms while
                    // playing and 1000 ms otherwise. In any other state it stops reposting.
                    int state = countdownView.player.getPlaybackState();
                    if (state != 2) {
                        if (state == 3) {
                            if (countdownView.player.isPlaying()) {
                                handler.postDelayed(this, 500);
                                return;
                            }
                            handler.postDelayed(this, 1000);
                        }
                        return;
                    }
                    handler.postDelayed(this, 200);
                    return;
                }
                return;
            case 19:
                DownloadCommand downloadCommand = (DownloadCommand) payload;
                Downloader.getInstance(downloadCommand.context).resume(downloadCommand.task.getId());
                return;
            case 20:
                ((BannerView) payload).setVisibility(4);
                return;
            case 21:
                PlayerHolder playerHolder = (PlayerHolder) payload;
                PlayerState playerState = playerHolder.state;
                try {
                    // Without a time source nothing is reported. If reading the position fails,
                    // the listener gets error 2 with the exception text, the player is stopped and
                    // a "stopPlayerCompleted" event follows.
                    LogUtils timeSource = playerState.timeSource;
                    if (timeSource != null) {
                        long position = timeSource.getCurrentPosition();
                        long duration = playerState.timeSource.getDuration();
                        playerState.listener.onProgress(position, duration);
                    }
                    return;
                } catch (Exception e4) {
                    String str = "Exception: " + e4.toString();
                    playerState.listener.onError(2, str);
                    playerState.stop();
                    playerState.listener.onEvent("stopPlayerCompleted", true, true);
                    return;
                }
            case 22:
                ((ViewHelper) payload).refresh();
                return;
            case 23:
                BaseLandingPageActivity baseLandingPageActivity = ((LandingPageHolder) payload).activity;
                BizWebView bizWebView = baseLandingPageActivity.oj;
                // Loads the stored URL only when the web view exists.
                if (bizWebView != null) {
                    bizWebView.loadUrl(baseLandingPageActivity.uq_2);
                }
                return;
            default:
                TTFullScreenVideoActivity activity = (TTFullScreenVideoActivity) payload;
                // Passes on the call only when getAndSet on z returns false.
                if (!activity.z.getAndSet(true)) {
                    ne.yb().yb(activity.ba, String.valueOf(activity.j));
                    return;
                }
                return;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast unchecked, so checked exceptions pass through without being
        // declared. The RuntimeException return type lets callers write "throw sneakyThrow(e)" so
        // the compiler treats that point as ending the method.
        throw (T) thrown;
    }
}
