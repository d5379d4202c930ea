package app.room.dao

import androidx.core.content.contentValuesOf
import androidx.room.RoomDatabase
import app.room.converter.AiFilterListConverter
import com.talralor.genme.room.entity.AiFilterCateBean

/** Room DAO for the ai_filter_cate table (Migrations 3→4); the material list is one text column. */
class AiFilterCateDaoImpl(private val db: RoomDatabase) : AiFilterCateDao {
    private val converter = AiFilterListConverter()

    override suspend fun getAll(): List<AiFilterCateBean> = db.readRows("SELECT * FROM ai_filter_cate") {
        AiFilterCateBean(it.text("cateId")!!, it.text("name")!!, converter.fromJson2(it.text("materialList")))
    }

    override suspend fun insertAll(list: List<AiFilterCateBean>) = db.replaceRows("ai_filter_cate", list.map {
        contentValuesOf("cateId" to it.cateId, "name" to it.name, "materialList" to converter.toJson2(it.materialList))
    })

    override suspend fun deleteAll() = db.clearTable("ai_filter_cate")
}
