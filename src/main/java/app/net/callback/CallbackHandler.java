/*
 * Delivers one prepared value to a callback on the Handler's thread. message.what chooses which
 * callback method runs, and the callback is invoked only if it implements the matching interface.
 */
package app.net.callback;

import android.os.Handler;
import android.os.Message;

import app.callback.BaseCallback;
import app.callback.DownloadCallback;
import app.callback.EffectResultCallback;
import app.callback.ModelListener;
import app.callback.ResponseCallback;

public class CallbackHandler<T> implements Handler.Callback {


    private BaseCallback callback;
    private T t;
    private String msg;
    private int progress;

    public CallbackHandler(BaseCallback callback, T t, String errorStr, int progress) {
        this.callback = callback;
        this.t = t;
        msg = errorStr;
        this.progress = progress;
    }

    // message.what: 0 成功, 1 错误, 2 进度, 3 结果
    @Override
    public boolean handleMessage(Message message) {
        // For example, what = 2 with a DownloadCallback calls onProgress(progress), while any
        // other callback type does nothing.
        switch (message.what) {
            case 1:
                if (callback instanceof ResponseCallback) {
                    ((ResponseCallback) callback).onError(msg);
                }
                break;
            case 0:
                if (callback instanceof EffectResultCallback) {
                    ((EffectResultCallback) callback).onSuccess(t);
                }
                break;
            case 2:
                if (callback instanceof DownloadCallback) {
                    ((DownloadCallback) callback).onProgress(progress);
                }
                break;
            case 3:
                if (callback instanceof ModelListener) {
                    ((ModelListener) callback).onResult((String) t);
                }
                break;
            default:
                break;
        }
        // The method returns true for every message, so the Handler treats it as consumed.
        return true;
    }
}
