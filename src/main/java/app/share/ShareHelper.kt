/*
 * Builds and launches an ACTION_SEND share through the system chooser from a ShareData. The text
 * extra joins the title, content and url, a picture path becomes an EXTRA_STREAM uri with read
 * permission granted, and an optional package name narrows the target. Plain file paths become
 * uris through queryImageUri, which tries the media store first, then the app's FileProvider for
 * cache files, then a new media store row. isPackageInstalled is a separate lookup against the
 * package manager.
 */
package app.share

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils

import app.res.ResourceUtils
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.callerix.helper.FileUriHelper
import com.talralor.genme.framework.R
import java.io.File

internal object ShareHelper {
    /**
     * Returns the uri from the first of three steps that yields one, in order, or null when all of
     * them fail or any step throws.
     */
    private fun queryImageUri(context: Context, filePath: String): Uri? {

        var imageUri: Uri? = null
        try {
            val contentResolver = context.contentResolver
            val baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(MediaStore.Images.Media._ID)

            // Matches the path exactly against the DATA column, and only the first matching row is
            // used.
            val cursor = contentResolver.query(baseUri, projection, MediaStore.Images.Media.DATA+"=? ", arrayOf(filePath), null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                    val baseUriString = "content://media/external/images/media"
                    val uri = Uri.parse(baseUriString)
                    imageUri = Uri.withAppendedPath(uri, "" + id)
                }
                cursor.close()
            }

            // The media store takes no file of the app's cache: the app's FileProvider hands it out.
            if (imageUri == null && filePath.startsWith(context.cacheDir.path)) {
                imageUri = FileUriHelper.toContentUri(File(filePath))
            }
            // As a last resort, the path is registered as a new image row and the inserted row's
            // uri is returned; the insert itself may yield null.
            if (imageUri == null) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, filePath)
                imageUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values)

            }
        } catch (t : Exception) {
            // Any failure is printed and swallowed, so the caller gets whatever uri was found
            // before it, which may be null.
            t.printStackTrace()
        }

        return imageUri
    }

    /**
     * The suffix test is case-sensitive, so photo.JPG returns false and is shared as text only.
     */
    private fun isImagePath(path: String): Boolean {
        return if (TextUtils.isEmpty(path)) {
            false
        } else {
            path.endsWith("jpg")
                    || path.endsWith("png")
                    || path.endsWith("jpeg")
                    || path.endsWith("gif")
                    || path.endsWith("webp")
        }
    }

    @JvmStatic
    fun shareContent(activity: Activity?, shareData: ShareData) {
        // A null or finishing activity makes the call a no-op, and nothing is started.
        if (activity == null) {
            return
        }
        if (activity.isFinishing) {
            return
        }
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        val sb = StringBuilder()
        // Text is built only from non-empty fields. Title T, content C and url U give "T C U".
        // With no url, only the content is sent and the title is dropped.
        if (!TextUtils.isEmpty(shareData.url)) {
            if (!TextUtils.isEmpty(shareData.title)) {
                sb.append(shareData.title)
                sb.append(" ")
                if (!TextUtils.isEmpty(shareData.content)) {
                    sb.append(shareData.content)
                    sb.append(" ")
                }
            } else if (!TextUtils.isEmpty(shareData.content)) {
                sb.append(shareData.content)
                sb.append(" ")
            }
            sb.append(shareData.url)
        } else if (!TextUtils.isEmpty(shareData.content)) {
            sb.append(shareData.content)
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString())
        if (TextUtils.isEmpty(shareData.sharePicPath)) {
            shareIntent.type = "text/plain"
        } else {
            // A picture path that fails the suffix check, and is no content uri (an album item), is
            // sent as plain text, with no stream attached.
            val isContentUri = shareData.sharePicPath.startsWith("content://")
            if (isImagePath(shareData.sharePicPath) || isContentUri) {
                shareIntent.type = "image/*"
                // File paths are resolved through the application context; if that yields null, a
                // null stream extra is still put.
                val uri = if (isContentUri) Uri.parse(shareData.sharePicPath) else queryImageUri(BaseApplication.getApplication(),shareData.sharePicPath)
                shareIntent.putExtra(Intent.EXTRA_STREAM,uri)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                shareIntent.type = "text/plain"
            }
        }

        // A non-empty package name limits the chooser to that app's activities.
        if (!TextUtils.isEmpty(shareData.packageName)) {
            shareIntent.setPackage(shareData.packageName)
        }

        // Any exception from the launch is caught and passed to Debug.u rather than thrown to the
        // caller.
        try {
            activity.startActivity(
                Intent.createChooser(
                    shareIntent,
                    ResourceUtils.getString2(R.string.common_share)
                )
            )
        } catch (e: Exception) {
            Debug.u(e)
        }
    }

    /**
     * Returns true only when getPackageInfo finds the package; a missing package throws there and
     * so returns false, as does any other Throwable.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            val pi = context.packageManager.getPackageInfo(packageName, 0)
            pi != null
        } catch (e: Throwable) {
            false
        }
    }
}
