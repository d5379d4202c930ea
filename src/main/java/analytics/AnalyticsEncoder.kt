/*
 * Serializes analytics values into a ProtoWriter, and every method first writes a presence flag
 * through writeInt32IfNonZero: 0 when the value is absent, empty or not positive, and 1 when a
 * value follows. Scalars follow the flag directly. Map-shaped data is framed by end(), an entry
 * count, reset() before each entry, and a closing writeNullValue(). List-shaped data is framed by
 * begin(), a count, reset() before each item, and a closing writeEmptyBytes(). Malformed JSON
 * never throws out of these methods: it is logged, defaulted or written as flag 0.
 */
package analytics

import android.text.TextUtils
import app.encoding.ProtoWriter
import java.io.IOException
import app.device.JsonWrapper
import logging.SdkLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AnalyticsEncoder {

    /**
     * Only strictly positive values are written. For example, 2.5 writes flag 1 and then 2.5,
     * while 0.0 or -1.5 writes only flag 0.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun encodeDouble(encoder: ProtoWriter, d: Double) {
        if (d <= 0) {
            encoder.writeInt32IfNonZero(0)
        } else {
            encoder.writeInt32IfNonZero(1)
            encoder.writeDouble(d)
        }
    }

    /**
     * A value of 42 writes flag 1 and then varint 42, while 0 or -3 writes only flag 0, so
     * negative longs are never encoded.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun encodeLong(encoder: ProtoWriter, l: Long) {
        if (l <= 0) {
            encoder.writeInt32IfNonZero(0)
        } else {
            encoder.writeInt32IfNonZero(1)
            encoder.writeVarInt64(l)
        }
    }

    /**
     * Both null and "" write flag 0. A whitespace-only string is not empty, so it is written with
     * flag 1.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun encodeString(encoder: ProtoWriter, s: String?) {
        if (s.isNullOrEmpty()) {
            encoder.writeInt32IfNonZero(0)
        } else {
            encoder.writeInt32IfNonZero(1)
            encoder.writeString(s)
        }
    }

    /**
     * Absent, unparseable or key-less JSON all write flag 0. For example, {"a":"x","b":"y"} writes
     * 1, end(), count 2, then reset(), "a", "x", reset(), "b", "y", and finally writeNullValue().
     */
    @JvmStatic
    @Throws(IOException::class)
    fun encodeJsonObject(encoder: ProtoWriter, s: String?) {
        // The parse result can be null, and the next check treats that the same as an empty
        // object.
        val json = if (s.isNullOrEmpty()) null else JsonWrapper.parse(s)
        if (json == null || json.get().length() <= 0) {
            encoder.writeInt32IfNonZero(0)
        } else {
            encoder.writeInt32IfNonZero(1)
            // This method and the inner objects of encodeJsonArray open with end() and close with
            // writeNullValue(), whereas the list encoders open with begin() and close with
            // writeEmptyBytes().
            encoder.end()
            encoder.writeInt64IfNonZero(json.get().length().toLong())
            val keys: Iterator<String> = json.get().keys()
            while (keys.hasNext()) {
                val k = keys.next()
                encoder.reset()
                encoder.writeString(k)
                encoder.writeString(json.getString(k, ""))
            }
            encoder.writeNullValue()
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun encodeJsonArray(encoder: ProtoWriter, jsonStr: String?) {
        try {
            if (jsonStr.isNullOrEmpty()) {
                encoder.writeInt32IfNonZero(0)
                return
            }
            // A string that is not a JSON array writes flag 0; the JSONException is logged
            // below.
            val jsonArray = JSONArray(jsonStr)
            // The input "[]" parses successfully but has no items, so it writes flag 0, the same
            // as null input.
            if (jsonArray.length() <= 0) {
                encoder.writeInt32IfNonZero(0)
            } else {
                encoder.writeInt32IfNonZero(1)
                // For example, [{"k":"v"},5] writes 1, begin(), count 2, then the object k=v, then
                // 5 as the marker object e=parse, and finally writeEmptyBytes().
                encoder.begin()
                val len = jsonArray.length()
                encoder.writeInt64IfNonZero(len.toLong())
                for (index in 0 until len) {
                    // an item that is not an object is written as a parse-error marker
                    val json: JSONObject? = try {
                        jsonArray.getJSONObject(index)
                    } catch (e: JSONException) {
                        JSONObject().put("e", "parse")
                    }
                    if (json != null) {
                        encoder.reset()
                        // An empty object {} writes only the reset() above, with no count, entries
                        // or closing writeNullValue().
                        if (json.length() > 0) {
                            encoder.end()
                            encoder.writeInt64IfNonZero(json.length().toLong())
                            val keys: Iterator<String> = json.keys()
                            while (keys.hasNext()) {
                                val k = keys.next()
                                encoder.reset()
                                encoder.writeString(k)
                                try {
                                    encoder.writeString(json.getString(k))
                                } catch (e: JSONException) {
                                    // A value that getString rejects is written as "", so the key
                                    // still gets a value.
                                    encoder.writeString("")
                                }
                            }
                            encoder.writeNullValue()
                        }
                    }
                }
                encoder.writeEmptyBytes()
            }
        } catch (e: JSONException) {
            // The log tag is the same "DAUtils" tag used in encodeAbCodes.
            SdkLog.e("DAUtils", "", e)
            encoder.writeInt32IfNonZero(0)
        }
    }

    /**
     * The input is read as a loose list. Brackets and spaces are removed and the rest is split on
     * commas. For example, "[3, 7,x]" becomes 3, 7 and 0, and writes 1, begin(), count 3, reset()
     * plus a varint for each, then writeEmptyBytes().
     */
    @JvmStatic
    @Throws(IOException::class)
    fun encodeIntList(encoder: ProtoWriter, codes: String) {
        val intList: IntArray? = if (TextUtils.isEmpty(codes)) {
            null
        } else {
            val codeListStr = codes.replace("[", "")
                .replace("]", "")
                .replace(" ", "")
            // Trailing empty pieces are dropped, so "[]" becomes a zero-length array and ends up
            // as flag 0. A leading empty piece, as in ",5", is kept and parses to 0.
            val codesArr = codeListStr.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (codesArr.size > 0) {
                IntArray(codesArr.size) { i ->
                    // entries that are not numbers stay 0
                    try {
                        codesArr[i].toInt()
                    } catch (e: Exception) {
                        0
                    }
                }
            } else {
                null
            }
        }

        if (intList == null) {
            encoder.writeInt32IfNonZero(0)
        } else {
            encoder.writeInt32IfNonZero(1)
            encoder.begin()
            encoder.writeInt64IfNonZero(intList.size.toLong())
            for (aIntList in intList) {
                encoder.reset()
                encoder.writeVarInt32(aIntList)
            }
            encoder.writeEmptyBytes()
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun encodeAbCodes(encoder: ProtoWriter, abCodes: String?) {
        // The !! cannot fail here, because TextUtils.isEmpty returns true for null.
        val codes = if (TextUtils.isEmpty(abCodes)) null else JsonWrapper.parse(abCodes!!)
        // An empty or unparseable input returns after flag 0, so neither the version nor the list
        // flag is written.
        if (codes == null || codes.get().length() <= 0) {
            encoder.writeInt32IfNonZero(0)
            return
        }
        encoder.writeInt32IfNonZero(1)
        val ver = codes.getString("version", "")
        // The version is written without its own flag and is "" when the key is missing.
        encoder.writeString(ver)

        val list = ArrayList<IntArray>()
        try {
            val array = codes.get().getJSONArray("ab_codes")
            for (i in 0 until array.length()) {
                try {
                    // Entries missing "code" or "count", or that are not objects, are skipped and
                    // logged rather than written as zeros.
                    val codeCount = array.getJSONObject(i)
                    list.add(
                        intArrayOf(
                            codeCount.getInt("code"),
                            codeCount.getInt("count")
                        )
                    )
                } catch (e: Exception) {
                    SdkLog.d("DAUtils", "" + e)
                }
            }
        } catch (e: JSONException) {
            SdkLog.d("DAUtils", "" + e)
        }

        val count = list.size
        // This is the second flag. For example, ab_codes [{"code":5,"count":2},{"code":9}] keeps
        // one pair and writes 1, begin(), 1, reset(), 5, 2, then writeEmptyBytes().
        if (count > 0) {
            encoder.writeInt32IfNonZero(1)
            encoder.begin()
            encoder.writeInt64IfNonZero(count.toLong())
            for (intArray in list) {
                encoder.reset()
                encoder.writeVarInt32(intArray[0])
                encoder.writeVarInt32(intArray[1])
            }
            encoder.writeEmptyBytes()
        } else {
            encoder.writeInt32IfNonZero(0)
        }
    }

    /**
     * Either branch writes exactly one leading flag. A checkValue of 0 or less writes 0 whatever
     * jsonStr holds, and a positive checkValue defers to encodeJsonObject.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun encodeJsonIfPositive(encoder: ProtoWriter, checkValue: Int, jsonStr: String?) {
        if (checkValue > 0) {
            encodeJsonObject(encoder, jsonStr)
        } else {
            encoder.writeInt32IfNonZero(0)
        }
    }
}
