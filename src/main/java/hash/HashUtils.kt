package hash

/** Pieces of MurmurHash3 (x64, 128 bit). */
object HashUtils {
    /** The 8 bytes at [offset], little-endian. */
    fun readLong(bytes: ByteArray, offset: Int): Long {
        var v = 0L
        for (i in 7 downTo 0) v = (v shl 8) or (bytes[offset + i].toLong() and 0xffL)
        return v
    }

    /** The final mix that spreads every input bit over the whole value. */
    fun fmix64(value: Long): Long {
        var k = value
        k = k xor (k ushr 33)
        k *= -49064778989728563L
        k = k xor (k ushr 33)
        k *= -4265267296055464877L
        return k xor (k ushr 33)
    }
}
