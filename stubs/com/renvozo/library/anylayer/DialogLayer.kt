// Stand-in for the AnyLayer library's dialog layer (served only from JitPack): the content layout,
// its animation style and its touch options.
package com.renvozo.library.anylayer

import android.app.Activity

open class DialogLayer(activity: Activity) : i_2(activity) {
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
    fun O(layoutId: Int): DialogLayer = apply { this.layoutId = layoutId }

    fun L(style: AnimStyle): DialogLayer = apply { animStyle = style }

    fun M(cancelable: Boolean): DialogLayer = apply { cancelableOnTouchOutside = cancelable }

    fun N(onClick: Any?): DialogLayer = apply { onClickToDismiss = onClick }

    fun i0(dim: Boolean): DialogLayer = apply { backgroundDim = dim }

    fun j0(intercept: Boolean): DialogLayer = apply { outsideInterceptTouch = intercept }
}
