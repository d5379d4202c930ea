/*
 * Room type converters that write a material list, an AnalysisCommentBean and an
 * AnalysisResultBean as JSON and read them back. Each call creates a new Gson instance.
 */
package app.room.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.room.entity.AnalysisCommentBean
import com.talralor.genme.room.entity.AnalysisResultBean

class AnalysisJsonConverter {

    @TypeConverter
    fun listToJson(value: List<CalleRixCateMaterialBean>?): String? {
        // A null value is not short-circuited here. Gson serializes it as the text null, which the
        // matching reader turns back into null.
        return Gson().toJson(value)
    }

    @TypeConverter
    fun commentToJson(value: AnalysisCommentBean?): String? {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun resultToJson(value: AnalysisResultBean?): String? {
        return Gson().toJson(value)
    }

    @TypeConverter
    fun jsonToMaterialList(value: String?): List<CalleRixCateMaterialBean>? {
        // The readers return null for both null and empty text before Gson is called. All three
        // readers follow this rule.
        if (value.isNullOrEmpty()) return null
        val listType = object : TypeToken<List<CalleRixCateMaterialBean>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun jsonToComment(value: String?): AnalysisCommentBean? {
        if (value.isNullOrEmpty()) return null
        // This TypeToken wraps a plain class, so its type is just AnalysisCommentBean;
        // jsonToResult does the same for AnalysisResultBean.
        val listType = object : TypeToken<AnalysisCommentBean>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun jsonToResult(value: String?): AnalysisResultBean? {
        if (value.isNullOrEmpty()) return null
        val listType = object : TypeToken<AnalysisResultBean>() {}.type
        return Gson().fromJson(value, listType)
    }
}
