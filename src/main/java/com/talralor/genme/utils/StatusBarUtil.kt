package com.talralor.genme.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Status bar set-up of the screens: edge-to-edge drawing, icon colour, and room for the bar. */
object StatusBarUtil {

    fun getStatusBarHeight(context: Context? = null): Int {
        val res = (context ?: return StatusBarUtils.getStatusBarHeight()).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    fun isStatusBarAdjustable(): Boolean = true

    /** Pads the view's top by the status bar height. */
    fun adjustStatusBar(view: View) {
        view.setPadding(view.paddingLeft, getStatusBarHeight(view.context), view.paddingRight, view.paddingBottom)
    }

    fun fitStatusBar(view: View) = adjustStatusBar(view)

    /** Draws under a transparent status bar when edge to edge; light mode gives dark icons. */
    fun applyStatusBar(activity: Activity, edgeToEdge: Boolean, isLightMode: Boolean) {
        val window = activity.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, !edgeToEdge)
        if (edgeToEdge) window.statusBarColor = Color.TRANSPARENT
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLightMode
    }

    fun setTranslucent(activity: Activity, translucent: Boolean, isLightMode: Boolean) =
        applyStatusBar(activity, translucent, isLightMode)

    /** A transparent bar over the content; without a status bar the content starts at the top. */
    fun setTransparentStatusBar(activity: Activity, transparent: Boolean, hasStatusBar: Boolean) {
        val window = activity.window ?: return
        if (transparent) window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, hasStatusBar && !transparent)
    }
}
