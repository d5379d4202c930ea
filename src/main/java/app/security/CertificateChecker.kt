/*
 * Accepts a byte array only when a single Long folded from its seeded MurmurHash3-style 128-bit
 * hash equals one of six fixed values; input is consumed in 16-byte blocks, then a tail of up to
 * 15 bytes, then finalized.
 */
package app.security

import hash.HashUtils
import io.callback.ByteFilter

/**
 * 证书校验类
 * 对证书数据计算 MurmurHash3 (x64, 128 位) 形式的哈希，并与允许的哈希值比对
 */
class CertificateChecker : ByteFilter {
    override fun accept(certificates: ByteArray): Boolean {
        val length = certificates.size
        var h2 = 567234993L
        // Length rounded down to a multiple of 16; for 37 bytes blockEnd is 32, so two blocks run.
        val blockEnd = length and 0xf.inv()
        var h1 = h2
        var offset = 0
        // 按 16 字节分块处理
        while (offset < blockEnd) {
            val k1 = HashUtils.readLong(certificates, offset)
            val k2 = HashUtils.readLong(certificates, offset + 8)
            h1 = (((k1 * -8663945395140668459L).rotateLeft(31) * 5545529020109919103L xor h1).rotateLeft(27) + h2) *
                5L + 1390208809L
            h2 = ((h2 xor (5545529020109919103L * k2).rotateLeft(33) * -8663945395140668459L).rotateLeft(31) + h1) *
                5L + 944331445L
            offset += 16
        }
        // 处理剩余不足 16 字节的部分
        val tail = length and 0xf
        var k = 0L
        // Tail bytes at offsets 8 to 14 are packed little-endian into k and mixed into h2 only.
        if (tail >= 9) {
            if (tail >= 15) k = (certificates[blockEnd + 14].toLong() and 0xffL) shl 48
            if (tail >= 14) k = k or ((certificates[blockEnd + 13].toLong() and 0xffL) shl 40)
            if (tail >= 13) k = k or ((certificates[blockEnd + 12].toLong() and 0xffL) shl 32)
            if (tail >= 12) k = k or ((certificates[blockEnd + 11].toLong() and 0xffL) shl 24)
            if (tail >= 11) k = k or ((certificates[blockEnd + 10].toLong() and 0xffL) shl 16)
            if (tail >= 10) k = k or ((certificates[blockEnd + 9].toLong() and 0xffL) shl 8)
            h2 = h2 xor ((k or (certificates[blockEnd + 8].toLong() and 0xffL)) * 5545529020109919103L).rotateLeft(33) *
                -8663945395140668459L
        }
        // Assigning rather than or-ing discards the bytes used for h2 before k is reused for h1;
        // this byte needs no mask because shl 56 drops its sign-extension bits.
        if (tail >= 8) k = certificates[blockEnd + 7].toLong() shl 56
        if (tail >= 7) k = k or ((certificates[blockEnd + 6].toLong() and 0xffL) shl 48)
        if (tail >= 6) k = k or ((certificates[blockEnd + 5].toLong() and 0xffL) shl 40)
        if (tail >= 5) k = k or ((certificates[blockEnd + 4].toLong() and 0xffL) shl 32)
        if (tail >= 4) k = k or ((certificates[blockEnd + 3].toLong() and 0xffL) shl 24)
        if (tail >= 3) k = k or ((certificates[blockEnd + 2].toLong() and 0xffL) shl 16)
        if (tail >= 2) k = k or ((certificates[blockEnd + 1].toLong() and 0xffL) shl 8)
        if (tail >= 1) {
            h1 = h1 xor ((k or (certificates[blockEnd].toLong() and 0xffL)) * -8663945395140668459L).rotateLeft(31) *
                5545529020109919103L
        }
        // The length is xored into both halves, which are cross-added before each goes through
        // fmix64.
        val len = length.toLong()
        val h2WithLength = len xor h2
        val h1Combined = (h1 xor len) + h2WithLength
        val h2Combined = h2WithLength + h1Combined
        val mixed1 = HashUtils.fmix64(h1Combined)
        val mixed2 = HashUtils.fmix64(h2Combined)
        // Equals mixed1 + 2 * mixed2 with wrapping overflow, collapsing both halves into one Long.
        val hash = mixed2 + (mixed1 + mixed2)
        val acceptedHashes = arrayOf(
            2552005312821224733L, 7410987211345342428L, -1907017254516811075L, 5826225212908682292L,
            -6554450354752283179L, 8881474302001351314L
        )
        // Empty input skips blocks and tail, so its hash depends only on the seed and zero length;
        // the scan returns true at the first match.
        for (value in acceptedHashes) {
            if (value == hash) {
                return true
            }
        }
        return false
    }
}
