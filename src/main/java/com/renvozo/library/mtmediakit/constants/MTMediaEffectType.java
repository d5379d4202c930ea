/*
 * Effect type tags, each holding a string name. Most names match the constant, but TRK_SPRITE and
 * AR_EFFECT carry differently spelled strings.
 */
package com.renvozo.library.mtmediakit.constants;

import androidx.annotation.Keep;

/**
 * MediaPackage Tag Media Effect Constants
 */
@Keep
public enum MTMediaEffectType {
    LOTTIE("LOTTIE"),
    MUSIC("MUSIC"),
    SUBTITLE("SUBTITLE"),
    PIP("PIP"),
    MATTE("MATTE"),
    Filter("Filter"),
    TRK_SPRITE("TrkSprite"),
    AR_EFFECT("AREffect"),
    ;

    private String mType;

    MTMediaEffectType(String type) {
        this.mType = type;
    }
}
