/*
 * Finds the ZIP end-of-central-directory record by reading from 22 bytes before the end of the
 * file, which is the record's minimum size.
 */
package app.zip2

import app.io.buffer.readAt
import app.file.FileHandle
import zip.EocdLocator

/**
 * 寻找End of central directory record(存储在zip文件的末尾)
 */
class EocdReader : EocdLocator {

    override fun locate(fileLength: Long, fd: FileHandle): EocdLocator.Record? {
        // 从文件末尾往前22个字节处读取
        val byteBuffer =
            fd.readAt(fileLength - 22)
                ?: return null
        val signature: Long = byteBuffer.getLong(0)
        val cdOffset: Int = byteBuffer.getInt(16)
        val cdSize: Int = byteBuffer.getInt(12)
        // Returns null unless the signature matches and both central-directory values are at least
        // 32.
        return EocdLocator.Record(signature, cdSize, cdOffset).takeIf {
            signature == 101010256L && cdOffset >= 32 && cdSize >= 32
        }
    }

}
