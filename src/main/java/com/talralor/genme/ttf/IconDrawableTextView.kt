/*
 * Renders font-glyph icons as the four compound drawables of a text view. Construction reads the
 * glyph strings, an optional font file name, two color lists and a pixel size from XML attributes,
 * then builds the drawables. Changing canUse or calling setIconColor posts a recolor onto the
 * view's message queue. The recolor sets the text color, stores the color for later rebuilds and
 * recreates the icons, so any later rebuild keeps the last applied color.
 */
package com.talralor.genme.ttf

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.talralor.genme.framework.R
import font.icon.FontManager
import font.icon.IconTextDrawable
import font.icon.TypefaceCache

class IconDrawableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val drawables: MutableList<Drawable> = mutableListOf()
    /**
     * Glyph strings indexed 0 left, 1 top, 2 right, 3 bottom, matching the argument order of
     * setCompoundDrawables; a null or empty entry gets no new drawable.
     */
    private val texts = arrayOfNulls<String>(4)
    private val icons = arrayOfNulls<IconTextDrawable>(4)
    var iconTextTtf: String? = null
    private var mIconColor: ColorStateList? = null
    private var mIconColorUnavailable: ColorStateList? = null
    private var mIconWidth = 0
    private var mIconHeight = 0
    /**
     * Last color passed through setIconColor; while it is null, rebuilt icons fall back to
     * mIconColor.
     */
    private var mAppliedIconColor: ColorStateList? = null
    var canUse: Boolean = false
        set(canUse) {
            field = canUse
            // With canUse false and no unavailable color set, null is posted, so the text color
            // stays as it was and the icons revert to mIconColor.
            setIconColor(if (canUse) mIconColor else mIconColorUnavailable)
        }

    init {
        val typeArray = context.obtainStyledAttributes(
            attrs, R.styleable.IconDrawableTextView
        )
        iconTextTtf = typeArray.getString(R.styleable.IconDrawableTextView_icons_ttf)
        texts[0] =
            typeArray.getString(R.styleable.IconDrawableTextView_drawableLeft)
        texts[1] =
            typeArray.getString(R.styleable.IconDrawableTextView_drawableTop)
        texts[2] =
            typeArray.getString(R.styleable.IconDrawableTextView_drawableRight)
        texts[3] =
            typeArray.getString(R.styleable.IconDrawableTextView_drawableBottom)
        mIconColor = typeArray.getColorStateList(R.styleable.IconDrawableTextView_icon_color)
        mIconColorUnavailable =
            typeArray.getColorStateList(R.styleable.IconDrawableTextView_icon_color_unavailable)
        // Width and height default to 10 px when the attributes are absent.
        mIconWidth = typeArray.getDimensionPixelSize(R.styleable.IconDrawableTextView_icon_width, 10)
        mIconHeight =
            typeArray.getDimensionPixelSize(R.styleable.IconDrawableTextView_icon_height, 10)
        typeArray.recycle()
        createCompoundDrawables()
    }

    fun setIconColor(iconColor: ColorStateList?) {
        // The recolor runs later on the UI thread, not within this call.
        post(Runnable { applyTextColor(this@IconDrawableTextView, iconColor) })
    }

    private fun createCompoundDrawables() {
        for (i in 0..<texts.size) {
            if (TextUtils.isEmpty(texts[i])) {
                continue
            }
            val text = texts[i]
            val iconDrawable = IconTextDrawable(context, text!!)
            val fillColor = mAppliedIconColor ?: mIconColor
            if (null != fillColor) {
                iconDrawable.setFillColorState(fillColor)
            }
            // Layout preview uses FontManager's edit typeface; at runtime an empty iconTextTtf
            // selects the default typeface, otherwise the named font file is loaded through
            // TypefaceCache.
            if (isInEditMode) {
                iconDrawable.setTypeface(FontManager.getEditTypeface(context))
            } else {
                if (TextUtils.isEmpty(iconTextTtf)) {
                    iconDrawable.setTypeface(FontManager.getInstance().getDefaultTypeface())
                } else {
                    iconDrawable.setTypeface(TypefaceCache.getTypeface(iconTextTtf!!, context))
                }
            }
            // setCompoundDrawables does not size drawables itself, so each icon's size is set
            // before it is placed.
            iconDrawable.setSize(mIconWidth, mIconHeight)
            icons[i] = iconDrawable
            drawables.add(iconDrawable)
        }

        setCompoundDrawables(icons[0], icons[1], icons[2], icons[3])
    }

    companion object {
        private fun applyTextColor(
            iconDrawableTextView: IconDrawableTextView, iconColor: ColorStateList?
        ) {
            if (iconColor != null) {
                iconDrawableTextView.setTextColor(iconColor)
            }
            // Stored even when null, which clears an earlier color so the rebuild falls back to
            // mIconColor.
            iconDrawableTextView.mAppliedIconColor = iconColor
            iconDrawableTextView.createCompoundDrawables()
        }
    }
}
