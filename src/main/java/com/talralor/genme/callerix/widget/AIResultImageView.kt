/*
 * Image view that wraps its drawing in runCatching, so a throwable raised while drawing skips the
 * rest of that frame instead of propagating. The error is logged only when network mode one is on.
 */
package com.talralor.genme.callerix.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper

class AIResultImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    override fun onDraw(canvas: Canvas) {
        kotlin.runCatching {
            super.onDraw(canvas)
        }.onFailure {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("AIResultImageView->$it")
            }
        }
    }
}
