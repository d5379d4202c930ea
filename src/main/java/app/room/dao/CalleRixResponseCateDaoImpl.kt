package app.room.dao

import android.content.ContentValues
import android.database.Cursor
import androidx.core.content.contentValuesOf
import androidx.room.RoomDatabase
import app.room.converter.MaterialListConverter
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.room.entity.CalleRixResponseCateBean
import com.talralor.genme.room.entity.CalleRixResponseCateBeanCalleRix

/**
 * Room DAO for ai_photo_home_cate_v2 (Migrations 3→4) and its twin ai_photo_home_cate_v2_ai_photo
 * (5→6); the material list is one text column through MaterialListConverter.
 */
class CalleRixResponseCateDaoImpl(private val db: RoomDatabase) : CalleRixResponseCateDao {
    private val converter = MaterialListConverter()

    private fun values(id: String, name: String?, publicityImage: String?, showType: Int?, subTitle: String?,
                       jumpUrl: String?, materialList: List<CalleRixCateMaterialBean>?): ContentValues =
        contentValuesOf("id" to id, "name" to name, "publicityImage" to publicityImage, "showType" to showType,
            "subTitle" to subTitle, "jumpUrl" to jumpUrl, "materialList" to converter.toJson3(materialList))

    private suspend fun <T> read(table: String, make: (Cursor, List<CalleRixCateMaterialBean>?) -> T): List<T> =
        db.readRows("SELECT * FROM $table") { make(it, converter.fromJson3(it.text("materialList"))) }

    override suspend fun getAll(): List<CalleRixResponseCateBean> = read(CATE) { c, list ->
        CalleRixResponseCateBean(c.text("id")!!, c.text("name"), c.text("publicityImage"), c.int("showType"), c.text("subTitle"), c.text("jumpUrl"), list)
    }

    override suspend fun insertAll(list: List<CalleRixResponseCateBean>) =
        db.replaceRows(CATE, list.map { values(it.id, it.name, it.publicityImage, it.showType, it.subTitle, it.jumpUrl, it.materialList) })

    override suspend fun deleteAll() = db.clearTable(CATE)

    override suspend fun getAllPhotos(): List<CalleRixResponseCateBeanCalleRix> = read(PHOTO) { c, list ->
        CalleRixResponseCateBeanCalleRix(c.text("id")!!, c.text("name"), c.text("publicityImage"), c.int("showType"), c.text("subTitle"), c.text("jumpUrl"), list)
    }

    override suspend fun deleteAllPhotos() = db.clearTable(PHOTO)

    override suspend fun insertPhotos(list: List<CalleRixResponseCateBeanCalleRix>) =
        db.replaceRows(PHOTO, list.map { values(it.id, it.name, it.publicityImage, it.showType, it.subTitle, it.jumpUrl, it.materialList) })

    private companion object {
        const val CATE = "ai_photo_home_cate_v2"
        const val PHOTO = "ai_photo_home_cate_v2_ai_photo"
    }
}
