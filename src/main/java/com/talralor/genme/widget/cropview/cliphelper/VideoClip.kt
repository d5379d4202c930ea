/*
 * Describes one media item for the crop view: its source paths, kind flags, original size,
 * duration and frame rate, plus trim bounds, rotation, volume and alpha.
 */
package com.talralor.genme.widget.cropview.cliphelper

import java.io.Serializable
import java.util.UUID

data class VideoClip(
    var id: String,
    var originalFilePath: String,
    var originalFilePathAtAlbum: String,
    var isVideoFile: Boolean,
    var isCameraClip: Boolean,
    var isGif: Boolean,
    var originalDurationMs: Long = 0L,
    var originalWidth: Int = 0,
    var originalHeight: Int = 0,
    var originalFrameRate: Int = 0, // how many frame in one second
    var startAtMs: Long = 0, // trim start
    var endAtMs: Long = 0, // if trim ,trim end
    var rotate: Float = 0f,
    private var volume: Float? = null,
    var alpha: Float = 1.0f,
) : Serializable {

    /**
     * Trimmed length; the secondary constructor sets start to 0 and end to the original duration,
     * so a 5000 ms clip gives 5000 until it is trimmed.
     */
    val durationMsWithClip: Long
        get() = endAtMs - startAtMs

    /**
     * Creates an untrimmed, non-GIF clip with a random UUID id; a null album path falls back to
     * originalFilePath.
     */
    constructor(
        originalFilePath: String,
        originalFilePathAtAlbum: String?,
        isVideoFile: Boolean,
        isCameraClip: Boolean,
        originalDurationMs: Long,
        originalWidth: Int,
        originalHeight: Int,
        originalFrameRate: Int = 0
    ) : this(
        UUID.randomUUID().toString(),
        originalFilePath,
        originalFilePathAtAlbum ?: originalFilePath,
        isVideoFile,
        isCameraClip,
        false,
        originalDurationMs,
        originalWidth,
        originalHeight,
        originalFrameRate,
        0L,
        originalDurationMs,
        0.0F,
        null,
        1.0F
    )

    fun isNormalPic(): Boolean {
        return !isVideoFile && !isGif
    }
}
