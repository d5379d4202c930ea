package com.renvozo.library.mtmediakit.core;

import androidx.annotation.Keep;

/**
 * The media kit's life cycle: not set up, set up, previewing, saving, released.
 */
@Keep
public enum MTMediaStatus {
    NONE,
    INIT,
    PREVIEW,
    SAVE,
    RELEASE
}
