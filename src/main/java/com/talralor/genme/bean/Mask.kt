/*
 * Holds a mask bitmap with its path points and keys masks by content: computeMd5 encodes the
 * bitmap as PNG and hashes those bytes, and getCacheFilePath turns the hash into a png file name
 * under StoragePathUtils.getAiRemoveDir, so equal pixels map to one cache file.
 */
package com.talralor.genme.bean

import android.graphics.Bitmap
import android.graphics.PointF
import com.talralor.genme.utils.StoragePathUtils
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.MessageDigest

data class Mask(val maskBitmap: Bitmap, val pathPoints: List<PointF>) {

    companion object {
        fun computeMd5(bitmap: Bitmap): String {
            val outputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument has no effect on the bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            val byteArray = outputStream.toByteArray()
            val messageDigest = MessageDigest.getInstance("MD5")
            messageDigest.update(byteArray)
            // A 16-byte digest gives up to 32 hex digits. BigInteger drops leading zeros, so a
            // short result gets leading "0"s.
            var md5Result = BigInteger(1, messageDigest.digest()).toString(16)
            // For example, a digest that starts with byte 0x0A prints 31 digits and gets one "0"
            // prepended.
            while (md5Result.length < 32) {
                md5Result = "0$md5Result"
            }
            return md5Result
        }

        fun getCacheFilePath(md5: String): String {
            return "${StoragePathUtils.getAiRemoveDir()}/$md5.png"
        }
    }

}
