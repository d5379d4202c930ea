/*
 * Holds one shared Gson, created on first use, that writes null fields and accepts NaN and
 * infinite numbers. It also offers a parse helper that returns null instead of throwing.
 */
package com.talralor.genme.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

object GsonManager {

    private val gsonLazy = lazy {
        GsonBuilder().serializeNulls().serializeSpecialFloatingPointValues().create()
    }

    fun getGson(): Gson {
        return gsonLazy.value
    }

    val gson: Gson @JvmName("gson") get() = gsonLazy.value

    /**
     * Any parse exception is printed and swallowed, so a null result means either a failed parse
     * or JSON that decoded to null; the cast to T is unchecked.
     */
    fun <T> fromJson5(json: String?, type: Type): T? {
        var model: T? = null
        try {
            model = getGson().fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return model
    }
}
