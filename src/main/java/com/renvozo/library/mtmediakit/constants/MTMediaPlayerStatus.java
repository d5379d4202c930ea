package com.renvozo.library.mtmediakit.constants;

import androidx.annotation.Keep;

/**
 * What the media kit's player reports to its listeners.
 */
@Keep
public enum MTMediaPlayerStatus {
    MTMediaPlayerStatusOnPrepare,
    MTMediaPlayerStatusOnStart,
    MTMediaPlayerStatusOnPause,
    MTMediaPlayerStatusOnStop,
    MTMediaPlayerStatusOnComplete,
    MTMediaPlayerStatusRenderStart,
    MTMediaPlayerRenderOnceEnd
}
