package com.talralor.genme.callerix.bean

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName
import com.talralor.genme.data.bean.BaseBean
import com.talralor.genme.room.entity.CalleRixCateMaterialBean

/** One generated image of an AI-photo task; the watermark-free url replaces the url once removed. */
data class ResultImageBean(
    var url: String = "",
    var name: String? = null,
    var index: String = "",
    @SerializedName("task_id")
    var taskId: String? = null,
    @SerializedName("material_id")
    var materialId: String? = null,
    var lock: Boolean = false,
    @SerializedName("remove_water")
    var removeWater: Boolean = false,
    @SerializedName("no_water_url")
    var noWaterUrl: String? = null,
    @SerializedName("image_size")
    var imageSize: String? = null,
    @SerializedName("is_black")
    var isBlack: Int = 0,
    @Transient
    var materialBean: CalleRixCateMaterialBean? = null,
) : BaseBean() {
    /** Not looked at yet (the retake carousel marks every result but the first). */
    @Transient
    var unRead: Boolean = false

    @Transient
    var originBitmap: Bitmap? = null
        private set

    @Transient
    var effectBitmap: Bitmap? = null
        private set

    val currentUrl: String
        get() = if (removeWater && !noWaterUrl.isNullOrEmpty()) noWaterUrl!! else url

    fun black() = isBlack == 1

    fun updateOriginBitmap(bitmap: Bitmap) {
        originBitmap = bitmap
    }

    fun updateEffectBitmap(bitmap: Bitmap) {
        effectBitmap = bitmap
    }
}
