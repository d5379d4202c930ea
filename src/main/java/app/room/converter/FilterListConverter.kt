/*
 * Room type converter that stores a List<FilterBean> column as JSON through the shared
 * GsonManager.gson. Null passes through as null both ways.
 */
package app.room.converter

import androidx.room.TypeConverter
import com.talralor.genme.room.entity.FilterBean
import com.talralor.genme.utils.GsonManager
import com.google.gson.reflect.TypeToken

class FilterListConverter {
    @TypeConverter
    fun fromJson4(json: String?): List<FilterBean>? {
        if (json == null) {
            return null
        }
        // Only null is short-circuited. Any other text, empty included, goes to Gson with the
        // FilterBean list type.
        return GsonManager.gson.fromJson(json, FilterListTypeToken().type)
    }

    @TypeConverter
    fun toJson4(list: List<FilterBean>?): String? {
        if (list == null) {
            return null
        }
        return GsonManager.gson.toJson(list)
    }

    /**
     * 内部类实现参数化类型
     */
    private class FilterListTypeToken : TypeToken<List<FilterBean>>() {}
}
