package region

import app.file.FileHandle

/**
 * Finds a region (start offset and length) inside a file of the given length; null when there is
 * none.
 */
interface RegionLocator {
    fun locate(fd: FileHandle, len: Int): Region?

    class Region(val offset: Int, val length: Long)
}
