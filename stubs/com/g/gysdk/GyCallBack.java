// Stand-in for the GeYan carrier one-tap login SDK (com.g.gysdk): the callback of its calls.
package com.g.gysdk;

public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
