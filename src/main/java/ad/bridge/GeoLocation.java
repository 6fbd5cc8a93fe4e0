/*
 * Coordinate pair returned by PrivacyInfo.getTTLocation.
 */
package ad.bridge;

public interface GeoLocation {
    double getLongitude();

    double getLatitude();
}
