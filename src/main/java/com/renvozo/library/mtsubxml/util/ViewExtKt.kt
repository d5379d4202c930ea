package com.renvozo.library.mtsubxml.util

import android.content.res.Resources
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

// Small view, size and fragment helpers of the subscription screens.

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.showOrHide(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrGone(visible: Boolean) = showOrHide(visible)

fun View.addLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    viewTreeObserver.addOnGlobalLayoutListener(listener)
}

fun View.removeLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    viewTreeObserver.removeOnGlobalLayoutListener(listener)
}

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

val Int.dpToPx: Int
    get() = dp

val Float.dpToPxF: Float
    get() = this * Resources.getSystem().displayMetrics.density

fun dp2px(dp: Int): Int = dp.dp

fun dp2pxF(dp: Float): Float = dp.dpToPxF

/** The fragment's activity while it is usable, else null. */
fun findActivity(fragment: Fragment?): FragmentActivity? = FragmentActivityUtil.findActivity(fragment)

fun getValidActivity(fragment: Fragment?): FragmentActivity? = FragmentActivityUtil.findActivity(fragment)

fun isFragmentValid(fragment: Fragment?): Boolean = FragmentActivityUtil.isFragmentActive(fragment)


/** INVISIBLE rather than GONE, so the view keeps its space. */
fun setVisibleOrInvisible(view: View?, visible: Boolean) {
    view?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
