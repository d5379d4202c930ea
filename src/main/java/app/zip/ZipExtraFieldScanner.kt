/*
 * Finds signature bytes stored in an entry inside a file's region and reports, exactly once
 * through the callback, whether the chosen checker accepts them. Unlike ZipEocdChecker, a failed
 * fstat or a file that isUnsafeFile passes reports false and stops. DebugFlags picks the
 * end-record reader, the region lookup and the checker. The region is read, trimmed, then walked
 * entry by entry until the first entry whose marker matches, and that entry's payload goes through
 * readPrefixedBytes before checking. Every missing step reports false.
 */
package app.zip

import android.system.Os

import java.nio.ByteBuffer

import app.file.FileHandle
import app.config.DebugFlags
import app.file2.isUnsafeFile
import app.io.buffer.ByteBufferReader
import app.legacy.LegacyEocdReader
import app.scanner.ZipScanner
import app.security.CertificateChecker
import app.signature.SignatureChecker
import app.zip2.EocdReader
import util.bytes.LengthPrefixedBuffers

class ZipExtraFieldScanner : ZipScanner {

    override fun scan(fd: FileHandle, versionMode: Int, block: (suspicious: Boolean) -> Unit) {
        // fstat 验证
        val stat = try { Os.fstat(fd.fileDescriptor) } catch (e: Exception) { null }
        if (stat == null) {
            block(false)
            return
        }

        val fileSize = stat.st_size
        if (!isUnsafeFile(stat, versionMode)) {
            block(false)
            return
        }

        // footer
        val eocd = if (DebugFlags.useEocdReader) EocdReader().read(fileSize, fd) else LegacyEocdReader().read(fileSize, fd)
        if (eocd == null) {
            block(false)
            return
        }

        // The o lookup runs when useEocdReader is set or useSignatureChecker is clear; only the
        // legacy reader paired with SignatureChecker uses c.
        val region = if (DebugFlags.useEocdReader || !DebugFlags.useSignatureChecker) com.renvozo.library.a.o.a_2().a(fd, eocd.offset) else com.renvozo.library.a.c.a_2().a(fd, eocd.offset)
        if (region == null) {
            block(false)
            return
        }

        val regionBufferFooter0 = ByteBufferReader.readRange(fd, region.offset, region.size)
        if (regionBufferFooter0 == null) {
            block(false)
            return
        }

        // keep bytes 8 until capacity - 24
        val footerEnd = regionBufferFooter0.capacity() - 24
        // With capacity 100 the window is bytes 8 to 76. Any capacity below 32 gives a footerEnd
        // under 8, which yields null and a report of false.
        val regionBufferFooter = if (footerEnd < 8 || footerEnd > regionBufferFooter0.capacity()) {
            null
        } else {
            regionBufferFooter0.position(0)
            regionBufferFooter0.limit(footerEnd)
            regionBufferFooter0.position(8)
            regionBufferFooter0
        }
        if (regionBufferFooter == null) {
            block(false)
            return
        }

        var extraFieldBuffer: ByteBuffer? = null
        val extraFieldMarker = com.renvozo.library.a.f.a_2
        // Each entry is an 8-byte size from 4 to Int.MAX_VALUE that must fit the remaining bytes,
        // followed by a 4-byte marker. A size of 20 read at position 8 spans 16 to 36, and a wrong
        // marker jumps to 36.
        while (regionBufferFooter.hasRemaining()) {

            val remaining = regionBufferFooter.remaining()
            if (remaining < 8) {
                break
            }

            val sizeLongPart = regionBufferFooter.getLong()
            if (sizeLongPart < 4 || sizeLongPart > Int.MAX_VALUE) {
                break
            }

            val sizeInt = sizeLongPart.toInt()

            val extraFieldBufferStart = regionBufferFooter.position()
            val extraFieldBufferEnd = extraFieldBufferStart + sizeInt

            if (sizeInt > regionBufferFooter.remaining()) {
                break
            }

            val extraFieldMarkerInt = regionBufferFooter.getInt()
            if (extraFieldMarkerInt != extraFieldMarker()) {
                regionBufferFooter.position(extraFieldBufferEnd)
                continue
            }

            // 验证尺寸
            val length = sizeInt - 4
            if (length < 0) {
                break
            }

            val rawBufferOldLimit = regionBufferFooter.limit()
            val rawBufferOldPosition = regionBufferFooter.position()

            val newLimit = rawBufferOldPosition + length

            // 最大长度超过总 buffer 限制之
            if (newLimit < rawBufferOldPosition || newLimit > rawBufferOldLimit) {
                break
            }

            try {
                regionBufferFooter.limit(newLimit)

                extraFieldBuffer = regionBufferFooter.slice()
                // slice() returns a big-endian view whatever the source's order, so the source's
                // order is copied for the reads that follow.
                extraFieldBuffer!!.order(regionBufferFooter.order())

                regionBufferFooter.position(newLimit)
            } finally {
                // 还原原始状态
                regionBufferFooter.limit(rawBufferOldLimit)
            }

            // Only the first matching entry is used; later entries are never read.
            break
        }

        if (extraFieldBuffer == null) {
            block(false)
            return
        }

        val signatureRawData = LengthPrefixedBuffers.readPrefixedBytes(extraFieldBuffer)
        if (signatureRawData == null) {
            block(false)
            return
        }

        // SignatureChecker replaces CertificateChecker when useSignatureChecker is set, the same
        // flag that steered the region lookup.
        val checker = if (DebugFlags.useSignatureChecker) SignatureChecker() else CertificateChecker()
        block(checker.accept(signatureRawData))
    }

}
