package app.stream

import java.io.IOException
import videocache.flow.SocketDataWriter

/**
 * Reads stream data from a byte position and writes downloaded bytes at one; readSample accepts
 * a null writer.
 */
interface SampleReader {
    fun readSample(data: SocketDataWriter?, position: Long, length: Int): Int
    @Throws(IOException::class)
    fun writeBytes(position: Long, data: ByteArray, length: Int): Boolean
}
