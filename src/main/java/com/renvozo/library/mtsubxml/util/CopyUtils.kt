/*
 * Copies serializable objects by writing them out and reading them back through in-memory Java
 * serialization, and maps ProgressCheckData into a ProgressCheckDataForH5.
 */
package com.renvozo.library.mtsubxml.util

import com.renvozo.library.mtsub.bean.ProgressCheckData
import com.renvozo.library.mtsub.bean.ProgressCheckDataForH5
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object CopyUtils {
    /**
     * 深拷贝。注意：此方法无法拷贝 static 变量、transient 属性的值。
     */
    fun <T : Serializable> deepCopy(obj: T): T {
        // Every object reachable from obj must also be Serializable, or writeObject throws; the
        // catch rethrows the same throwable, so callers see the original exception.
        try {
            val outputStream: ByteArrayOutputStream = ByteArrayOutputStream()
            val objectOutputStream: ObjectOutputStream = ObjectOutputStream(outputStream)
            objectOutputStream.writeObject(obj)
            val inputStream: ByteArrayInputStream = ByteArrayInputStream(outputStream.toByteArray())
            val objectInputStream: ObjectInputStream = ObjectInputStream(inputStream)
            @Suppress("UNCHECKED_CAST")
            return objectInputStream.readObject() as T
        } catch (throwable: Throwable) {
            throw throwable
        }
    }

    fun toProgressCheckDataForH5(progressCheckData: ProgressCheckData) : ProgressCheckDataForH5{
        return ProgressCheckDataForH5(
            progressCheckData.transaction_type,
            progressCheckData.transaction_id.toString(),
            progressCheckData.transaction_status,
            progressCheckData.delivery_status,
            progressCheckData.pay_status,
        )
    }
}
