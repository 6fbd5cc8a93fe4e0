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
            boolean fieldEq = enabled == policy.enabled;
            boolean thisFieldEq2 = cooldownSec == policy.cooldownSec;
            return fieldEq && thisFieldEq2;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        boolean fieldHash = enabled;
        int fieldHash2 = Boolean.hashCode(fieldHash);
        int fieldHash3 = cooldownSec;
        int fieldHash4 = Integer.hashCode(fieldHash3);
        // Computes 31 * Boolean.hashCode(enabled) + cooldownSec; for enabled true and 30 seconds
        // that is 31 * 1231 + 30 = 38191.
        int result = fieldHash2 * 31;
        return result + fieldHash4;
    }
    @Override
    public final String toString() {
        return "SplashPolicy(enabled=" + enabled + ", cooldownSec=" + cooldownSec + ")";
    }
}
