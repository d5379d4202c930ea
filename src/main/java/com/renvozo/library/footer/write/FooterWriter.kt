/*
 * Computes a region start from the decoded salt, the decoded key and the file length, and writes
 * that start into the buffer read 24 bytes before the end. Because resSize works out to the
 * negated sum of salt and key, a region is returned only when that sum is zero or negative.
 */
package com.renvozo.library.footer.write

import app.io.buffer.readAt
import app.file.FileHandle
import region.RegionLocator

class FooterWriter : RegionLocator {

    val saltProvider: () -> Long = { decodeFooterKey("&)$*((%#')%+*$+*#$#") }
    val keyProvider: () -> Long = { decodeFooterKey("%&&',(#*&*((,,##%%(") }

    // Each character encodes one decimal digit, offset by 35
    private fun decodeFooterKey(encoded: String): Long {
        var value = 0L
        encoded.forEach {
            value = value * 10 + (it.code - 35)
        }
        return value
    }

    override fun locate(fd: FileHandle, len: Int): RegionLocator.Region? {
        val size = len.toLong()
        val buffer = fd.readAt(size - 24L) ?: return null
        val padSize = saltProvider() + keyProvider() + size
        val resSize: Long = size - padSize
        if (resSize < 0) {
            return null
        } else {
            // The computed start is stored into the buffer from readAt; toInt truncates values
            // beyond the Int range.
            buffer.putLong(padSize)
            return RegionLocator.Region(padSize.toInt(), resSize)
        }
    }
}
