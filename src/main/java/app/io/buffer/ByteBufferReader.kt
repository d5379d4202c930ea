/*
 * Reads a little-endian byte block from an open file at a given offset without moving the file
 * position.
 */
package app.io.buffer

import android.system.Os
import app.file.FileHandle
import java.io.FileDescriptor
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 从文件中读取从偏移地址 [offset] 开始，大小为 [size] 的小端序缓冲区，读取失败时返回 null。
 */
fun FileHandle.readAt(offset: Long, size: Int = 4096): ByteBuffer? {
    val buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
    return try {
        // The buffer is not flipped: its position is left just after the bytes read.
        Os.pread(fileDescriptor as FileDescriptor, buffer, offset)
        return buffer
    } catch (t: Throwable) {
        return null
    }
}
