/*
 * Lets the user pick an image and later sends the chosen picture back to the page. openAlbum
 * stores the requested width, height and handler code in static fields. It then lets the command
 * listener take over through canHandleScheme, or else starts a chooser with request code 680 plus
 * one, that is 681. The static loadImageFromUri and loadImageFromPath read those saved fields,
 * build the reply on a background executor, and reset the fields afterward. Only one pick can
 * therefore be pending at a time.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.renvozo.webview.R;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import java.util.HashMap;

public class MTCommandOpenAlbumScript extends WebScriptCommand {

    /**
     * Static so that the static load methods can reach the size and handler code from the last
     * openAlbum call; reset to 0 and "0" after each delivered result.
     */
    private static int pictureWidth;
    private static int pictureHeight;
    private static String handlerCode = "0";

    public MTCommandOpenAlbumScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        requestParams(new OpenAlbumRequestCallback(this, Model.class));
        return true;
    }

    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }

    final void openAlbum(Model model) {
        pictureWidth = model.width;
        pictureHeight = model.height;
        handlerCode = getHandlerCode();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // When the listener reports that it handled the JSON data, no system picker is started.
        if (commandListener != null) {
            boolean open = commandListener.canHandleScheme(activity, toJsonOrEmpty(model.data));
            if (open) {
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.meitu_webview_choose_file)), 681);
    }

    public static void loadImageFromUri(final WebView webView, final Uri uri) {
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... params) {
                return CommandResponses.buildImageJsFromUri(webView.getContext(), handlerCode, uri, pictureWidth, pictureHeight);
            }

            @Override
            protected void onPostExecute(String[] messages) {
                // The reset runs on the main thread after the reply is built, so a later openAlbum
                // can set fresh values.
                pictureWidth = pictureHeight = 0;
                handlerCode = "0";

                if (webView != null) {
                    // The builder returns two scripts, loaded in order, so the array must hold at
                    // least two entries.
                    webView.loadUrl(messages[0]);
                    webView.loadUrl(messages[1]);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void loadImageFromPath(final WebView webView, final String path) {
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... params) {
                return CommandResponses.buildImageJsFromPath(handlerCode, path, pictureWidth, pictureHeight);
            }

            @Override
            protected void onPostExecute(String[] messages) {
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
