/*
 * Picks a SafeToast only when the device reports exactly API level 25, and a plain Toast on every
 * other level.
 */
package app.toast;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class ToastFactory {
    /**
     * 生成Toast实例。在Android 7.1 (API 25) 上使用SafeToast。
     */
    public static Toast create(Context context) {
        if (isNougatMr1()) {
            return new SafeToast(context);
        } else {
            return new Toast(context);
        }
    }

    private static boolean isNougatMr1() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }
}
