/*
 * Room DAO for AI_PHOTO_RESPONSE_BUBBLE: read, bulk insert with REPLACE, and clearing the table,
 * all as suspend calls.
 */
package app.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talralor.genme.room.entity.CalleRixResponseBubbleBean

@Dao
interface CalleRixResponseBubbleDao {

    /**
     * ORDER is backticked as a keyword; rows come back with the highest value first.
     */
    @Query("SELECT * FROM AI_PHOTO_RESPONSE_BUBBLE ORDER BY `ORDER` DESC")
    suspend fun getAll(): List<CalleRixResponseBubbleBean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<CalleRixResponseBubbleBean>)

    @Query("DELETE FROM AI_PHOTO_RESPONSE_BUBBLE")
    suspend fun deleteAll()

}
