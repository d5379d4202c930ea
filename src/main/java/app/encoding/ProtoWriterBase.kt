/*
 * Fills in the ProtoWriter contract on top of a subclass's writeZeroByte, writeVarInt32 and
 * writeRawBytes; begin, end and reset do nothing here.
 */
package app.encoding

abstract class ProtoWriterBase : ProtoWriter() {

    override fun begin() {

    }

    override fun end() {

    }

    override fun reset() {

    }

    override fun writeNullValue() {
        writeZeroByte()
    }

    override fun writeInt32IfNonZero(value: Int) {
        writeVarInt32(value)
    }

    override fun writeInt64IfNonZero(value: Long) {
        // Only nonzero values are written; zero writes nothing.
        if (value != 0L) {
            writeVarInt64(value)
        }
    }

    override fun writeEmptyBytes() {
        writeZeroByte()
    }

    protected abstract fun writeZeroByte()

    override fun writeString(string: String) {
        if (string.isEmpty()) {
            writeZeroByte()
        } else {
            // The length goes out ZigZag-encoded, so "hi" writes 04 68 69. The empty case's single
            // zero byte matches a zero length.
            val bytes = string.toByteArray(charset = Charsets.UTF_8)
            //Byte array不需要长度信息，string需要（也就是这里首先要写入输入流中的bytes长度总和）
            writeVarInt32(bytes.size)
            writeRawBytes(bytes = bytes, offset = 0, length = bytes.size)
        }
    }

}
