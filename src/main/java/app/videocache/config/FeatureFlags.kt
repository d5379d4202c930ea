/*
 * Process-wide bit set: addFlags only ORs bits in, and the checks test bits 1, 2 and 4.
 */
package app.videocache.config

object FeatureFlags {
    var flags: Long = 0

    fun addFlags(bits: Long) {
        flags = flags or bits
    }

    fun isBit1Clear() = (flags and 1) == 0L

    fun isBit2Set() = (flags and 2) != 0L

    fun isBit4Clear() = (flags and 4) == 0L
}
