/*
 * A VideoTextureView whose two background setters are empty overrides, so any background passed to
 * either has no effect.
 */
package com.talralor.genme.webview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.renvozo.meipaimv.mediaplayer.view.VideoTextureView

/**
 * 忽略任何背景设置的VideoTextureView
 */
class CustomVideoTextureView constructor(
    context: Context,
    attrs: AttributeSet?,
) : VideoTextureView(context, attrs) {
    override fun setBackground(background: Drawable?) {
    }

    override fun setBackgroundDrawable(background: Drawable?) {
    }
}
