package app.encoding

import java.io.Flushable

/**
 * Sink for ZigZag varints, little-endian doubles, length-prefixed strings and raw bytes; callers
 * flush when done.
 */
abstract class ProtoWriter : Flushable {

    abstract fun begin()

    abstract fun end()

    abstract fun reset()

    /**
     * Writes a single null value.
     */
    abstract fun writeNullValue()

    abstract fun writeDouble(value: Double)

    /**
     * Writes an int32 at the current location, ZigZag encoded.
     */
    abstract fun writeVarInt32(value: Int)

    /**
     * Writes an int64 at the current location, ZigZag encoded.
     */
    abstract fun writeVarInt64(value: Long)

    /**
     * Writes a String, or a zero byte if `string` is empty.
     */
    abstract fun writeString(string: String)

    /**
     * Writes raw bytes at the current location.
     */
    abstract fun writeRawBytes(bytes: ByteArray?, offset: Int, length: Int)

    /**
     * Writes a zero byte value at the current location.
     */
    abstract fun writeEmptyBytes()

    /**
     * Callers use this for optional fields; what is skipped depends on the implementation.
     */
    abstract fun writeInt32IfNonZero(value: Int)

    abstract fun writeInt64IfNonZero(value: Long)

}
