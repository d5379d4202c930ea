/*
 * Labels a loaded image as exactly 2:3 or any other shape.
 */
package com.talralor.genme.glide.transformation

enum class ImageRatio {
    RADIO_2_3,
    RADIO_OTHER
}
