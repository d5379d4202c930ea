/*
 * Turns a GradientDrawable into a left-to-right gradient of three button colors read from
 * resources, with corners rounded by 100.dp converted to Float.
 */
package com.talralor.genme.utils

import android.graphics.drawable.GradientDrawable
import com.talralor.genme.framework.R
import app.res.ResourceUtils

/**
 * 将当前 [GradientDrawable] 设置为按钮的横向渐变样式
 *  */
fun GradientDrawable.applyGradientColors() {
    colors = intArrayOf(
        ResourceUtils.getColor(R.color.GenMe_Btn_Start_Color),
        ResourceUtils.getColor(R.color.GenMe_Btn_Center_Color),
        ResourceUtils.getColor(R.color.GenMe_Btn_End_Color)
    )
    orientation = GradientDrawable.Orientation.LEFT_RIGHT
    cornerRadius = 100.dp.toFloat()
}
