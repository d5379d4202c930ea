/*
 * A ConstraintLayout that picks its background drawable from XML attributes. It chooses between a
 * two-colour and a three-colour gradient resource, based on whether a centre colour was given. The
 * chosen id stays available to subclasses. Any failure while reading attributes leaves the default
 * background in place.
 */
package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvozo.library.mtsubxml.R

open class MtSubGradientBackgroundLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Resource id chosen in init, or 0 when no attrs were given or when neither background
     * attribute was set.
     */
    protected var realBackgroundResourceId = 0

    init {
        try {
            attrs?.let { set ->
                val typedArray =
                    context.obtainStyledAttributes(set, R.styleable.mtsub_GradientBackgroundLayout)
                // 0x100 is the default returned when the centre colour attribute is absent. It
                // works as a marker compared below, so an explicit colour equal to 0x100 counts as
                // absent too.
                val GradientBackgroundLayout_gbl_center_color =
                    typedArray.getColor(
                        R.styleable.mtsub_GradientBackgroundLayout_mtsub_gbl_center_color,
                        0x100
                    )
                val gradientBackground2CRes =
                    typedArray.getResourceId(
                        R.styleable.mtsub_GradientBackgroundLayout_mtsub_gbl_background_2c,
                        0
                    )
                val gradientBackground3CRes =
                    typedArray.getResourceId(
                        R.styleable.mtsub_GradientBackgroundLayout_mtsub_gbl_background_3c,
                        0
                    )
                // The three-colour drawable is used only when it is set and a centre colour was
                // supplied. For example, with both backgrounds set but no centre colour, the
                // two-colour one is chosen.
                realBackgroundResourceId = if (gradientBackground3CRes == 0 ||
                    0x100 == GradientBackgroundLayout_gbl_center_color
                ) {
                    gradientBackground2CRes
                } else {
                    gradientBackground3CRes
                }
                typedArray.recycle()
                // When the chosen id is 0, this clears the background.
                setBackgroundResource(realBackgroundResourceId)
            }
        } catch (e: Throwable) {
            //ignore
        }
    }

    companion object
}
