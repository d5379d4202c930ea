/*
 * Writes the ProtoWriterBase primitives straight to an OutputStream. Varints are ZigZag-encoded:
 * values that need one or two bytes are written inline, while longer ones are built in a
 * per-instance 12-byte scratch array by BinaryEncoder and written in one call. Doubles go out as 8
 * little-endian bytes. The stream comes from the constructor and can be swapped through
 * setOutputStream, which ProtoWriterProvider uses to reuse a writer.
 */
package app.encoding

import java.io.OutputStream

internal class OutputStreamProtoWriter(outputStream: OutputStream?) : ProtoWriterBase() {

    private lateinit var out: OutputStream

    //varint编码用的临时缓冲区
    private val scratch = ByteArray(12)

    init {
        setOutputStream(outputStream = outputStream)
    }

    fun setOutputStream(outputStream: OutputStream?): OutputStreamProtoWriter {
        if (outputStream == null) {
            throw NullPointerException("OutputStream cannot be null!")
        }
        this.out = outputStream
        return this
    }

    override fun flush() {
        out.flush()
    }

    /**
     * Allocates a fresh 8-byte array on each call instead of using scratch.
     */
    override fun writeDouble(value: Double) {
        val buffer = ByteArray(Double.SIZE_BYTES)
        val size = BinaryEncoder.encodeDoubleLe(value = value, buf = buffer, offset = 0)
        out.write(buffer, 0, size)
    }


    override fun writeVarInt32(value: Int) {
        //ZigZag编码：把负数映射为正奇数(0->0; -1->1; 1->2; -2->3; 3->6)，
        //这样绝对值不大的负数在varint中也只占很少的字节
        val zigzag = (value shl 1) xor (value shr 31)

        if (zigzag and 0x7f.inv() == 0) { //<=127
            out.write(zigzag) //直接写入最后一个byte,此时最高位为0
        } else {
            // Two bytes cover 14 bits. For example, 300 zigzags to 600, and write keeps only the
            // low 8 bits, so 0xD8 and then 0x04 go out.
            if (zigzag and 0x3fff.inv() == 0) { //<16384
                out.write(zigzag or 0x80) //先写入低七位，并把最高位置为1
                out.write(zigzag ushr 7) //再写入剩余的高七位
            } else {
                // The unzigzagged value is passed because encodeVarInt32 applies ZigZag itself.
                val length = BinaryEncoder.encodeVarInt32(value = value, buf = scratch, offset = 0)
                out.write(scratch, 0, length)
            }
        }
    }

    override fun writeVarInt64(value: Long) {
        //zigzag后的值不超过int最大值时逐字节直接写入，其余则使用encodeVarInt64
        val zigzag = (value shl 1) xor (value shr 63)
        if (zigzag and 0x7fffffffL.inv() == 0L) { //<=2147483647(int最大值)

            var valAfterWrite = zigzag.toInt()

            //只用了五个字节，因为值最大为int
            while (valAfterWrite and 0x7f.inv() != 0) {
                //这里并不存在负数
                out.write(((valAfterWrite or 0x80) and 0xff).toByte().toInt())
                valAfterWrite = valAfterWrite ushr 7
            }
            out.write(valAfterWrite)
        } else {
            val length = BinaryEncoder.encodeVarInt64(value = value, buf = scratch, offset = 0)
            out.write(scratch, 0, length)
        }
    }

    override fun writeRawBytes(bytes: ByteArray?, offset: Int, length: Int) {
        out.write(bytes, offset, length)
    }

    override fun writeZeroByte() {
        out.write(0)
    }

}
