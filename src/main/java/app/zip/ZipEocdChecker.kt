/*
 * Checks an open file first through fstat and then through the signature data reached from its end
 * record, reporting through the callback. The callback can fire twice: first with the isUnsafeFile
 * verdict, then with false when any later step finds nothing, or else with CertificateChecker's
 * verdict on the length-prefixed bytes. A failed fstat reports true once and returns at once.
 */
package app.zip

import android.system.Os

import app.file.FileHandle
import app.eocd.EocdParser
import app.file2.isUnsafeFile
import app.io.buffer.ByteBufferReader
import app.scanner.ZipScanner
import app.security.CertificateChecker
import util.bytes.LengthPrefixedBuffers

class ZipEocdChecker : ZipScanner {

    override fun scan(fd: FileHandle, versionMode: Int, block: (suspicious: Boolean) -> Unit) {

        val stat = try {
            Os.fstat(fd.fileDescriptor)
        } catch (e: Exception) {
            null
        }
        if (stat == null) {
            // abnormal
            block(true)
            return
        }

        // fstat 验证
        val isBlockFile = isUnsafeFile(stat, versionMode)
        block(isBlockFile)

        var eocd: EocdParser.EocdInfo? = null
        // The candidate is kept only when the signature matches and both the size and the offset
        // read at 12 and 16 are at least 32; otherwise the second report is false.
        val eocdBuffer = ByteBufferReader.readAt(fd, -22L, 0, 2)
        if (eocdBuffer != null) {
            val signature = eocdBuffer.getLong(0)
            val centralDirSize = eocdBuffer.getInt(12)
            val centralDirOffset = eocdBuffer.getInt(16)
            val candidate = EocdParser.EocdInfo(signature, centralDirSize, centralDirOffset)
            // 101010256 == 0x06054b50, the end of central directory signature
            if (signature == 101010256L && centralDirOffset >= 32 && centralDirSize >= 32) {
                eocd = candidate
            }
        }
        if (eocd == null) {
            block(false)
            return
        }

        val region = com.renvozo.library.a.o.a_2().a(fd, eocd.offset)
        if (region == null) {
            block(false)
            return
        }

        val regionBuffer = ByteBufferReader.readRange(fd, region.offset, region.size)
        if (regionBuffer == null) {
            block(false)
            return
        }

        // Reads the length-prefixed bytes from the region; a null result ends the scan with false.
        val signatureRawData = LengthPrefixedBuffers.readPrefixedBytes(regionBuffer)
        if (signatureRawData == null) {
            block(false)
            return
        }

        val accept = CertificateChecker().accept(signatureRawData)
        block(accept)
    }

}
