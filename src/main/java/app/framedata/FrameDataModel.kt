/*
 * Describes one frame to load: video path, time in ms, original-size flag.
 */
package app.framedata

data class FrameDataModel(
        val path: String,
        val timeMs: Long,
        val originSize: Boolean = false,  //是否原始size
) {
}
