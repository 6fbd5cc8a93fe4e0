/*
 * Holds one shared AdInitHelper, created once when this class initializes.
 */
package ad.plugin;

public abstract  class AdPluginHolder {

    public static final AdInitHelper loader = new AdInitHelper();


}
