/*
 * Holds one image path; @Keep protects it from code shrinking and renaming.
 */
package com.talralor.genme.edit.effect.data

import androidx.annotation.Keep

@Keep
data class LayerBg(
    var image_full_path: String,
)
