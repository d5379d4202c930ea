/*
 * Holds a sticker's state: image paths and bitmaps, mask settings, load and stretch modes, locate
 * statuses, special effect type and style, canvas and texture scales, blend mode and effect lists.
 * clone starts from Object.clone's shallow field copy and then replaces fixInfo, fullRect and both
 * locate statuses with copies of their own. Fields it does not reassign keep the values copied by
 * Object.clone. clear drops only the heavy references and leaves paths, modes and scales in place.
 */
package com.renvozo.mtimagekit.filters.specialFilters.stickerFilter

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.annotation.Keep
import com.renvozo.mtimagekit.filters.MTIKFilter
import com.renvozo.mtimagekit.param.MTIKColor
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus
import com.renvozo.mtimagekit.param.MTIKFilterType
import com.renvozo.mtimagekit.param.MTIKStickerBlendMode
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo
import com.renvozo.mtimagekit.param.MTIKStickerLoadType
import com.renvozo.mtimagekit.param.MTIKStickerSpecialStyle
import com.renvozo.mtimagekit.param.MTIKStickerSpecialType
import com.renvozo.mtimagekit.param.MTIKStickerStretchType
import com.renvozo.mtimagekit.param.MTIKTextureLocateStatus

@Keep
class MTIKStickerAllData : Cloneable {
	//<editor-fold defaultstate="collapsed" desc="MEMBER">
	//	信息
	@JvmField
	var fixInfo: MTIKStickerFixInfo? = null
	@JvmField
	var showImagePath = ""
	@JvmField
	var fullImagePath = ""
	@JvmField
	var maskChannel = MTIKColor.MTIKMaskChannelType.Red
	@JvmField
	var shapeMaskImagePath = ""
	//	操作部分
	@JvmField
	var mLoadType = MTIKStickerLoadType.MTIKStickerLoadTypeNum
	@JvmField
	var mStretchType = MTIKStickerStretchType.MTIKStickerStretchTypeNum
	@JvmField
	var textureLocateStatus: MTIKTextureLocateStatus? = null
	@JvmField
	var filterLocateStatus: MTIKFilterLocateStatus? = null
	//	挖图变量
	//这是展示图
	@JvmField
	var showImage: Bitmap? = null
	@JvmField
	var fullImage: Bitmap? = null
	@JvmField
	var fullRect: RectF? = null
	@JvmField
	var cutoutForeExtract = false
	//特效
	@JvmField
	var specialType = MTIKStickerSpecialType.MTIKStickerSpecialType_Mosaic
	@JvmField
	var specialStyle = MTIKStickerSpecialStyle.MTIKStickerSpecialStyleNum
	//扩展画布
	@JvmField
	var expandCanvasFactor = 1.0f
	@JvmField
	var filterRepeatTexScale = 1.0f
	@JvmField
	var blendMode: MTIKStickerBlendMode = MTIKStickerBlendMode.MTBlendNormal
	/**
	 * clone does not reassign this list or mEffectChainOrder, so a copy shares both list objects
	 * with the original, and adding to one list shows up in the other.
	 */
	@JvmField
	var mAddToEffectGroup: ArrayList<MTIKFilter>? = null
	@JvmField
	var mEffectChainOrder: ArrayList<MTIKFilterType>? = null

	//</editor-fold>
	@Throws(CloneNotSupportedException::class)
	public override fun clone(): MTIKStickerAllData {
		//info
		val obj = super.clone() as MTIKStickerAllData
		// Bitmaps are shared by reference, not duplicated, so pixel changes or recycling through
		// either object affect both.
		obj.showImage = this.showImage
		obj.fullImage = this.fullImage
		obj.showImagePath = this.showImagePath
		obj.fullImagePath = this.fullImagePath
		obj.maskChannel = maskChannel
		obj.shapeMaskImagePath = shapeMaskImagePath
		// These copies are null-safe: a null source leaves the copy's field null. fixInfo,
		// fullRect and both locate statuses become separate objects, so moving the copy does not
		// move the original.
		obj.fixInfo = this.fixInfo?.clone()
		obj.fullRect = this.fullRect?.copy()
		//op
		obj.mLoadType = mLoadType
		obj.mStretchType = mStretchType
		obj.textureLocateStatus = this.textureLocateStatus?.copy
		obj.filterLocateStatus = this.filterLocateStatus?.clone()
		//other
		obj.specialType = this.specialType
		obj.specialStyle = this.specialStyle
		obj.blendMode = this.blendMode
		obj.cutoutForeExtract = this.cutoutForeExtract
		return obj
	}

	/**
	 * Only fixInfo, the two bitmaps and the effect lists are nulled; the bitmaps are not recycled
	 * here, and paths, fullRect, locate statuses and modes stay set.
	 */
	fun clear() {
		this.fixInfo = null
		this.fullImage = null
		this.showImage = null
		this.mAddToEffectGroup = null
		this.mEffectChainOrder = null
	}
}
