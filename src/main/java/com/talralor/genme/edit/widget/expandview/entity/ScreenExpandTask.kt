/*
 * Holds an expand task's ratio type, container width, ratio and rect, with preview data attached
 * after construction. release only writes a debug log.
 */
package com.talralor.genme.edit.widget.expandview.entity

import android.graphics.RectF
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.launch

/**
 * 屏幕-扩图任务数据
 *
 */
class ScreenExpandTask(
    /**
     * 比例类型
     */
    @ScreenExpandType val expandType: String,
    /**
     * 容器宽度
     */
    private val containerWidth: Int,
    /**
     * 扩图比例
     */
    private val expandRatio: ScreenExpandRatio?,
    /**
     * 扩图Rect
     */
    private val expandRect: RectF?
) {

    /**
     * 预览数据
     */
    var previewData: ScreenExpandPreviewData? = null

    /**
     * 释放（目前只输出调试日志）
     */
    fun release() {
        // The log runs later in the main scope, so it reads previewData as it stands then, which
        // may differ from its value when release was called.
        CoroutineScopes.getMainScope().launch {
            if (AppConfigHelper.isNetworkModeOne()) {
                val previewData = previewData
                Debug.c("ScreenExpandTask", "release type = ${previewData?.screenExpandType}")
            }
        }
    }

}
