package app.room.dao

import androidx.core.content.contentValuesOf
import androidx.room.RoomDatabase
import com.talralor.genme.room.entity.CalleRixResponseBubbleBean

/** Room DAO for the ai_photo_home_bubble table (Migrations 1→2). */
class CalleRixResponseBubbleDaoImpl(private val db: RoomDatabase) : CalleRixResponseBubbleDao {
    override suspend fun getAll(): List<CalleRixResponseBubbleBean> = db.readRows("SELECT * FROM ai_photo_home_bubble") {
        CalleRixResponseBubbleBean(it.text("bubbleId")!!, it.text("targetId"), it.int("frequency") ?: 0, it.text("showText"), it.text("showImage"))
    }

    override suspend fun insertAll(list: List<CalleRixResponseBubbleBean>) = db.replaceRows("ai_photo_home_bubble", list.map {
        contentValuesOf("bubbleId" to it.bubbleId, "targetId" to it.targetId, "frequency" to it.frequency,
            "showText" to it.showText, "showImage" to it.showImage)
    })

    override suspend fun deleteAll() = db.clearTable("ai_photo_home_bubble")
}
