/*
 * Abstract Dialog type accepted by ExpressAd.setDislikeDialog, and subclasses supply its content.
 */
package ad.bridge;

import android.app.Dialog;
import android.content.Context;

public abstract class DislikeDialog extends Dialog {

    protected DislikeDialog(Context context) {
        super(context);
    }
}
