/*
 * Hands out writers from one shared provider instance, rebinding a passed-in writer to the new
 * stream when it can instead of allocating a new one.
 */
package app.encoding

import java.io.OutputStream

class ProtoWriterProvider {

    companion object {

        private val instance = ProtoWriterProvider()

        @JvmStatic
        fun getInstance(): ProtoWriterProvider {
            return instance
        }

    }

    //已有的OutputStreamProtoWriter会被复用，否则新建一个
    fun obtainWriter(outputStream: OutputStream?, viewWriter: ProtoWriterBase?): ProtoWriterBase {
        // This is an exact class match, so subclasses and null each get a new writer.
        return if (viewWriter?.javaClass == OutputStreamProtoWriter::class.java) {
            (viewWriter as OutputStreamProtoWriter).setOutputStream(outputStream = outputStream)
        } else {
            OutputStreamProtoWriter(outputStream = outputStream)
        }
    }

}
