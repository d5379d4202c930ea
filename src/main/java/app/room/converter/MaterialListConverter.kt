/*
 * Room type converter that stores a List<CalleRixCateMaterialBean> column as JSON through the
 * shared GsonManager.gson, returning null for null in either direction.
 */
package app.room.converter

import androidx.room.TypeConverter
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.GsonManager
import com.google.gson.reflect.TypeToken

class MaterialListConverter {
    @TypeConverter
    fun fromJson3(json: String?): List<CalleRixCateMaterialBean>? {
        // Unlike jsonToMaterialList in AnalysisJsonConverter, only null is checked here, and empty
        // text is handed to Gson.
        if (json == null) {
            return null
        }
        return GsonManager.gson.fromJson(json, MaterialListTypeToken().type)
    }

    @TypeConverter
    fun toJson3(list: List<CalleRixCateMaterialBean>?): String? {
        if (list == null) {
            return null
        }
        return GsonManager.gson.toJson(list)
    }

    /**
     * This subclass keeps the generic type, so Gson builds CalleRixCateMaterialBean items instead
     * of maps.
     */
    private class MaterialListTypeToken : TypeToken<List<CalleRixCateMaterialBean>>() {}
}
