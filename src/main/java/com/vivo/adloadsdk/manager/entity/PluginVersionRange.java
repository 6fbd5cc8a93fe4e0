/*
 * Plain holder for a minimum and maximum plugin version pair.
 */
package com.vivo.adloadsdk.manager.entity;

public final class PluginVersionRange {
    public int maxVersion;
    public int minVersion;
}
