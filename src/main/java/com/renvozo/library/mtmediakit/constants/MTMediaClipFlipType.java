package com.renvozo.library.mtmediakit.constants;

import androidx.annotation.Keep;

/**
 * How a clip is mirrored.
 */
@Keep
public enum MTMediaClipFlipType {
    FLIP_NONE,
    FLIP_HORIZONTAL,
    FLIP_VERTICAL,
    FLIP_VERTICAL_HORIZONTAL
}
