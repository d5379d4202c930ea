package com.renvozo.library.mtmediakit.constants;

import androidx.annotation.Keep;

/**
 * The kind of media a clip holds.
 */
@Keep
public enum MTMediaClipType {
    TYPE_VIDEO,
    TYPE_PHOTO,
    TYPE_SNAPSHOT,
    TYPE_COMPOSITE,
    TYPE_PAGE_COMPOSITE
}
