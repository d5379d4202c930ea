/*
 * A process-wide flag; @Volatile makes writes from any thread visible to every reader.
 */
package com.talralor.genme.video

/**
 * 存储空间不足或不可用时被置为 true
 */
class PlaybackFlag {
    companion object {
        @Volatile
        var enabled = false
    }
}
