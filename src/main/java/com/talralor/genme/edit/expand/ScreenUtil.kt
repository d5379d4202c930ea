/*
 * Measures the device's real display size and stores it with height as the larger side, except on
 * the devices picked out by DeviceUtil. From these values it derives a usable height and tall or
 * square flags. One instance is built on first access through instance, and its constructor runs
 * measureScreen with the application; later calls to measureScreen refresh the stored values. On
 * Android 10 and newer it can also exclude a band of a view from system back gestures, or reset
 * that exclusion. The band is as wide as the last measured screenWidth, and its height is the
 * view's height.
 */
package com.talralor.genme.edit.expand

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.DeviceUtil
import com.talralor.genme.utils.NotchUtils
import com.talralor.genme.utils.StatusBarUtil

class ScreenUtil private constructor() {
    private var screenWidth = 0
    private var screenHeight = 0

    private var usableHeight = 0

    private var isTallScreen = false
    private var isSquareScreen = false

    /**
     * Height over width; for example, 2400 by 1080 gives about 2.22.
     */
    val aspectRatio: Float
        get() = screenHeight / screenWidth.toFloat()

    /**
     * The size checks short-circuit before the division, so an unmeasured zero width never reaches
     * the ratio test; 2.22 counts as tall.
     */
    private val isTallScreenInternal: Boolean
        get() = screenWidth > 0 && screenHeight > 0 && aspectRatio >= 1.9f

    /**
     * At 1.2 or less, for example 2208 by 1840, which is exactly 1.2, the screen counts as square.
     */
    private val isSquareScreenInternal: Boolean
        get() = screenWidth > 0 && screenHeight > 0 && aspectRatio <= 1.2f

    private fun applyGestureExclusion(view: View) {
        // The rect is in the view's own coordinates, from its left edge across the full screen
        // width and down its current height, so the view must already be laid out.
        val rect = Rect(0, 0, screenWidth, view.height)
        val exclusionRects = listOf(rect)
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(
                "ScreenUtil",
                "excludeViewBackGesture：rect=" + rect.toShortString() + "，view={width=" + view.width + ",height=" + view.height + "}"
            )
        }
        view.systemGestureExclusionRects = exclusionRects
    }

    fun clearGestureExclusion(view: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && view != null) {
            // A single zero-size rect replaces any band set earlier, which removes the exclusion.
            view.systemGestureExclusionRects = listOf(Rect(0, 0, 0, 0))
        }
    }

    fun postGestureExclusion(view: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && view != null) {
            // Posting delays the work until the view's queued messages run, so a pending layout
            // can finish and view.height is no longer zero.
            view.post {
                applyGestureExclusion(view)
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    fun measureScreen(context: Context) {
        val wm =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val outPoint = Point()
        display.getRealSize(outPoint)
        // On these devices the raw size is kept as reported, so width can exceed height when the
        // display is landscape.
        if (DeviceUtil.isPgu110OrPeum00()) {
            screenWidth = outPoint.x
            screenHeight = outPoint.y
        } else {
            // 修正处理：高度取较大值
            if (outPoint.y > outPoint.x) {
                screenHeight = outPoint.y
                screenWidth = outPoint.x
            } else {
                screenHeight = outPoint.x
                screenWidth = outPoint.y
            }
        }

        // The status bar height is subtracted only when the notch flag is set and no notch is
        // detected.
        usableHeight = if (NotchUtils.getNotchFlag() && !NotchUtils.hasNotch()) {
            //减去状态栏高度
            screenHeight - StatusBarUtil.getStatusBarHeight(BaseApplication.getApplication())
        } else {
            //整体高度 == 可使用高度
            screenHeight
        }

        //应该每次获取后再来判断。
        isTallScreen = isTallScreenInternal
        isSquareScreen = isSquareScreenInternal
    }

    private object SingletonHolder {
        val instance = ScreenUtil()
    }

    init {
        val application = BaseApplication.getBaseApplication()
        // Measuring here means the first access through instance already returns filled-in sizes
        // and flags.
        measureScreen(application)
    }

    companion object {
        /**
         * The holder object is only initialized on first access, and JVM class initialization
         * creates exactly one ScreenUtil even when threads race.
         */
        val instance: com.talralor.genme.edit.expand.ScreenUtil
            get() = com.talralor.genme.edit.expand.ScreenUtil.SingletonHolder.instance
    }
}
