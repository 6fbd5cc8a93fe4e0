/*
 * Reports a broken precondition in the ad start-up without stopping the app.
 */
package checks;

import android.util.Log;

public final class Preconditions {
    public static void reportError(String message) {
        Log.e("ElementaryAds", message);
    }
}
