/*
 * Runnable that applies a loaded resource when run: if the owner's helper holds an engine wrapper,
 * it stores a non-empty index in the engine under ad_res_index and, for an AdImageView target,
 * sets its image key and bitmap. All values are fixed at construction, so one instance applies one
 * result.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.zk.adengine.lk_view.AdImageView;

public final class ResourceUpdater implements Runnable {

    public final AdContext owner;
    public final String   resIndex;
    public final View     target;
    public final String   url;
	public final Bitmap   bitmap;

    public ResourceUpdater(AdContext adcontext, String indexstr, View view, String keystr,Bitmap texture) {
	    super();
        this.owner = adcontext;
        this.resIndex = indexstr;
        this.target = view;
        this.url = keystr;
	    this.bitmap = texture;
    }

    @Override
    public final void run() {
	    String index = this.resIndex;
	    VibrationHelper helper = owner.helper;
        try {
            // Without an engine wrapper nothing is applied, not even the bitmap.
            if (helper.engineWrapper != null) {
                // TextUtils.isEmpty skips both a null and an empty index, leaving the engine value
                // untouched.
                if (!TextUtils.isEmpty(index)) {
                    helper.engineWrapper.engine.putValue("ad_res_index", index);
                }
                // Hand the loaded bitmap to the target image view and redraw it
                if (this.target != null && this.target instanceof AdImageView) {
                    AdImageView imageView = (AdImageView) this.target;
                    imageView.imageKey = this.url;
                    imageView.imageBitmap = this.bitmap;
                    imageView.invalidate();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
