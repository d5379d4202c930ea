/*
 * Slides ViewPager2 pages vertically by giving them a top padding, and blends the page and host
 * list background between two colors as the page scrolls. transformPage works out a target shift
 * from the illustration layout and the material bean in its tag. It applies the whole shift to the
 * centered page and a share of it to pages in motion, then colors the page directly or through
 * setBackground and calcFraction. Colors come from setColors; until an end color is set, every
 * page stays at the start color.
 */
package app.pagetransform

import android.animation.ArgbEvaluator
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renvozo.library.util.Debug.Debug
import com.renvozo.pug.core.PugLog
import com.talralor.genme.R
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.StatusBarUtils
import density.DensityUtils
import kotlin.math.abs
import kotlin.math.max

/**
 * 根据 position 调整页面的顶部内边距，并对页面及其父 RecyclerView 的背景色做渐变
 */

class FarOutPageTransformer : ViewPager2.PageTransformer {

    /**
     * Defaults to 0, a fully transparent ARGB value, until setColors supplies a color.
     */
    private var startColor = 0

    //默认是不渐变的 色彩为开始的色彩
    private var endColor: Int? = null

    //渐变系数
    private var easeStrength = 0F

    /**
     * Maps position to a blend fraction where 0 means startColor and 1 means endColor: inside (0,
     * 1) it is 1 - position, so 0.25 gives 0.75; otherwise it is the absolute value, so -0.25
     * gives 0.25 and -1 gives 1.
     */
    private fun calcFraction(position: Float): Float {
        return if (position > 0F && position < 1F) {
            1 - abs(position)
        } else {
            abs(position)
        }
    }

    /**
     * 设置背景的色彩渐变
     */
    private fun setBackground(position: Float, page: View) {
        val argbEvaluator = ArgbEvaluator()
        // Without an end color the blend is skipped and the start color is used as is.
        val argb =
            endColor?.let { argbEvaluator.evaluate(calcFraction(position), startColor, it) as Int }
                ?: startColor
        // The page and its parent RecyclerView get the same color so the area around the page
        // matches; the cast throws if the parent is not a RecyclerView.
        page.setBackgroundColor(argb)
        (page.parent as RecyclerView).setBackgroundColor(argb)
    }

    override fun transformPage(page: View, position: Float) {
        val pageHeight = page.height
        val illustrationLayout: ConstraintLayout =
            page.findViewById(R.id.illustrationLayout)

        // A missing tag, or a tag of another type, leaves model null, which selects the non-9:16
        // branch below.
        val model = illustrationLayout.tag as? CalleRixCateMaterialBean
        /*-----1、获得要移动的距离 moveTotalHeight-------*/
        //模板图的纵横比
        val ratio9_16OrLess = model?.radioW9H16OrW2H3() == true

        // Example: page 2000 px, illustration 1200 px, 20 dp = 60 px and status bar 90 px give 400
        // + 60 + 45 = 505; the 9:16 or 2:3 branch ignores layout sizes and uses the status bar
        // plus 47 dp.
        val moveTotalHeight: Int = if (!ratio9_16OrLess) {
            (page.height - illustrationLayout.height) / 2 + DimenUtils.dpToPx(20) + StatusBarUtils.getStatusBarHeight() / 2
        } else {
            val statusHeight = StatusBarUtils.getStatusBarHeight()
            statusHeight + DimenUtils.dpToPx(32) + DimenUtils.dpToPx(15)
        }

        if (AppConfigHelper.isNetworkModeOne()) {
            val androidS = DensityUtils.getScreenDensity()
            val name = model?.name
            Debug.b(
                """FarOutPageTransformer-> name=$name  9:16=${model?.radioW9H16OrW2H3()} moveTotalHeight =$moveTotalHeight pageHeight=$pageHeight  s=$androidS position=$position""".trimIndent()
            )
        }

        // Pages more than one page away keep their last padding and color; only the log below runs
        // for them.
        if (position in -1F..1F) {
            //当前页是否是正中间的页
            val curPageCenter = position == 0F

            when {
                position == 1F -> {
                    //初始化当前页
                    page.setPadding(0, 0, 0, 0)
                }
                position == 0F -> {
                    //远处的页面-> 这里的position 是有可能从 -1 ~ 1
                    //此时当前的页面在正在显示的页面正中间必须上移一定的高度
                    page.setPadding(0, moveTotalHeight, 0, 0)
                }
                else -> {
                    //选择的页面 或则 新出现的页面
                    //移动
                    val absPosition = max(easeStrength, 1 - abs(position))
                    // Example: moveTotalHeight 505 at position -0.5 gives max(0, 0.5) = 0.5 and
                    // padding 252; easeStrength sets the lowest share a moving page can get.
                    val topPadding = (moveTotalHeight * absPosition).toInt()
                    page.setPadding(0, topPadding, 0, 0)
                }
            }

            // The resting edge (1) and the exact center (0) use the plain start color; positions
            // in between are blended.
            if (position == 1F || curPageCenter) {
                page.setBackgroundColor(startColor)
                (page.parent as RecyclerView).setBackgroundColor(startColor)
            } else {
                setBackground(position, page)
            }
        }
        PugLog.printDebugFormat(
            "FarOutPageTransformer",
            "position=$position-----moveTotalHeight=$moveTotalHeight"
        )
    }

    /**
     * @startColor 开始的色彩
     * @endColor 结束的色彩
     */
    fun setColors(@ColorInt startColor: Int?, @ColorInt endColor: Int?) {
        // Null arguments keep the current value, so endColor cannot be cleared back to null here.
        startColor?.let { this.startColor = it }
        endColor?.let { this.endColor = it }
    }

}
