/*
 * Reports each finished or failed plugin download and then loads or deletes the plugin, builds and
 * configures asynchronous MediaCodec adapters, and widens a bounding box with projected points.
 * Each role casts task and extra to its own types, so whoever creates the object must fill them to
 * match the role it is used for. The download role gets its values from
 * PluginUpdateManager.getPluginFile.
 */
package com.galbetec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Trace;
import android.view.Surface;

import androidx.lifecycle.s_2;

import com.vivo.adloadsdk.AdLogger;
import com.vivo.adloadsdk.manager.PluginHolder;
import com.vivo.adloadsdk.manager.entity.Plugin;
import com.vivo.mobilead.bridge.PluginDownloadListener;

import java.io.File;
import java.io.IOException;

import codec.AsyncCodecAdapter;
import codec.BufferEnqueuer;
import codec.CodecAdapterFactory;
import codec.CodecController;
import codec.CodecInfo;
import codec.HandlerThreadSupplier;
import codec.MediaCodecAsync;

import mediaconfig.CodecConfiguration;

import work.ThreadConfig;

public final class PluginDownloadTask implements PluginDownloadListener, CodecAdapterFactory {
    /*
     * These fields are shared by several uses: the plugin and its callback data for downloads,
     * the handler thread suppliers for codecs, or the matrix and bounds for updateBounds.
     */
    public Object task;
    public Object extra;
    /**
     * For downloads this is reported as isBreakpointDl; for codecs on API 36 and above it selects
     * the s_2 enqueuer; in updateBounds it fixes scale at 1 instead of dividing by the projected w
     * term.
     */
    public boolean breakpointDownload;

    /**
     * Empty method
     */
    @Override
    public void onProgressUpdate(final int progress) {
    }

    @Override
    public void onDownloadComplete(final File file) {
        // Reported with status 1 before loading, so a later load failure is only logged and does
        // not change the download report.
        Plugin plugin = (Plugin) task;
        ReportManager.getInstance().reportPluginDownload("" + plugin.pluginSv, plugin.prePluginSv, "" + plugin.pluginType,
                "", plugin.pluginSvN, 1, breakpointDownload);
        try {
            PluginHolder.instance.verifyAndLoadPlugin(plugin);
        } catch (Throwable th) {
            AdLogger.error("BaseUpdateTask", "onDownloadComplete error", th);
        }
    }

    @Override
    public void onError(final int errorCode, final String message) {
        Plugin plugin = (Plugin) task;
        ThreadConfig threadConfig = (ThreadConfig) extra;
        // Only error code 1 deletes the plugin held in the ThreadConfig's value field; every error
        // is still reported.
        if (errorCode == 1) {
            PluginHolder.instance.deletePlugin((Plugin) threadConfig.value);
        }
        // Status 0 makes the report include message as the reason.
        ReportManager.getInstance().reportPluginDownload("" + plugin.pluginSv, plugin.prePluginSv, "" + plugin.pluginType,
                message, plugin.pluginSvN, 0, breakpointDownload);
    }

    /**
     * Empty method
     */
    @Override
    public void onPaused() {
    }

    /**
     * Empty method
     */
    @Override
    public void onDownloadStart(final long totalBytes, final long downloadedBytes) {
    }

    /**
     * Creates the codec by name, picks an enqueuer and flags, wraps them with the handler thread
     * supplied by task and then configures the adapter; on any exception it releases the adapter
     * if one was built, else the raw codec, and rethrows.
     */
    @Override
    public AsyncCodecAdapter createAdapter(final CodecConfiguration configuration) throws IOException {
        int flags;
        String name = ((CodecInfo) configuration.codecInfo).name;
        AsyncCodecAdapter codec = null;
        MediaCodec mediaCodec = null;
        try {
            Trace.beginSection("createCodec:" + name);
            MediaCodec createByCodecName = MediaCodec.createByCodecName(name);
            mediaCodec = createByCodecName;
            BufferEnqueuer enqueuer;
            // The s_2 enqueuer with flag 4 is chosen only when breakpointDownload is set and the
            // device runs API 36 or newer; otherwise a MediaCodecAsync on the handler thread from
            // extra is used with no flags.
            if (breakpointDownload && Build.VERSION.SDK_INT >= 36) {
                enqueuer = new s_2(29, createByCodecName);
                flags = 4;
            } else {
                enqueuer = new MediaCodecAsync(createByCodecName, (HandlerThread) ((HandlerThreadSupplier) this.extra).get());
                flags = 0;
            }
            HandlerThread handlerThread = (HandlerThread) ((HandlerThreadSupplier) this.task).get();
            AsyncCodecAdapter adapter = new AsyncCodecAdapter(createByCodecName, handlerThread, enqueuer,
                    (CodecController) configuration.controller);
            codec = adapter;
            Trace.endSection();
            Surface surface = (Surface) configuration.surface;
            // The detached-surface flag is added only when no surface is given, the codec supports
            // it and the API level is at least 35; e.g. a null surface on API 34 still configures
            // with the plain flags.
            if (surface != null || !((CodecInfo) configuration.codecInfo).detachedSurfaceSupported || Build.VERSION.SDK_INT < 35) {
                AsyncCodecAdapter.configure(codec, (MediaFormat) configuration.mediaFormat, surface, (MediaCrypto) configuration.crypto, flags);
                return codec;
            }
            // Without a surface, configure the codec with a detached surface
            int detachedFlags = flags | 8;
            AsyncCodecAdapter.configure(codec, (MediaFormat) configuration.mediaFormat, surface, (MediaCrypto) configuration.crypto, detachedFlags);
            return codec;
        } catch (Exception e) {
            if (codec == null) {
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
            } else {
                codec.release();
            }
            throw e;
        }
    }

    /**
     * Projects (x, y) with a 4x4 matrix read column-major (translation in slots 12 and 13, w from
     * slots 3, 7 and 15) and grows bounds, ordered minX, maxX, minY, maxY, to include the point.
     */
    public final void updateBounds(double x, double y) {
        double[] matrix = (double[]) this.task;
        // e.g. with matrix[3] and matrix[7] at 0 and matrix[15] at 2, scale is 0.5 and both
        // coordinates are halved.
        double scale = breakpointDownload ? 1.0d : 1.0d / ((((matrix[3] * x) + (matrix[7] * y)) * 1.0d) + matrix[15]);
        double px = (((matrix[0] * x) + (matrix[4] * y)) + matrix[12]) * scale;
        double py = (((matrix[1] * x) + (matrix[5] * y)) + matrix[13]) * scale;
        double[] bounds = (double[]) this.extra;
        // Because of the else-if, a point that lowers the minimum is not also checked against the
        // maximum, so bounds must start with each min no greater than its max, e.g. seeded from
        // one point.
        if (px < bounds[0]) {
            bounds[0] = px;
        } else if (px > bounds[1]) {
            bounds[1] = px;
        }
        if (py < bounds[2]) {
            bounds[2] = py;
        } else if (py > bounds[3]) {
            bounds[3] = py;
        }
    }
}
