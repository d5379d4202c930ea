/*
 * Scales each ViewPager2 page down as it moves off center, pivoting on its inner edge, and fades
 * in the page's bottom layout as the page shrinks.
 */
package app.pagetransform

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.appconfig.AppConfigHelper
import kotlin.math.abs

// 自定义 PageTransformer
class ZoomInTransformer(private val minScale: Float) : ViewPager2.PageTransformer {
    private val maxScale = 1.0f
    private val fadeThreshold = 0.7f // 淡入淡出的阈值

    /**
     * The bottom layout's alpha is 1 - scale clamped to [0, 1]: 0 on the centered page and 0.2 at
     * position 1 with minScale 0.8; each page needs a layoutBottom view or the non-null assertion
     * throws.
     */
    override fun transformPage(page: View, position: Float) {
        val pageWidth = page.width
        // With minScale 0.8, position -0.5 gives offset -0.1 and scale 0.9, and position 0.5 gives
        // 1 - 0.1 = 0.9, so both sides shrink alike.
        val offset = position * (maxScale - minScale)
        val scale = when {
            offset < 0 -> 1 + offset
            else -> abs(1 - offset)
        }
        page.scaleX = scale
        page.scaleY = scale
        // Left pages pivot on their right edge and right pages on their left, so they shrink
        // toward the centered page.
        if (position <= 0) {
            page.pivotX = pageWidth.toFloat()
        } else {
            page.pivotX = 0f
        }
        page.pivotY = page.height / 2f
        // 联动父视图的控件进行淡入和淡出
        val alphaView = page.findViewById<View>(R.id.layoutBottom)

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.l("ZoomInTransformer position=$position pivotX=${page.pivotX} pivotY=${page.pivotY} scale=$scale")
        }
        // 控制 alphaView 的透明度
        alphaView!!.alpha = (1f - scale).coerceIn(0f, 1f)
    }

}
