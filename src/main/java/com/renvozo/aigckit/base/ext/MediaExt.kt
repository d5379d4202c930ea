/*
 * Reads width, height, rotation and file size into a MediaInfo, and for videos also duration,
 * bitrate and frame rate. getMediaInfo routes by mediaType, and for videos it tries the SDK's
 * loader before the MediaMetadataRetriever path. Both readers report display width and height,
 * swapped for rotated media, while realWidth and realHeight keep the stored sizes.
 */
package com.renvozo.aigckit.base.ext

import android.media.MediaMetadataRetriever
import app.aigc.AigcSdk
import com.renvozo.aigckit.bean.MediaInfo
import com.renvozo.aigckit.ext.formatFileSize
import com.renvozo.aigckit.ext.getExifRotation
import com.renvozo.aigckit.ext.getImageSize
import com.renvozo.aigckit.ext.toFloatOrDefault
import com.renvozo.aigckit.ext.toIntOrDefault
import com.renvozo.aigckit.ext.toLongOrDefault
import java.io.File

// mediaType: 0 为视频, 1 为图片
suspend fun getMediaInfo(path: String?, mediaType: Int): MediaInfo? {
    if (path == null) return null
    return when (mediaType) {
        // The SDK result is used when it is non-null, and only a null from it falls back to
        // reading the file here. Any other mediaType yields null.
        0 -> AigcSdk.support.loadMediaInfo(path) ?: getVideoInfo(path)
        1 -> getImageInfo(path)
        else -> null
    }
}

suspend fun getImageInfo(path: String?): MediaInfo? {
    if (path == null) return null
    val imageSize = getImageSize(path) ?: return null
    val rotate = path.getExifRotation()
    // mod keeps the result non-negative, so -90 gives 90. For a 4000x3000 image stored with
    // rotation 90, width becomes 3000 and height 4000.
    val invertWH = rotate.mod(180) != 0
    val (width, height) = if (invertWH) {
        imageSize.second to imageSize.first
    } else {
        imageSize
    }
    val mediaInfo = MediaInfo(path, width, height, 1)
    mediaInfo.realWidth = imageSize.first
    mediaInfo.realHeight = imageSize.second
    mediaInfo.rotation = rotate
    mediaInfo.fileSize = formatFileSize(File(path).length())
    return mediaInfo
}

suspend fun getVideoInfo(path: String?): MediaInfo? {
    if (path == null) return null
    val mmr = MediaMetadataRetriever()
    return try {
        mmr.setDataSource(path)
        val realWidth =
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toIntOrDefault(-1)
        val realHeight =
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toIntOrDefault(-1)
        // -1 is the default for missing or unparsable values, so a video that lacks either
        // dimension yields null.
        if (realWidth == -1 || realHeight == -1) {
            return null
        }
        val rotate =
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION).toIntOrDefault(
                0
            )

        val rotation = rotate.mod(180)
        // rotate 为90的奇数倍时, 换宽高
        val (width, height) = if (rotation != 0) {
            realHeight to realWidth
        } else {
            realWidth to realHeight
        }

        // 封装数据结构
        val mediaInfo = MediaInfo(path, width, height, 0)
        mediaInfo.rotation = rotate
        mediaInfo.realWidth = realWidth
        mediaInfo.realHeight = realHeight
        // Duration stays null when it is absent or not a number, unlike bitrate and frame rate,
        // which fall back to 0.
        mediaInfo.duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            ?.toLongOrNull()
        mediaInfo.videoBitrate =
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE).toLongOrDefault(0)
        mediaInfo.frameRate =
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE).toFloatOrDefault(
                0F
            )
        mediaInfo.fileSize = formatFileSize(File(path).length())
        return mediaInfo
    } catch (e: Exception) {
        null
    } finally {
        mmr.release()
    }
}
