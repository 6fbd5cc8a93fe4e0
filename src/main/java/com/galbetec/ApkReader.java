/*
 * Holds the range clamp that BannerViewFactory applies to banner heights.
 */
package com.galbetec;

public final class ApkReader {
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
