/*
 * Stand-in for the vivo ad SDK's error: a code and a message.
 */
package com.vivo.mobilead.unified.base;

public final class VivoAdError {
    public final int code;
    public final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + " " + msg;
    }
}
