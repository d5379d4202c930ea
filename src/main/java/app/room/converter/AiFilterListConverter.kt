/*
 * Room type converter that stores a List<AiFilterBean> column as JSON text through the shared
 * GsonManager.gson. A null value maps to null in both directions.
 */
package app.room.converter

import androidx.room.TypeConverter
import com.talralor.genme.room.entity.AiFilterBean
import com.talralor.genme.utils.GsonManager
import com.google.gson.reflect.TypeToken

class AiFilterListConverter {
    @TypeConverter
    fun fromJson2(json: String?): List<AiFilterBean>? {
        if (json == null) {
            return null
        }
        return GsonManager.gson.fromJson(json, AiFilterListTypeToken().type)
    }

    @TypeConverter
    fun toJson2(list: List<AiFilterBean>?): String? {
        if (list == null) {
            return null
        }
        return GsonManager.gson.toJson(list)
    }

    /**
     * Subclassing TypeToken keeps the element type at runtime, so Gson builds AiFilterBean items.
     */
    private class AiFilterListTypeToken : TypeToken<List<AiFilterBean>>() {}
}
