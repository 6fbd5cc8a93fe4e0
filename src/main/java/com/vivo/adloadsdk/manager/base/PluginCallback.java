/*
 * Supplies the file for a plugin under a thread configuration and receives integer state changes
 * together with a notifier.
 */
package com.vivo.adloadsdk.manager.base;

import android.content.Context;

import androidx.lifecycle.s_2;

import com.vivo.adloadsdk.manager.entity.Plugin;

import java.io.File;

import config.ThreadConfig;

public interface PluginCallback {
    File getPluginFile(Context context, Plugin plugin, ThreadConfig threadConfig);

    void onStateChanged(int state, s_2 notifier);
}
