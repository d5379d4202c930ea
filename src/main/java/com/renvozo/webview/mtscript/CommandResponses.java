package com.renvozo.webview.mtscript;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The javascript the commands answer the page with: MTJs.postMessage({handler, ...}).
 */
public final class CommandResponses {
    public static final String BLANK_PAGE = "about:blank";

    private CommandResponses() {
    }

    private static String handler(String handlerCode) {
        return handlerCode != null && handlerCode.matches("-?\\d+") ? handlerCode : JSONObject.quote(String.valueOf(handlerCode));
    }

    private static String post(String body) {
        return "javascript:MTJs.postMessage(" + body + ");";
    }

    /** data is a javascript object literal, put in as it is. */
    public static String buildDataResponse(String handlerCode, String data) {
        return post("{handler:" + handler(handlerCode) + ",data:" + (data == null || data.isEmpty() ? "{}" : data) + "}");
    }

    public static String buildCodeResponse(String handlerCode, int code) {
        return post("{handler:" + handler(handlerCode) + ",code:" + code + "}");
    }

    public static String buildErrorJs(String handlerCode, int code) {
        return post("{handler:" + handler(handlerCode) + ",code:" + code + ",error:true}");
    }

    /** The file's bytes as base64, for the page to show. */
    public static String buildImageBase64Js(String handlerCode, String path) throws Exception {
        byte[] bytes;
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            bytes = out.toByteArray();
        }
        String data = Base64.encodeToString(bytes, Base64.NO_WRAP);
        return post("{handler:" + handler(handlerCode) + ",data:" + JSONObject.quote(data) + "}");
    }

    /**
     * Two scripts: the first stores the picked image (a jpeg data url, scaled to fit width x
     * height when they are positive), the second posts it to the handler.
     */
    public static String[] buildImageJsFromPath(String handlerCode, String path, int width, int height) {
        Bitmap bitmap = path == null || !new File(path).exists() ? null : decode(path, width, height);
        return buildImageJs(handlerCode, bitmap);
    }

    public static String[] buildImageJsFromUri(Context context, String handlerCode, Uri uri, int width, int height) {
        Bitmap bitmap = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = scale(BitmapFactory.decodeStream(in), width, height);
        } catch (Exception ignored) {
        }
        return buildImageJs(handlerCode, bitmap);
    }

    private static Bitmap decode(String path, int width, int height) {
        return scale(BitmapFactory.decodeFile(path), width, height);
    }

    private static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return bitmap;
        }
        float ratio = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
                Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
    }

    private static String[] buildImageJs(String handlerCode, Bitmap bitmap) {
        if (bitmap == null) {
            return new String[]{"javascript:void(0);", buildErrorJs(handlerCode, 110)};
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        String dataUrl = "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        return new String[]{
                "javascript:window.MTJsImage=" + JSONObject.quote(dataUrl) + ";",
                post("{handler:" + handler(handlerCode) + ",data:window.MTJsImage}")
        };
    }

    /** Run on every resume after the first, so the page can refresh. */
    public static String getResumeScript() {
        return "window.MTJs&&MTJs.dispatchEvent&&MTJs.dispatchEvent('_resume_');";
    }

    public static String blankPageUrl() {
        return BLANK_PAGE;
    }
}
