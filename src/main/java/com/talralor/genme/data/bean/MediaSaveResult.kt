/*
 * Carries a media save outcome as a success flag and a path.
 */
package com.talralor.genme.data.bean

data class MediaSaveResult(
    val success: Boolean,
    val path: String
)
