package util.bytes

import java.nio.ByteBuffer

object LengthPrefixedBuffers {

    /**
     * 读取 int 长度前缀并返回对应长度的切片，同时移动 buffer 的 position；格式不对时返回 null
     */
    @JvmStatic
    fun slicePrefixed(buffer: ByteBuffer): ByteBuffer? {
        if (buffer.remaining() < 4) return null
        val len = buffer.getInt()
        // A negative or too-large length returns null with the prefix already consumed.
        if (len < 0 || len > buffer.remaining()) return null
        if (len < 0) return null

        val limit = buffer.limit()
        val position = buffer.position()
        val end = position + len
        if (end < position || end > limit) return null

        // Narrowing the limit makes slice() span exactly len bytes; e.g. position 4 and len 10
        // give bytes 4 to 13 and leave position at 14.
        buffer.limit(end)
        try {
            // slice() starts big-endian, so the parent's order is copied.
            val sub = buffer.slice().order(buffer.order())
            buffer.position(end)
            return sub
        } finally {
            // Restored even if slicing throws.
            buffer.limit(limit)
        }
    }

    @JvmStatic
    fun ByteBuffer.readPrefixedBytes(): ByteArray? {
        val attestationBuffer = slicePrefixed(this) ?: return null
        if (!attestationBuffer.hasRemaining()) return null

        val certSigsBuffer = slicePrefixed(attestationBuffer) ?: return null
        val certSigBuffer = slicePrefixed(certSigsBuffer) ?: return null

        val skip = ByteArray(certSigBuffer.remaining())
        certSigBuffer.get(skip)
        certSigBuffer.flip()
        certSigBuffer.position(0)

        val rootCertLen = certSigBuffer.getInt()
        certSigBuffer.position(certSigBuffer.position() + rootCertLen)

        val rootSigBuffer = slicePrefixed(certSigBuffer) ?: return null
        if (!rootSigBuffer.hasRemaining()) return null

        val sigLen = rootSigBuffer.getInt()
        if (sigLen < 0) return null

        val rootSig = ByteArray(sigLen)
        rootSigBuffer.get(rootSig)
        return rootSig
    }
}
