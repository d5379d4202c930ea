// Stand-in for the GeYan carrier one-tap login SDK (com.g.gysdk): carrier login is not available
// here, so init, pre-login and login all answer onFailed and no pre-login result is ever valid.
package com.g.gysdk;

import android.content.Context;

public class GYManager {
    public static final int CODE_NOT_AVAILABLE = -1;
    private static final GYManager INSTANCE = new GYManager();
    private boolean debug;
    private String channel;

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void init(Context context, GyCallBack callBack) {
        callBack.onFailed(notAvailable());
    }

    public boolean isPreLoginResultValid() {
        return false;
    }

    public void ePreLogin(int timeoutMs, GyCallBack callBack) {
        callBack.onFailed(notAvailable());
    }

    public void login(int timeoutMs, Object config, GyCallBack callBack) {
        callBack.onFailed(notAvailable());
    }

    private static GYResponse notAvailable() {
        return new GYResponse(CODE_NOT_AVAILABLE, "{\"errorCode\":-1,\"metadata\":{\"error_data\":\"carrier login not available\"}}", null);
    }
}
