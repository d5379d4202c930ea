/*
 * Image view that plays the ai_photo_waiting_pro animation with a linear interpolator over 2000 ms
 * while loading. Its image comes from the customSrc attribute, falling back to a default drawable,
 * and is left unset when no attributes are given. The isRunning flag keeps startLoading from
 * restarting a running animation.
 */
package com.talralor.genme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatImageView

import com.talralor.genme.framework.R
import com.talralor.genme.utils.show
import com.talralor.genme.utils.hide

class CustomLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private var loadingAnimation: Animation? = null
    private var isRunning: Boolean = false

    init {
        loadingAnimation =
            AnimationUtils.loadAnimation(context, R.anim.ai_photo_waiting_pro)
        val lir: Interpolator = LinearInterpolator()
        loadingAnimation?.interpolator = lir
        loadingAnimation?.duration = (1000 * 2).toLong()

        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.CustomLoadingView).also {
                setImageResource(
                    it.getResourceId(
                        R.styleable.CustomLoadingView_customSrc,
                        R.drawable.ai_photo_white_loading
                    )
                )
                it.recycle()
            }
        }
    }

    fun startLoading() {
        // Repeated calls return here, so a running animation is not restarted from its beginning.
        if (isRunning) {
            return
        }
        this@CustomLoadingView.show()
        startAnimation(loadingAnimation)
        isRunning = true
    }

    fun stopLoading() {
        // Runs whatever the flag, so stopping an idle view still calls hide and clearAnimation.
        isRunning = false
        this@CustomLoadingView.hide()
        clearAnimation()
    }
}
