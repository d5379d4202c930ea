/*
 * Encodes numbers into a caller-supplied byte array at a given offset and returns how many bytes
 * were written. The caller must leave room for 8 bytes for a double, and up to 5 or 10 bytes for
 * 32- or 64-bit varints.
 */
package app.encoding

internal object BinaryEncoder {

    @JvmStatic
    fun encodeDoubleLe(value: Double, buf: ByteArray, offset: Int): Int {
        val low: Int
        val high: Int
        // The raw IEEE-754 bits are split into two halves. For example, 1.0 gives low 0 and high
        // 0x3FF00000, which are written as 00 00 00 00 00 00 F0 3F.
        val bits = value.toRawBits()
        low = bits.toInt() //ToInt：低字节的[int类型的值]
        high = (bits ushr 32).toInt() //高字节的[int类型的值]
        buf[offset] = (low and 0xFF).toByte()
        buf[offset + 4] = (high and 0xFF).toByte()

        buf[offset + 5] = (high ushr 8 and 0xFF).toByte()
        buf[offset + 1] = (low ushr 8 and 0xFF).toByte()

        buf[offset + 6] = (high ushr 16 and 0xFF).toByte()
        buf[offset + 2] = (low ushr 16 and 0xFF).toByte()

        buf[offset + 7] = (high ushr 24 and 0xFF).toByte()
        buf[offset + 3] = (low ushr 24 and 0xFF).toByte()
        return 8 //固定为8个字节
    }

    /**
     * Applies ZigZag itself, so callers pass the signed value. For example, 300 zigzags to 600,
     * which gives the bytes 0xD8 0x04 and a return of 2.
     */
    @JvmStatic
    fun encodeVarInt32(value: Int, buf: ByteArray, offset: Int): Int {
        var curOffset = offset

        //将负数转换为正数，可以方便后面的计算[二进制表示],即把符号位(首位)移到了最后一位
        var v = value shr 31 xor (value shl 1)
        while (v and 0x7f.inv() != 0) {
            buf[curOffset++] = ((v and 0x7f or 0x80) and 0xff).toByte() //首位置为1，其余取原本的值

            v = v ushr 7
        }

        //v<=127
        buf[curOffset++] = (v and 0xff).toByte() //直接去后8位

        return curOffset - offset
    }

    @JvmStatic
    fun encodeVarInt64(value: Long, buf: ByteArray, offset: Int): Int {
        var curOffset = offset

        var v = value shr 63 xor (value shl 1)
        while ((v and 0x7fL.inv()) != 0L) {
            //默认首位置为1
            buf[curOffset++] = ((v and 0x7fL or 0x80L) and 0xffL).toByte()

            v = v ushr 7
        }

        buf[curOffset++] = (v and 0xffL).toByte()

        return curOffset - offset
    }

}
