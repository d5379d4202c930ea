package app.room.dao

import androidx.core.content.contentValuesOf
import androidx.room.RoomDatabase
import app.room.converter.AnalysisJsonConverter
import com.talralor.genme.room.entity.PhotoAnalysisHistoryBean

/** Room DAO for the photo_analysis_history table (Migrations 2→3); an id of 0 lets SQLite pick one. */
class PhotoAnalysisHistoryDaoImpl(private val db: RoomDatabase) : PhotoAnalysisHistoryDao {
    private val converter = AnalysisJsonConverter()

    override suspend fun getAll(): List<PhotoAnalysisHistoryBean> = db.readRows("SELECT * FROM photo_analysis_history") {
        PhotoAnalysisHistoryBean(it.getLong(it.getColumnIndexOrThrow("id")), it.text("localCachePath")!!, it.text("localAlbumPath")!!,
            it.int("gender")!!, it.int("eyeOpen")!!, it.int("teethOpen")!!, converter.jsonToResult(it.text("analysisResult")),
            converter.jsonToComment(it.text("analysisComment")), converter.jsonToMaterialList(it.text("materialList")))
    }

    override suspend fun insert(entity: PhotoAnalysisHistoryBean) = db.replaceRows("photo_analysis_history", listOf(entity.run {
        contentValuesOf("localCachePath" to localCachePath, "localAlbumPath" to localAlbumPath, "gender" to gender,
            "eyeOpen" to eyeOpen, "teethOpen" to teethOpen, "analysisResult" to converter.resultToJson(analysisResult),
            "analysisComment" to converter.commentToJson(analysisComment), "materialList" to converter.listToJson(materialList))
            .apply { if (id != 0L) put("id", id) }
    }))
}
