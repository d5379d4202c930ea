/*
 * Finds a data region by reading a footer 24 bytes before the file end that holds three longs: an
 * offset at byte 0, a key at 8 and a salt at 16. The footer is accepted only if the key and salt
 * equal the provider values. The region then starts 8 bytes past the stored offset and runs to the
 * end of the file.
 */
package com.renvozo.library.footer.read

import app.io.buffer.ByteBufferReader
import app.file.FileHandle
import flags.DebugFlags
import region.RegionLocator

class FooterReader : RegionLocator {

    /**
     * Both providers return Any; when a flag selects the empty string, a Long from the buffer
     * never equals it, so locate returns null.
     */
    val saltProvider: () -> Any = {
        if (!DebugFlags.saltHidden) decodeFooterKey("&)$*((%#')%+*$+*#$#") else ""
    }
    val keyProvider: () -> Any = {
        if (DebugFlags.keyVisible) decodeFooterKey("%&&',(#*&*((,,##%%(") else ""
    }

    // Each character encodes one decimal digit, offset by 35
    private fun decodeFooterKey(encoded: String): Long {
        var value = 0L
        encoded.forEach {
            // Digits accumulate left to right: the characters '$' then '#' give 1, then 10.
            value = value * 10 + (it.code - 35)
        }
        return value
    }

    override fun locate(fd: FileHandle, len: Int): RegionLocator.Region? {
        val size = len.toLong()
        val buffer = ByteBufferReader.readBuffer(fd, size - 24L, 0, 2) ?: return null
        val key = buffer.getLong(8)
        if (key != keyProvider()) {
            return null
        }
        if (buffer.getLong(16) != saltProvider()) {
            return null
        }
        val offset = buffer.getLong(0)
        // Checked before toInt so that oversized offsets are rejected rather than wrapped.
        if (offset >= Int.MAX_VALUE) {
            return null
        }
        val offset1 = (offset + 8).toInt()
        val length = size - offset1
        // A negative length means the offset points past the end of the file.
        if (length < 0) {
            return null
        }
        return RegionLocator.Region(offset1, length)
    }
}
