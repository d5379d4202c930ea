/*
 * Collects tab text, typeface, color, size and icon settings through chained setters and turns
 * them into a TabItem in build. Each setter returns the same builder, so calls can be chained.
 * build reads whatever the fields hold at that moment, so one builder can produce several items.
 * The second constructor starts from the defaults and then copies part of another builder's
 * settings.
 */
package com.talralor.genme.widget.tab

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import density.DensityUtils

class TabItemBuilder() {
    companion object

    /**
     * Sizes and padding are density-scaled through DensityUtils.dp when the builder is
     * constructed.
     */
    private var textSize: Float =
        DensityUtils.dp(12f)
    private var textSizeSelected: Float =
        DensityUtils.dp(12f)
    private var textColor: Int = 0
    private var textColorSelected: Int = 0
    private var text: CharSequence? = null
    private var bold: Boolean = false
    private var padding: Float =
        DensityUtils.dp(5f)
    private var iconPosition: Int = 0
    private var tabPosition: Int = -1
    private var letterSpacing: Float = 0f
    private var lineSpacing: Float = 0f
    private var maxLines: Int = 0
    private val width: Int = -1
    private var height: Int = -1
    private var typeface: Typeface? = null
    private var typefaceSelected: Typeface? = null
    private var alpha: Float = 0.25f
    private var icon: Drawable? = null
    private var iconSelected: Drawable? = null
    private var gravity: Int = 2
    private var tabTag: Int = 0
    private var tagName: String? = null
    private var tagValue: Any? = null

    /**
     * Most fields go straight into the TabItem constructor: tabPosition is passed as maxLength,
     * typefaceSelected as boldTypeface and lineSpacing as spacingExtra. Text and the width and
     * height overrides are set on the item after it is created.
     */
    fun build(): TabItem {
        val item = TabItem(
            textSize = textSize,
            textSizeSelected = textSizeSelected,
            typeface = typeface,
            boldTypeface = typefaceSelected,
            alpha = alpha,
            textColor = textColor,
            textColorSelected = textColorSelected,
            letterSpacing = letterSpacing,
            spacingExtra = lineSpacing,
            maxLines = maxLines,
            bold = bold,
            iconPosition = iconPosition,
            iconPadding = padding,
            tabTag = tabTag,
            gravity = gravity,
            maxLength = tabPosition,
            tag = tagName,
            data = tagValue
        )
        item.text = text
        item.widthOverride = width
        item.heightOverride = height
        // The icon is always wrapped in a CrossfadeDrawable holding both drawables, even when
        // either is null. The third argument is true exactly when no selected icon was given.
        if (iconSelected == null) {
            item.icon = CrossfadeDrawable(icon, iconSelected, true)
        } else {
            item.icon = CrossfadeDrawable(icon, iconSelected, false)
        }
        item.icon?.setBounds(0, 0, width, height)
        return item
    }

    /**
     * Each setter stores its value and returns this builder for chaining.
     */
    fun setTabPosition(position: Int): TabItemBuilder {
        this.tabPosition = position
        return this
    }

    fun setTextColor(color: Int): TabItemBuilder {
        textColor = color
        return this
    }

    fun setIcon(icon: Drawable?): TabItemBuilder {
        this.icon = icon
        return this
    }

    fun setTextColorSelected(color: Int): TabItemBuilder {
        textColorSelected = color
        return this
    }

    fun setIconSelected(icon: Drawable?): TabItemBuilder {
        this.iconSelected = icon
        return this
    }

    fun setText(value: CharSequence?): TabItemBuilder {
        this.text = value
        return this
    }

    /**
     * Unselected and selected sizes are set together, so pass the same value twice for a size that
     * does not change on selection.
     */
    fun setTextSize(value: Float, valueSelected: Float): TabItemBuilder {
        this.textSize = value
        this.textSizeSelected = valueSelected
        return this
    }

    fun setTypeface(value: Typeface?, valueSelected: Typeface?): TabItemBuilder {
        this.typeface = value
        this.typefaceSelected = valueSelected
        return this
    }

    /**
     * Copies the text sizes, text, both typefaces, alpha, both colors, the unselected icon,
     * gravity, tabPosition and tagName. Every other field keeps the default set by the primary
     * constructor.
     */
    constructor(other: TabItemBuilder) : this() {
        textSize = other.textSize
        textSizeSelected = other.textSizeSelected
        text = other.text
        typeface = other.typeface
        typefaceSelected = other.typefaceSelected
        alpha = other.alpha
        textColor = other.textColor
        textColorSelected = other.textColorSelected
        icon = other.icon
        gravity = other.gravity
        tabPosition = other.tabPosition
        tagName = other.tagName
    }
}
