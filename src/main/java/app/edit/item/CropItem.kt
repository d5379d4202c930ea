/*
 * Pairs an aspect ratio with the icon and title shown for it.
 */
package app.edit.item

import com.talralor.genme.widget.crop.AspectRatioEnum

data class CropItem(
    var aspectRatio: AspectRatioEnum,
    val icon: String,
    var title: String,
)
