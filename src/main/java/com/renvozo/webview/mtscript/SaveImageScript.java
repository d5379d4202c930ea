/*
 * Saves a Base64-encoded image sent from a page to device storage. Both public entry points ignore
 * null or empty input and otherwise hand the work to KotlinKtx.runAsync. saveImage decodes the
 * bytes and checks that they form a usable bitmap. It then asks the app's command listener for a
 * target path, writes the bytes as image/jpeg and can show a toast naming that path.
 */
package com.renvozo.webview.mtscript;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.R;
import com.renvozo.webview.listener.CommonParamsManager;
import com.renvozo.webview.utils.KotlinKtx;
import com.renvozo.webview.utils.MediaFileUtils;
import com.renvozo.webview.utils.WebViewUtils;

import java.io.ByteArrayInputStream;

import bitmap.BitmapUtils;

/**
 * 保存图像的Script
 */
public class SaveImageScript {
    public static final String NAME = "MTJs:saveToClient";

    public static void saveToClient(final String encodedString) {
        saveImageAsync(encodedString, false);
    }

    public static void saveToClientWithToast(final String encodedString) {
        saveImageAsync(encodedString, true);
    }

    private static void saveImageAsync(final String encodedString, final boolean showToast) {
        if (TextUtils.isEmpty(encodedString)) {
            return;
        }
        KotlinKtx.runAsync(() -> saveImage(encodedString, showToast));
    }

    private static void saveImage(String encodedString, final boolean showToast) {
        // Locking on the class makes concurrent saves run one at a time.
        synchronized (SaveImageScript.class) {
            try {
                // Invalid Base64 throws IllegalArgumentException, which is caught below and logged
                // instead of propagating.
                byte[] datas = Base64.decode(encodedString, Base64.NO_WRAP);
                Application application = BaseApplication.getApplication();

                // The bitmap only validates the data. The file is written from the raw decoded
                // bytes, not re-encoded from the bitmap.
                Bitmap bm = BitmapFactory.decodeByteArray(datas, 0, datas.length);
                if (BitmapUtils.isAvailable(bm)) {
                    String imageFilePath = CommonParamsManager.Companion.getAppCommandScriptListener()
                            .buildImageFilePath(application, encodedString, "image/jpeg");

                    String result = MediaFileUtils.saveToFile(new ByteArrayInputStream(datas), application, imageFilePath, "image/jpeg");
                    // The toast appears only when it was requested and saveToFile returned a
                    // non-null result.
                    if (showToast && result != null) {
                        WebViewUtils.showToast(BaseApplication.getApplication().getString(R.string.meitu_webview_pic_save_at) + " " + imageFilePath);
                    }
                }
                WebViewUtils.logInfo("MTCommandImageBase64SaveScript", "save image success");
            } catch (Exception e) {
                WebViewUtils.logException("CommonWebView", e.toString(), e);
            }
        }
    }
}
