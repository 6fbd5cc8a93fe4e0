/*
 * Serializable value holder for four nullable settings: two raw lists, a boxed flag and a label.
 * equals and hashCode handle each field null-safely. Two instances with the same nulls and equal
 * contents therefore match and hash alike.
 */
package model.settings;

import java.io.Serializable;
import java.util.List;

public final class PluginSettings implements Serializable {
    public final List values;
    /**
     * Boxed, so null is a third state distinct from false.
     */
    public final Boolean enabled;
    public final String label;
    public final List extras;

    public PluginSettings(List values, Boolean enabled, String label, List extras) {
        this.values = values;
        this.enabled = enabled;
        this.label = label;
        this.extras = extras;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PluginSettings.class != obj.getClass()) {
            return false;
        }
        PluginSettings pluginSettings = (PluginSettings) obj;
        List list = this.values;
        // Null-safe comparison: two nulls match, but a null against a non-null does not.
        if (list != null ? !list.equals(pluginSettings.values) : pluginSettings.values != null) {
            return false;
        }
        Boolean bool = this.enabled;
        if (bool != null ? !bool.equals(pluginSettings.enabled) : pluginSettings.enabled != null) {
            return false;
        }
        String str = this.label;
        if (str != null ? !str.equals(pluginSettings.label) : pluginSettings.label != null) {
            return false;
        }
        List list2 = this.extras;
        List list3 = pluginSettings.extras;
        // The last field decides the result directly instead of falling through to another check.
        if (list2 != null) {
            return list2.equals(list3);
        }
        if (list3 == null) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        List list = this.values;
        int extrasHash = 0;
        // A null field contributes 0, and the running sum is multiplied by 31 before each next
        // field; for example, all four null gives 0.
        int hashCode = (list != null ? list.hashCode() : 0) * 31;
        Boolean bool = this.enabled;
        int hashCode2 = (hashCode + (bool != null ? bool.hashCode() : 0)) * 31;
        String str = this.label;
        int hashCode3 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 31;
        List list2 = this.extras;
        if (list2 != null) {
            extrasHash = list2.hashCode();
        }
        return hashCode3 + extrasHash;
    }
}
