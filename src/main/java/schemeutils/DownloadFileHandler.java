package schemeutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * Opens a file a deep link downloaded, with the app the system picks for its type.
 */
public final class DownloadFileHandler {
    private DownloadFileHandler() {
    }

    /** Local file and content uris only. */
    public static boolean canHandle(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        String scheme = Uri.parse(uri).getScheme();
        return "file".equals(scheme) || "content".equals(scheme);
    }

    public static void handle(Context context, String uri) {
        Uri data = Uri.parse(uri);
        String ext = MimeTypeMap.getFileExtensionFromUrl(uri);
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(data, type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
            // Nothing on the device opens this type.
        }
    }
}
