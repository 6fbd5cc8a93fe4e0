/*
 * Stand-in for the TT ad SDK's mediation privacy settings, which PrivacyInfo may return.
 */
package mediation;

public class MediationPrivacyConfig {
}
