/*
 * Holds where and how a sticker is placed: center, width ratio, flips, rotation, alpha and pixel
 * sizes. It offers a JSON round-trip copy and a short text form.
 */
package com.talralor.genme.edit.effect.data

import com.renvozo.library.mtsub.core.gson.GsonHolder
import java.io.Serializable

/**
 * 贴图定位信息
 *
 * @param scaleWidth 缩放贴图
 */
data class LocateInfo(
    var mCenterX: Float = 0.5f,
    var mCenterY: Float = 0.5f,
    var mWidthRatio: Float = 0.5f,
    var mWHRatio: Float = -1f,
    var mFlip: Boolean = false,
    var mVFlip: Boolean = false,
    var mRotate: Float = 0f,
    var mAlpha: Float = 1f,
    var mBaseTexOrView: Boolean = true,
    var realSizeWidth: Int = 1000,
    var realSizeHeight: Int = 1000,
    var stickerWidth: Int = 1000,
    var stickerHeight: Int = 1000,
    var bodyInfo: BodyInfo? = null,
    var selectable: Boolean = false,
    var mHeightRatio: Float = 1f,
    var scaleWidth: Float = 1f,
    var frontIndex: Int = 0,
    var minBaseSizeRatio: Float = 0f,
    var canvasWidth: Int = 0,
    var canvasHeight: Int = 0,
    var isLayered: Boolean = false
) : Serializable {

    /**
     * A call to copy() with no arguments picks this overload over the generated data-class copy,
     * which would share the same bodyInfo reference.
     */
    fun copy(): LocateInfo {
        // Serializes every field to JSON so the parse below builds a separate object.
        val json = GsonHolder.toJson(this)
        return GsonHolder.toBean(json, LocateInfo::class.java)
    }

    override fun toString(): String {
        // Prints only the center, ratios, flips, rotation and alpha; the sizes, bodyInfo and the
        // remaining flags are left out.
        return "mCenterX = $mCenterX, mCenterY = $mCenterY, mWidthRatio = $mWidthRatio," +
                " mWHRatio = $mWHRatio, mFlip = $mFlip, mVFlip = $mVFlip," +
                " mRotate = $mRotate, mAlpha = $mAlpha, "
    }
}
