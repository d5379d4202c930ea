package com.renvozo.library.analytics.gid;

import androidx.annotation.Keep;

/**
 * What every GID server reply carries: the HTTP code and the protocol state.
 */
@Keep
public class GidBaseResult {
    private int httpCode;
    private short state;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public short getState() {
        return state;
    }

    public void setState(short state) {
        this.state = state;
    }

    /** The server answers state 1 or 2 for a request it served. */
    public boolean isSuccess() {
        return httpCode == 200 && (state == 1 || state == 2);
    }
}
