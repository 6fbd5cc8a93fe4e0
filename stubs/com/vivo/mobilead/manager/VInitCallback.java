/*
 * Stand-in for the vivo ad SDK's init listener (its success method is spelled as the SDK spells
 * it).
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
