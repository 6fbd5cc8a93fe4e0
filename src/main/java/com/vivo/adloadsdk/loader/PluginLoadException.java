/*
 * Wraps another exception and takes its message and stack traces from it, so cause must be
 * non-null for each of these methods to work.
 */
package com.vivo.adloadsdk.loader;

import java.io.PrintWriter;

public final class PluginLoadException extends Exception {
    public final Exception cause;

    public PluginLoadException(Exception cause) {
        this.cause = cause;
    }

    @Override
    public final void printStackTrace(PrintWriter s) {
        cause.printStackTrace(s);
    }

    @Override
    public final String getMessage() {
        return cause.getMessage();
    }

    @Override
    public final void printStackTrace() {
        cause.printStackTrace();
    }

    @Override
    public final StackTraceElement[] getStackTrace() {
        return cause.getStackTrace();
    }
}
