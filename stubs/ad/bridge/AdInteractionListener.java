/*
 * Stand-in for the TT ad SDK's AdInteractionListener type, which the ad bridge names; this app uses none of its members.
 */
package ad.bridge;

public interface AdInteractionListener {
}
