/*
 * Holds one stroke's settings: the material, the adjustable thickness and color with their
 * defaults, and the plist, thumbnail and stroke type. Instances are Serializable, copies are made
 * through a Gson round trip, and equality and hashing use only a subset of the fields.
 */
package com.talralor.genme.edit.effect.data

import androidx.annotation.Keep
import com.renvozo.mtimagekit.param.MTIKStrokeType
import com.renvozo.library.mtsub.core.gson.GsonHolder
import java.io.Serializable

/**
 * @param materialId           ID
 * @param isWidthAdjustEnable  是否支持调节宽度
 * @param thickness            当前选中的笔触宽度
 * @param thicknessDefault     默认选中的笔触宽度
 * @param isColorAdjustEnable  是否支持调节颜色
 *
 * @param segmentType 笔触类型
 * @param plistPath 笔触 plist 路径
 * @param assetThumbnailPath 笔触小图路径
 * @param strokeType 笔触类型
 */
@Keep
data class LayerStroke(
    var materialId: Long = 0L,

    var isWidthAdjustEnable: Boolean = false,
    var thickness: Float? = null,
    var thicknessDefault: Float = 0f,
    var isColorAdjustEnable: Boolean = false,
    var color: Int? = null,
    var colorDefault: Int = 0,

    val segmentType: Int = 2,
    var plistPath: String? = null,
    var assetThumbnailPath: String? = null,
    var strokeType: MTIKStrokeType? = null,
) : Serializable {

    /**
     * Builds a new instance by turning this one into JSON and parsing it back, so the copy shares
     * no mutable state with the original.
     */
    fun copy(): LayerStroke {
        return GsonHolder.toBean(GsonHolder.toJson(this), LayerStroke::class.java)
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is LayerStroke) return false

        // Only these five fields count, so flags, defaults, thumbnail path and strokeType never
        // affect equality.
        return materialId == other.materialId
                && thickness == other.thickness
                && color == other.color
                && segmentType == other.segmentType
                && plistPath == other.plistPath
    }

    override fun hashCode(): Int {
        var result = materialId.hashCode()
        // Float? == compares as IEEE numbers, so 0f equals -0f; mapping zero to 0 keeps their
        // hashes equal.
        result = 31 * result + (thickness?.let { if (it == 0f) 0 else it.hashCode() } ?: 0)
        result = 31 * result + (color ?: 0)
        result = 31 * result + segmentType
        result = 31 * result + (plistPath?.hashCode() ?: 0)
        return result
    }

}
