package com.renvozo.library.mtmediakit.constants;

import androidx.annotation.Keep;

/**
 * How a clip is fitted into the canvas.
 */
@Keep
public enum MTMediaClipScaleType {
    CENTER_CROP,
    CENTER_INSIDE
}
