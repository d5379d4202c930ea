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
    FLIP_VERTICAL_HORIZONTAL;

    /** The flip as the video core takes it: 0 none, 1 horizontal, 2 vertical, 3 both. */
    public int getType() {
        return ordinal();
    }
}
