/*
 * Loads the mtcrypt native library, first with System.loadLibrary and, after any failure, through
 * MmkvLibLoader using MTCryptConfig.mContext. When that context is null there is no second
 * attempt. Failures are only logged, never rethrown.
 */
package com.renvozo.secret;

import android.content.Context;
import android.util.Log;

import libloader.MmkvLibLoader;

public class NativeBaseClass {
    public static void loadSecretLibrary() {
        String tag = "loadSecretLibrary";
        try {
            System.loadLibrary("mtcrypt");
        } catch (Throwable e) {
            Log.e(tag, " System load mtcrypt error");
            e.printStackTrace();
            Context context = MTCryptConfig.mContext;
            if (context != null) {
                try {
                    // Only UnsatisfiedLinkError is caught here; any other throwable from the
                    // loader propagates to the caller.
                    MmkvLibLoader.loadLibrary(context, "mtcrypt");
                } catch (UnsatisfiedLinkError ue) {
                    Log.e(tag, "ReLinker load mtcrypt error");
                    ue.printStackTrace();
                }
            } else {
                Log.e("MtSecret", "loadSecretLibrary, mContext == null");
            }
        }
    }
}
