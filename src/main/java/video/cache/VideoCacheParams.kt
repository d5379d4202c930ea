/*
 * Holds two cache settings for a video request: whether fragment caching is on, and a resolution.
 * It is built from a Request.Builder, or parsed back from text of the form
 * "r=<digits>&frag=<digits>" starting at a given index. appendParams writes the settings as query
 * text and skips the defaults, which are resolution 720 and fragment caching on.
 */
package video.cache

import com.renvozo.lib.videocache3.main.Request
import com.renvozo.lib.videocache3.main.VideoResolution

class VideoCacheParams {

    private val fragmentCacheEnable: Boolean

    private val videoResolution: VideoResolution?

    constructor(builder: Request.Builder) {
        fragmentCacheEnable = builder.fragmentCacheEnabled
        videoResolution = builder.resolution
    }

    /**
     * A missing "r=" parses to -1, which gives a null resolution unless some size equals -1. A
     * missing "frag=" also gives -1, so fragment caching stays enabled; only an explicit 0
     * disables it. For example, "r=N&frag=0" yields the resolution whose size is N, with fragment
     * caching off.
     */
    constructor(paramsStr: String, startIndex: Int) {
        val indexes = parseParams(paramsStr, startIndex, arrayOf("r=", "frag="))
        videoResolution = findResolution(indexes[0])
        fragmentCacheEnable = if (indexes[1] == 0) false else true
    }

    // 返回 pattern 在 sourceStart 处匹配时的起始位置，否则返回 -1
    private fun matchPrefix(source: String, sourceStart: Int, pattern: String): Int {
        // Returns sourceStart only when the whole pattern matches there. Running off the end of
        // source returns -1.
        var s = sourceStart
        val sourceLength = source.length
        var p = 0
        while (s < sourceLength && p < pattern.length) {
            if (pattern[p] != source[s]) {
                break
            }
            s++
            p++
        }
        return if (p < pattern.length) -1 else sourceStart
    }

    private fun findResolution(index: Int): VideoResolution? {
        for (value in VideoResolution.values()) {
            if (value.size == index) {
                return value
            }
        }
        return null
    }

    private fun parseDigits(str: String, strStart: Int): Pair<Int, Int> {
        var start = strStart
        var value = 0
        // Accumulates decimal digits until the first non-digit and returns the value with that
        // character's index. For example, "12&" from index 0 gives (12, 2).
        while (start < str.length && '0' <= str[start] && '9' >= str[start]) {
            value = ((value * 10).toLong() + (str[start].minus('0'))).toInt()
            start++
        }
        return Pair(value, start)
    }

    private fun parseParams(str: String, startIndex: Int, params: Array<String>): IntArray {
        val indexes = IntArray(params.size)
        var start = startIndex
        for (i in indexes.indices) {
            if (-1 != matchPrefix(str, start, params[i])) {
                val ret = parseDigits(str, start + params[i].length)
                indexes[i] = ret.first
                // Skips exactly one separator character after the digits. The keys must appear in
                // array order, and when one is absent the next key is tried at the same position.
                start = ret.second + 1
            } else {
                indexes[i] = -1
            }
        }
        return indexes
    }

    fun appendParams(url: String): String {
        var urlTemp = url
        videoResolution?.let {
            // VIDEO_720 is left out of the output, as is a null resolution.
            if (it != VideoResolution.VIDEO_720) {
                urlTemp += "r=${it.size}&"
            }
        }
        if (!fragmentCacheEnable) {
            urlTemp += "frag=0&"
        }
        return urlTemp
    }

    fun isFragmentCacheEnabled() = fragmentCacheEnable

    fun getVideoResolution() = videoResolution

    /**
     * False only when fragment caching is enabled and no resolution is set.
     */
    fun isUsable() = !fragmentCacheEnable || videoResolution != null

    override fun toString(): String {
        return "fragmentCacheEnable=$fragmentCacheEnable, videoResolution=$videoResolution"
    }

    companion object

}
