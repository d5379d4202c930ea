/*
 * Holds one editable layer's image paths, rects, placement, stroke and flags. copy() duplicates it
 * through JSON, equals and hashCode use only identity fields, and the check methods compare the
 * stored placement, stroke or width against new values.
 */
package com.talralor.genme.edit.effect.data

import com.renvozo.library.mtsub.core.gson.GsonHolder
import java.io.Serializable
import wm.operateShown

data class EffectLayer(
    var uuid: Long = -1L,
    var name: String? = null,
    var type: LayerTypeEnum = LayerTypeEnum.ALL,
    var fullImagePath: String = "",
    var maskPath: String = "",
    var maskRectF: LayerRectF = LayerRectF(),//形象图(maskPath)的rect
    var locateRectF: LayerRectF = LayerRectF(),//实际绘制区域
    var locationInfo: LocateInfo = LocateInfo(),
    var cutoutStroke: LayerStroke? = null, //前景抠图图层，描边相关信息
    var bgPath: String = "",//背景图层路径
    var bgMaterialPath: String? = null,//材质对应的图层路径
    var bg: LayerBg? = null,//图层内部自带图层信息
    var isNeedDraw: Boolean = true,
    var bodyIndex: Int = 0,//图层归属哪个body
    var isUserCopy: Boolean = false,//图层是否是用户添加的
    var isMaskEmpty: Boolean = false,//是否是空图层，无mask图
) : Serializable {
    /**
     * Writes this layer to JSON and parses it back, so nested rect, locate and stroke objects are
     * rebuilt rather than shared.
     */
    fun copy(): EffectLayer {
        return GsonHolder.toBean(
            GsonHolder.toJson(this),
            EffectLayer::class.java
        )
    }

    /**
     * Equality uses only uuid, type, name and isNeedDraw, so layers with different paths, rects or
     * placement still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != EffectLayer::class.java) return false
        other as EffectLayer
        if (uuid != other.uuid) return false
        if (type != other.type) return false
        if (name != other.name) return false
        if (isNeedDraw != other.isNeedDraw) return false
        return true
    }

    /**
     * Omits isNeedDraw but stays consistent with equals; any field hashed here must also be
     * compared there.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }

    /**
     * True when any placement field differs; floats are compared exactly, so even tiny drift
     * counts as a change.
     */
    fun isLocateChanged(input: LocateInfo): Boolean {
        return locationInfo.mCenterX != input.mCenterX ||
                locationInfo.mCenterY != input.mCenterY ||
                locationInfo.mWidthRatio != input.mWidthRatio ||
                locationInfo.mWHRatio != input.mWHRatio ||
                locationInfo.mFlip != input.mFlip ||
                locationInfo.mVFlip != input.mVFlip ||
                locationInfo.mRotate != input.mRotate ||
                locationInfo.mAlpha != input.mAlpha ||
                locationInfo.mBaseTexOrView != input.mBaseTexOrView
    }

    /**
     * 描边是否有变化
     */
    fun isStrokeEntityChanged(stroke: LayerStroke): Boolean {
        // Relies on LayerStroke equality; a null cutoutStroke always differs from the given
        // stroke.
        return cutoutStroke != stroke
    }

    /**
     * mask区域宽度与定位信息的宽度比例是否不一致
     */
    fun hasScaled(): Boolean {
        // Both widths are multiplied by 100 and passed through operateShown before comparing, so a
        // width of 0.5 enters as 50.
        return (maskRectF.rectF.width() * 100).operateShown() !=
                (locationInfo.mWidthRatio * 100).operateShown()
    }

}
