/*
 * Wraps a source URL string as a value. Two instances are equal, and hash alike, exactly when
 * their strings match, so they work as map keys. Only code in the same module can construct one.
 */
package video.cache

class SourceUrl
/**
 * @param sourceUrl 原 URL 地址
 */
internal constructor(private val sourceUrl: String) {

    fun getSourceUrl(): String {
        return sourceUrl
    }

    override fun equals(other: Any?): Boolean {
        return this === other ||
                other is SourceUrl && sourceUrl == other.sourceUrl
    }

    override fun hashCode(): Int {
        return sourceUrl.hashCode()
    }

    override fun toString(): String {
        return "SourceUrl(sourceUrl=$sourceUrl)"
    }


}
