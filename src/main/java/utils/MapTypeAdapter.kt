package utils

import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads JSON objects into LinkedTreeMap keeping whole numbers as Long (Gson's default would make
 * every number a Double, so "appId": 7029... would lose digits).
 */
class MapTypeAdapter : TypeAdapter<Any?>() {
    override fun read(reader: JsonReader): Any? = when (reader.peek()) {
        JsonToken.BEGIN_ARRAY -> ArrayList<Any?>().also { list ->
            reader.beginArray()
            while (reader.hasNext()) list.add(read(reader))
            reader.endArray()
        }
        JsonToken.BEGIN_OBJECT -> LinkedTreeMap<String, Any?>().also { map ->
            reader.beginObject()
            while (reader.hasNext()) map[reader.nextName()] = read(reader)
            reader.endObject()
        }
        JsonToken.STRING -> reader.nextString()
        JsonToken.NUMBER -> {
            val text = reader.nextString()
            text.toLongOrNull() ?: text.toDouble()
        }
        JsonToken.BOOLEAN -> reader.nextBoolean()
        else -> {
            reader.nextNull()
            null
        }
    }

    override fun write(writer: JsonWriter, value: Any?) {
        throw UnsupportedOperationException("MapTypeAdapter only reads")
    }
}
