/*
 * Runnable that does one of three jobs, chosen by the mode set at construction, with four loosely
 * typed fields whose meaning depends on that mode. Mode 0 forwards a non-negative state code to a
 * PluginCallback held in extra. Mode 1 routes a string action key to a VibrationHelper's ad action
 * handler, then reports click and user-action events. Mode 2 drives a SampleLoop until it stops or
 * a pass yields nothing. run casts the fields without checking, so the constructor used must match
 * the job.
 */
package com.vivo.adloadsdk.manager.base;

import action.ActionParams;

import androidx.lifecycle.s_2;

import com.zk.adengine.lk_sdkwrapper.CountdownConfig;
import com.zk.adengine.lk_sdkwrapper.VibrationHelper;

import java.util.HashMap;

import task.DelayedTask;

import worker.SampleLoop;

public final class PluginTask implements Runnable {
    /**
     * Selects the branch in run: 0 from the no-argument constructor, 1 from the holder constructor
     * and 2 from the SampleLoop constructor.
     */
    public final int mode;
    public Object target;
    public Object argument;
    public int code;
    public Object extra;

    /**
     * Mode 1 constructor. target must hold a VibrationHelper in its field b. argument is the
     * action key, and code is the source value passed through VibrationHelper.mapFrom. extra is
     * the string handed to buildExtraParams.
     */
    public PluginTask(s_2 holder, String key, int from, String str) {
        this.mode = 1;
        this.target = holder;
        this.argument = key;
        this.code = from;
        this.extra = str;
    }

    @Override
    public final void run() {
        // The mode is fixed by the constructor that built this task.
        switch (this.mode) {
            case 0:
                // The no-argument constructor leaves code at 0 and extra null, so a caller must
                // set extra to a PluginCallback before running for anything to be delivered.
                if (this.code >= 0) {
                    Object obj = this.extra;
                    if (obj != null) {
                        ((PluginCallback) obj).onStateChanged(this.code, new s_2(5, this));
                        return;
                    }
                    return;
                }
                return;
            case 1: {
                VibrationHelper helper = (VibrationHelper) ((s_2) this.target).b;
                String key = (String) this.argument;
                int from = this.code;
                String str = (String) this.extra;
                try {
                    // Without a handler nothing is dispatched or reported.
                    if (helper.adActionHandler != null) {
                        int[] anchorLocation = new int[2];
                        int[] selfLocation = new int[2];
                        helper.anchorView.getLocationOnScreen(anchorLocation);
                        helper.getLocationOnScreen(selfLocation);
                        ActionParams params = new ActionParams();
                        HashMap extraParams = helper.buildExtraParams(str);
                        String subKey = "";
                        String category;
                        // Keys take the form 'prefix_name' or 'prefix_name:sub'. For
                        // 'adclick_btn_buy:2' the split gives key 'adclick_btn_buy' and subKey
                        // '2'. A key with two or more colons keeps its full text and gets an empty
                        // subKey. Button clicks pass 0 to doAdClick and non-button clicks pass 1.
                        if (key.startsWith("adclick_btn_")) {
                            String[] parts = key.split(":");
                            if (parts.length == 2) {
                                key = parts[0];
                                subKey = parts[1];
                            }
                            helper.adActionHandler.doAdClick(helper.adParams, key, params, 0, subKey,
                                    VibrationHelper.mapFrom(from), extraParams);
                            category = "adaction";
                        } else if (key.startsWith("adclick_not_btn_")) {
                            String[] parts = key.split(":");
                            if (parts.length == 2) {
                                key = parts[0];
                                subKey = parts[1];
                            }
                            helper.adActionHandler.doAdClick(helper.adParams, key, params, 1, subKey,
                                    VibrationHelper.mapFrom(from), extraParams);
                            category = "adaction";
                        } else if (key.startsWith("useraction_")) {
                            String[] parts = key.split(":");
                            if (parts.length == 2) {
                                key = parts[0];
                                subKey = parts[1];
                            }
                            CountdownConfig config = helper.countdownConfig;
                            // Countdown and skip act only on an active, started countdown, and
                            // skip also needs skippable. When remaining is already 0 the countdown
                            // is marked finished before it is scheduled.
                            boolean countdown = "useraction_countdown".equals(key) && config != null
                                    && config.active && config.started;
                            boolean skip = "useraction_skip".equals(key) && config != null
                                    && config.active && config.started && config.skippable;
                            if (countdown || skip) {
                                if (config.remaining == 0) {
                                    config.finished = true;
                                }
                                // The shared DelayedTask is created on first use and reused
                                // afterwards.
                                if (DelayedTask.instance == null) {
                                    DelayedTask.instance = new DelayedTask(20);
                                }
                                DelayedTask.instance.schedule(helper, helper.host, helper.container, config);
                            }
                            // The action reaches the handler whether or not the countdown was
                            // scheduled.
                            helper.adActionHandler.doAction(helper.adParams, key, params, subKey,
                                    VibrationHelper.mapFrom(from), extraParams);
                            category = "useraction";
                        } else {
                            // Scene keys are exposures. 'scene_a' passes 'scene_a' as both
                            // identifiers, and 'scene_a:b' passes 'scene_a' and 'b'; further colon
                            // parts are ignored. Scene and unrecognised keys return early, so they
                            // never reach reportEvent.
                            if (key.startsWith("scene_")) {
                                String[] parts = key.split(":");
                                if (parts.length == 1) {
                                    helper.adActionHandler.onSceneExpose(helper.adParams, parts[0], parts[0],
                                            VibrationHelper.mapFrom(from), extraParams);
                                    return;
                                }
                                if (parts.length >= 2) {
                                    helper.adActionHandler.onSceneExpose(helper.adParams, parts[0], parts[1],
                                            VibrationHelper.mapFrom(from), extraParams);
                                    return;
                                }
                            }
                            helper.adActionHandler.doOtherAction(helper.adParams, key, params,
                                    VibrationHelper.mapFrom(from), extraParams);
                            return;
                        }
                        // Only click and user-action keys get here, and the report uses the key
                        // after its subKey was split off.
                        helper.reportEvent(category, subKey, key, "", -1L);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                // In mode 2, loop.mode 7 or 8 picks processExtended regardless of the flag.
                // Otherwise the flag picks processFlagged or processPlain.
                SampleLoop loop = (SampleLoop) this.target;
                if (loop.running) {
                    int mHistogramNumber = loop.mode;
                    Integer intValue = (Integer) this.argument;
                    Boolean flag = (Boolean) this.extra;
                    int mSampleExtent = this.code;
                    // running is rechecked on each pass, so clearing it elsewhere ends the loop
                    // after the current pass. The update is posted to the loop's handler only
                    // while the loop still runs.
                    while (loop.running) {
                        try {
                            int len;
                            if (mHistogramNumber == 7 || mHistogramNumber == 8) {
                                len = loop.processExtended(intValue, flag, mSampleExtent);
                            } else if (flag.booleanValue()) {
                                len = loop.processFlagged(intValue, flag, mSampleExtent);
                            } else {
                                len = loop.processPlain(intValue, mSampleExtent);
                            }
                            if (loop.running) {
                                loop.handler.post(loop.updateTask);
                            }
                            // A pass that returns 0 ends the loop, and an exception is printed and
                            // also ends it.
                            if (len == 0) {
                                return;
                            }
                        } catch (Exception e) {
                            System.out.println(e);
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }

    public PluginTask() {
        this.mode = 0;
    }

    /**
     * type must be non-null when the loop's mode is neither 7 nor 8, because run unboxes it.
     */
    public PluginTask(SampleLoop loop, Integer value, Boolean type, int id) {
        this.mode = 2;
        this.target = loop;
        this.argument = value;
        this.extra = type;
        this.code = id;
    }
}
