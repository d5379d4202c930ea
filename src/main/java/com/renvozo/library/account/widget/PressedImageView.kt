/*
 * Dims the image to 0.6 alpha while it is pressed or disabled, and shows it fully opaque
 * otherwise.
 */
package com.renvozo.library.account.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class PressedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {
    
    /**
     * Re-evaluated on every drawable state change, which covers press changes, and on setEnabled.
     */
    private fun getCurrentAlpha() = if (isEnabled && !isPressed) 1.0f else 0.6f
    
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        alpha = getCurrentAlpha()
    }
    
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = getCurrentAlpha()
    }
}
