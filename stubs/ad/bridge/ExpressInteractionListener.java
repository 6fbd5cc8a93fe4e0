/*
 * Stand-in for the TT ad SDK's express-ad listener: shown, clicked, rendered or not.
 */
package ad.bridge;

import android.view.View;

public interface ExpressInteractionListener {
    void onAdShow(View view, int type);

    void onAdClicked(View view, int type);

    void onRenderSuccess(View view, float width, float height);

    void onRenderFail(View view, String message, int code);
}
