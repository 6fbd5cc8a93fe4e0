/*
 * Stand-in for the TT ad SDK's load type of an ad request.
 */
package ad.bridge;

public enum AdLoadType {
    UNKNOWN
}
