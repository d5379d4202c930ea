package com.talralor.genme.edit.widget.expandview.entity

import android.graphics.Bitmap
import android.graphics.RectF

/**
 * 屏幕-扩图预览数据
 *
 * @property screenExpandType 扩图比例类型
 * @property expandRatio 扩图比例值
 * @property previewBitmap 预览图
 * @property equalScaleLevel 等比例扩图档位
 * @property equalScaleRate 等比例扩图当前比例
 * @property isShowed 是否已展示过
 *
 */
data class ScreenExpandPreviewData(
    @ScreenExpandType var screenExpandType: String,
    var containerWidth: Int = 0,
    var containerHeight: Int = 0,
    var previewFilePath: String = "",
    var previewBitmap: Bitmap? = null,
    var previewImageWidth: Int,
    var previewImageHeight: Int,
    var resultFilePath: String = "",
    var equalScaleLevel: Int = -1,
    var equalScaleRate: Float = 0f,
    var expandRatio: RectF? = null,
    var isShowed: Boolean = false
)
