package videocache.flow

/**
 * Receives the bytes a chain produces, and through isEnd reports whether the whole stream length
 * has been written.
 */
interface SocketDataWriter {
    fun setCacheMode(mode: Int)
    /**
     * Writes data to socketWriter.
     */
    fun write(data: ByteArray, offset: Long, length: Int)

    /**
     * Flushes any buffers and data to socketWriter socketWriter.
     */
    fun flush()

    /**
     * Seeks position to socketWriter socketWriter.
     */
    fun seek(position: Long)

    /**
     * close socketWriter
     */
    fun close()

    /**
     * get position to socketWriter before
     */
    fun position(): Long

    /**
     * 返回是否已经全部写入. 视频流的总长度是否和已写入的相等
     */
    fun isEnd(): Boolean
}
