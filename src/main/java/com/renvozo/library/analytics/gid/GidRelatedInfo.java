package com.renvozo.library.analytics.gid;

import androidx.annotation.Keep;

/**
 * The reply to a GID related-info request; empty when it could not be had.
 */
@Keep
public class GidRelatedInfo extends GidBaseResult {
    @Override
    public String toString() {
        return "GidRelatedInfo{httpCode=" + getHttpCode() + ", state=" + getState() + "}";
    }
}
