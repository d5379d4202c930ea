/*
 * Takes a photo for a page request and returns it as a JavaScript reply. openCamera saves the
 * requested size and handler code in static fields and creates a photo path. It then starts the
 * capture intent with request code 680, writing to a content URI for that file. loadCameraResult
 * later builds the reply on a background executor from a given path or the saved one, then resets
 * the saved size and code.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.AuthorityUtils;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;

import java.io.File;
import java.util.HashMap;

import com.talralor.genme.utils.DirPathProvider;

public class MTCommandOpenCameraScript extends WebScriptCommand {

    /**
     * Static and shared by every instance, so a second capture started before the result arrives
     * overwrites it; cleared once loadCameraResult uses it.
     */
    private static String photoPath;

    private static int pictureWidth;
    private static int pictureHeight;
    private static String handlerCode = "0";

    public MTCommandOpenCameraScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        requestParams(new OpenCameraRequestCallback(this, Model.class));
        return true;
    }

    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }

    final void openCamera(Activity activity, Model model) {
        pictureWidth = model.width;
        pictureHeight = model.height;
        handlerCode = getHandlerCode();
        // Without available storage, no intent is started and nothing is posted to the page.
        if (DirPathProvider.isStorageAvailable()) {
            try {
                photoPath = AuthorityUtils.createPhotoPath();
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, AuthorityUtils.getUriForFile(getWebView(), new File(photoPath)));
                // Grants the camera app read and write access to the content URI it writes the
                // photo into.
                captureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(captureIntent, 680);
            } catch (Exception e) {
                WebViewUtils.logError("CommonWebView", e.toString(), e);
            }
        } else {
            WebViewUtils.logWarn("MTScript", "无法读写存储卡, 不能启动相机");
        }
    }

    public static void loadCameraResult(final WebView webView, final String resultPath) {
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... params) {
                String path;
                // An empty resultPath uses the saved photoPath and clears it, so the saved path is
                // used only once.
                if (TextUtils.isEmpty(resultPath)) {
                    path = photoPath;
                    photoPath = null;
                } else {
                    path = resultPath;
                }
                return CommandResponses.buildImageJsFromPath(handlerCode, path, pictureWidth, pictureHeight);
            }

            @Override
            protected void onPostExecute(String[] messages) {
                // The reset runs on the main thread after the reply is built, ready for the next
                // openCamera call.
                pictureWidth = pictureHeight = 0;
                handlerCode = "0";

                if (webView != null) {
                    webView.loadUrl(messages[0]);
                    webView.loadUrl(messages[1]);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static class Model implements UnProguard {

        public int width;
        public int height;

        public HashMap data;
    }
}
