/*
 * Immutable value pairing a splash on/off flag with a cooldown in seconds; equality, hashing and
 * text all derive from both fields.
 */
package ads.plugin;

public final class SplashPolicy {
    public final boolean enabled;
    public final int cooldownSec;
    public SplashPolicy(boolean enabled, int cooldownSec) {
        this.enabled = enabled;
        this.cooldownSec = cooldownSec;
    }
    @Override
    public final boolean equals(Object other) {
        // The same instance returns true without comparing fields.
        if (this != other) {
            if (!(other instanceof SplashPolicy)) return false;
            SplashPolicy policy = (SplashPolicy) other;
            return enabled == policy.enabled && cooldownSec == policy.cooldownSec;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        // For enabled true and 30 seconds this is 31 * 1231 + 30 = 38191.
        return Boolean.hashCode(enabled) * 31 + Integer.hashCode(cooldownSec);
    }
    @Override
    public final String toString() {
        return "SplashPolicy(enabled=" + enabled + ", cooldownSec=" + cooldownSec + ")";
    }
}
