package analytics2

import app.edit.item.AdjustItem
import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import com.renvozo.mtimagekit.param.MTIKEnhanceParams

/**
 * 应用微操数据到 MTIK Enhance 参数
 *
 * @receiver MTIK 的增强参数对象
 * @param dataList UI 层微操数据列表
 */
fun MTIKEnhanceParams.applyEnhanceAdjustments(dataList: List<AdjustItem>?) {
    val params = this
    // A null list leaves the params unchanged, unknown types are skipped, and a later item of the
    // same type overwrites an earlier one.
    dataList?.forEach { data ->
        // The slider's value as it is: MTIKEnhanceFilter.applyParams scales it (100 becomes 1).
        val value = data.currentValue.toFloat()
        when (data.type) {
            1 -> params.exposureAlpha = value
            2 -> params.contrastAlpha = value
            3 -> params.highLightAlpha = value
            4 -> params.shadowAlpha = value
            5 -> params.saturationAlpha = value
            6 -> params.colorTempAlpha = value
            7 -> params.tingeAlpha = value
            8 -> params.sharpenAlpha = value
            9 -> params.grainAlpha = value
        }
    }
}

/**
 * 设置编辑窗口
 *
 * @param bottom 预留高度
 * @param top 预留高度
 */
fun MTIKDisplayView.applyViewport(bottom: Float, top: Float = 0f, anim: Boolean = false) {
    // Only the top and bottom reserved heights vary; left and right stay zero.
    setMargin(0f, top, 0f, bottom, anim)
}
