package com.renvozo.pushkit.sdk.info;

import java.io.Serializable;

/**
 * A push token and the channel that issued it.
 */
public class TokenInfo implements Serializable {
    public final PushChannel pushChannel;
    public final String deviceToken;

    public TokenInfo(PushChannel pushChannel, String deviceToken) {
        this.pushChannel = pushChannel;
        this.deviceToken = deviceToken;
    }

    @Override
    public String toString() {
        return "TokenInfo{" + pushChannel + ", " + deviceToken + "}";
    }
}
