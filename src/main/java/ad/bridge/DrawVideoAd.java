/*
 * Draw video ad extending BaseAd with a listener, an interrupt flag and a custom pause icon with
 * its size.
 */
package ad.bridge;

import android.graphics.Bitmap;

public interface DrawVideoAd extends BaseAd {
    void setDrawVideoListener(DrawVideoListener listener);

    void setCanInterruptVideoPlay(boolean canInterrupt);
    void setPauseIcon(Bitmap icon, int size);
}
