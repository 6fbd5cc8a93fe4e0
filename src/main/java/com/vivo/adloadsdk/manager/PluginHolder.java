/*
 * Holds one shared PluginManager, created when this class first initializes.
 */
package com.vivo.adloadsdk.manager;

public abstract class PluginHolder {
    public static final PluginManager instance = new PluginManager();
}
