package com.renvozo.library.analytics.gid;

import androidx.annotation.Keep;

/**
 * The reply to a GID extend request.
 */
@Keep
public class GidExtendResult extends GidBaseResult {
}
