/*
 * Shares an image requested by the page, along one of two paths chosen by the type parameter. For
 * type 1 the image URL is shared directly, and also downloaded to the album when saveAlbum is set.
 * For type 2 the command stores itself in sharedInstance, shows loading and calls
 * window.postImageData() in the page. Base64 data that then reaches the static saveShareImage is
 * decoded on a background thread and written to the album or a file. The resulting path is shared
 * through the stored instance. sharedInstance and saveAlbum are static, so a later type-2 request
 * replaces the pending one.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.download.MTWebViewDownloadManager;
import com.renvozo.webview.listener.CommonParamsManager;
import com.renvozo.webview.listener.MTCommandListener;
import com.renvozo.webview.utils.ImageSaveUtils;
import com.renvozo.webview.utils.KotlinKtx;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.WebViewUtils;

import bitmap.BitmapUtils;

import java.io.ByteArrayInputStream;

/**
 * Web端分享图片
 */

public class MTCommandSharePhotoScript extends WebScriptCommand {

    /**
     * True only when this command showed loading for a type-2 share, so sharePhotoToPlatform knows
     * to hide it.
     */
    private boolean loadingShown = false;
    /**
     * Command waiting for type-2 image data. It is cleared after each decode attempt, on empty
     * data, and by release().
     */
    private static MTCommandSharePhotoScript sharedInstance;
    /**
     * Serialises decodeAndSaveImage runs so that concurrent image deliveries do not overlap.
     */
    private static final Object lock = new Object();

    public static final int TYPE_HTTP = 1;     //网络图片 http
    public static final int TYPE_CONTENT = 4;
    public static final int TYPE_FILE = 3;     //文件路径
    private String shareTitle;
    /**
     * Static copy of the latest request's saveAlbum flag, read by the static decodeAndSaveImage,
     * which has no instance.
     */
    private static boolean saveAlbum;

    public static final String NAME = "MTJs:saveShareImage";
    public static final String MT_SCRIPT = "sharePhoto";

    public MTCommandSharePhotoScript(){
        super(null, null, null);
    }

    public MTCommandSharePhotoScript(Activity activity,CommonWebView webView, Uri protocol){
        super(activity, webView, protocol);
    }

    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }

    @Override
    public boolean execute() {
        requestParams(new SharePhotoCallback(this, Model.class));
        return true;
    }

    /**
     * Called by SharePhotoCallback once storage permission is held or the permission dialog
     * returns. Types other than 1 and 2 do nothing and post nothing back.
     */
    protected void handleShareRequest(@NonNull Model model) {
        shareTitle = model.title;
        boolean saveAlbum = model.saveAlbum;
        this.saveAlbum = saveAlbum;
        loadingShown = false;
        String image = model.image;
        int type = model.type;
        // type 2: 图片数据由 javascript 通过 saveShareImage 提供
        if (type == 2) {
            if (commandListener != null) {
                loadingShown = true;
                commandListener.setLoadingVisible(getActivity(), true);
            }
            // Must be stored before the page is asked for data, because decodeAndSaveImage reads
            // it to continue the share.
            sharedInstance = this;
            doJsPostMessage("javascript:window.postImageData()");
        } else if (type == TYPE_HTTP) {
            if (saveAlbum) {
                MTWebViewDownloadManager.INSTANCE.downloadToAlbum(BaseApplication.getApplication(), image);
            }
            sharePhotoOnMainThread(image, type);
        }
    }

    /**
     * Runs on the main thread. The StringCallback posts the share result back as {type:'...'}.
     * Nothing is shared when commandListener or the activity is missing.
     */
    private void sharePhotoToPlatform(String path, int type){
        if (this.commandListener != null) {
            if (loadingShown) {
                this.commandListener.setLoadingVisible(getActivity(), false);
            }
            WebViewUtils.logDebug("MTScript", "onWebViewSharePhoto [title]" + shareTitle + " [img]" + path + " [type]" + type);

            Activity activity = getActivity();
            if (activity != null) {
                this.commandListener.shareToPlatform(activity,shareTitle, path, type, new MTCommandListener.StringCallback() {
                    @Override
                    public void onResult(String type) {
                        doJsPostMessage(CommandResponses.buildDataResponse(getHandlerCode(), "{type:'" + type + "'}"));
                    }
                });
            }
        }
    }

    /**
     * Decodes the base64 and checks the bitmap with BitmapUtils.isValid. With saveAlbum set, it
     * writes the original bytes to the album under a name from CommonParamsManager; otherwise it
     * re-encodes the bitmap as a JPEG file. The path is shared as TYPE_FILE. The finally block
     * clears sharedInstance in every case, so each stored command serves one delivery.
     */
    private static void decodeAndSaveImage(String base64){
        synchronized (lock) {
            try {
                Application application = BaseApplication.getApplication();
                byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // 这里要确保 bitmap 是有效的
                if (BitmapUtils.isValid(bitmap)) {
                    if (saveAlbum) {
                        String uri = CommonParamsManager.Companion.getInstance().createFileName(application, base64, "image/jpeg");
                        String path = ImageSaveUtils.saveToAlbum(new ByteArrayInputStream(bytes), application, uri, "image/jpeg");
                        // Read into a local so that a concurrent release() between the null check
                        // and the call cannot cause a NullPointerException.
                        MTCommandSharePhotoScript instance = sharedInstance;
                        if (path != null && instance != null) {
                            instance.sharePhotoOnMainThread(path, TYPE_FILE);
                        }
                    } else {
                        String path = ImageSaveUtils.saveToFile(bitmap, Bitmap.CompressFormat.JPEG);
                        MTCommandSharePhotoScript instance = sharedInstance;
                        if (path != null && instance != null) {
                            instance.sharePhotoOnMainThread(path, TYPE_FILE);
                        }
                    }
                }
            } catch (Exception e) {
                WebViewUtils.logException("CommonWebView", e.toString(), e);
            } finally {
                sharedInstance = null;
            }
        }
    }

    private void sharePhotoOnMainThread(String path, int type){
        runOnMainThread(() -> sharePhotoToPlatform(path, type));
    }

    public static void release(){
        sharedInstance = null;
    }

    /**
     * Receives the page's image data. Empty data drops the pending share by clearing
     * sharedInstance, and other data is processed off the main thread.
     */
    public static void saveShareImage(final String base64) {
        if (!TextUtils.isEmpty(base64)) {
            KotlinKtx.runInBackground(() -> decodeAndSaveImage(base64));
        } else {
            sharedInstance = null;
        }
    }

    /**
     * Type 1 shares image as an HTTP URL; type 2 waits for base64 data from the page.
     */
    public static class Model implements UnProguard {
        public String image;
        public String title;
        public boolean saveAlbum;
        public int type;
    }

}
