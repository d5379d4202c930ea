package zip

import app.file.FileHandle

/** Finds the end-of-central-directory record of a zip file of the given length; null when there is none. */
interface EocdLocator {
    fun locate(fileLength: Long, fd: FileHandle): Record?

    class Record(val signature: Long, val cdSize: Int, val cdOffset: Int)
}
