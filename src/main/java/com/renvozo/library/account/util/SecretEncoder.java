/*
 * Wraps MtSecret.ToolMtEncode. Null or empty input returns null without calling it, and any
 * Throwable it throws is logged and also gives null.
 */
package com.renvozo.library.account.util;

import android.text.TextUtils;

import com.renvozo.secret.MtSecret;

public class SecretEncoder {

    public static String encode(String source, boolean replay) {
        String result = null;
        if (!TextUtils.isEmpty(source)) {
            try {
                result = MtSecret.ToolMtEncode(source, replay);
            } catch (Throwable e) {
                AccountSdkLog.error(e.toString());
            }
        }
        return result;
    }
}
