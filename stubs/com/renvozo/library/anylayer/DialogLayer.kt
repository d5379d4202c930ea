// Stand-in for the AnyLayer library's dialog layer (served only from JitPack): the content layout,
// its animation style and its touch options.
package com.renvozo.library.anylayer

import android.app.Activity

open class DialogLayer(activity: Activity) : Layer(activity) {
    enum class AnimStyle { ALPHA, ZOOM, LEFT, TOP, RIGHT, BOTTOM }

    var animStyle: AnimStyle? = null
        private set
    var cancelableOnTouchOutside = true
        private set
    var outsideInterceptTouch = true
        private set
    var backgroundDim = true
        private set
    var onClickToDismiss: Any? = null
        private set

    /** The content layout. */
    fun contentView(layoutId: Int): DialogLayer = apply { this.layoutId = layoutId }

    fun animStyle(style: AnimStyle): DialogLayer = apply { animStyle = style }

    fun cancelableOnTouchOutside(cancelable: Boolean): DialogLayer = apply { cancelableOnTouchOutside = cancelable }

    fun onClickToDismiss(onClick: Any?): DialogLayer = apply { onClickToDismiss = onClick }

    fun backgroundDim(dim: Boolean): DialogLayer = apply { backgroundDim = dim }

    fun outsideInterceptTouch(intercept: Boolean): DialogLayer = apply { outsideInterceptTouch = intercept }
}
