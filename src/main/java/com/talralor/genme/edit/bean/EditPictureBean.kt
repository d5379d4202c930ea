/*
 * Carries a mask string and a box given as string corner coordinates, and turns them into a
 * DetectInfo whose rect is normalized to the image size.
 */
package com.talralor.genme.edit.bean

import android.graphics.RectF

import androidx.annotation.Keep

import com.talralor.genme.edit.effect.data.DetectInfo

@Keep
data class EditPictureBean(
    val mask: String? = null,
    val topX: String? = null,
    val topY: String? = null,
    val bottomX: String? = null,
    val bottomY: String? = null,
    /**
     * 掩码图上传文件名称
     */
    val maskKey: String? = null
) {
    val maskPictureKey: String
        get() = maskKey.orEmpty()

    fun toDetectInfo(originalPath: String, width: Int, height: Int): DetectInfo {
        // Any missing or unparsable coordinate becomes 0, so a bean without a box yields an
        // all-zero rect.
        val excludeFace = RectF().apply {
            left = topX?.toFloatOrNull() ?: 0f
            right = bottomX?.toFloatOrNull() ?: 0f
            top = topY?.toFloatOrNull() ?: 0f
            bottom = bottomY?.toFloatOrNull() ?: 0f
        }
        // Pixel width and height are read before normalizing, e.g. topX 100 and bottomX 300 give a
        // width of 200, then left becomes 100/1000 = 0.1 for width 1000.
        val excludeBodyWidth = excludeFace.width()
        val excludeBodyHeight = excludeFace.height()
        excludeFace.left /= width
        excludeFace.top /= height
        excludeFace.right /= width
        excludeFace.bottom /= height
        return DetectInfo(
            originalPath,
            width,
            height,
            mask ?: "",
            excludeBodyWidth.toInt(),
            excludeBodyHeight.toInt(),
            excludeFace,
            0
        )
    }

    /**
     * Wraps the single converted result in a one-element list.
     */
    fun toDetectInfoList(originalPath: String, width: Int, height: Int): List<DetectInfo> {
        return mutableListOf<DetectInfo>().apply {
            add(toDetectInfo(originalPath, width, height))
        }
    }
}
