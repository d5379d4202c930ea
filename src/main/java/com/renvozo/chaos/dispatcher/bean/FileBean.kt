/*
 * Describes one encoded file variant by filename, codec, resolution and bitrate. parse and encode
 * use the same four JSON keys, and copyForm overwrites an existing instance in place.
 */
package com.renvozo.chaos.dispatcher.bean

import androidx.annotation.Keep
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

@Keep
class FileBean : Serializable {
    var filename: String? = null
    var codec: String? = null
    var resolution = 0
    var bitrate = 0

    constructor()

    constructor(filename: String, codec: String, resolution: Int, bitrate: Int) {
        this.filename = filename
        this.codec = codec
        this.resolution = resolution
        this.bitrate = bitrate
    }

    /**
     * Copies all four fields into this object, so holders of this reference see the new values.
     */
    fun copyForm(bean: FileBean) {
        filename = bean.filename
        codec = bean.codec
        resolution = bean.resolution
        bitrate = bean.bitrate
    }

    fun encode(): JSONObject {
        val json = JSONObject()
        try {
            // org.json removes a key when its value is null, so a null filename or codec is
            // dropped here. Parsing the result back then yields "" for it.
            json.put(FIELD_FILENAME, filename)
            json.put(FIELD_CODEC, codec)
            json.put(FIELD_RESOLUTION, resolution)
            json.put(FIELD_BITRATE, bitrate)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("{")
        sb.append("filename").append(" = ").append(filename).append(", ")
        sb.append("codec").append(" = ").append(codec).append(", ")
        sb.append("resolution").append(" = ").append(resolution).append(", ")
        sb.append("bitrate").append(" = ").append(bitrate)
        sb.append("}")
        return sb.toString()
    }

    companion object {
        private const val FIELD_FILENAME = "filename"
        private const val FIELD_CODEC = "codec"
        private const val FIELD_RESOLUTION = "resolution"
        private const val FIELD_BITRATE = "bitrate"

        /**
         * Missing keys become "" for strings and 0 for numbers, so this never returns null.
         */
        fun parse(jsonObject: JSONObject): FileBean {
            val filename = jsonObject.optString(FIELD_FILENAME)
            val codec = jsonObject.optString(FIELD_CODEC)
            val resolution = jsonObject.optInt(FIELD_RESOLUTION)
            val bitrate = jsonObject.optInt(FIELD_BITRATE)
            return FileBean(filename, codec, resolution, bitrate)
        }
    }
}
