/*
 * Room DAO for AI_PHOTO_RESPONSE_BANNER: read, bulk insert with REPLACE, and clearing the table,
 * all as suspend calls.
 */
package app.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talralor.genme.room.entity.CalleRixResponseBannerBean

@Dao
interface CalleRixResponseBannerDao {

    /**
     * Sorted by PRIORITY with the highest first.
     */
    @Query("SELECT * FROM AI_PHOTO_RESPONSE_BANNER ORDER BY `PRIORITY` DESC")
    suspend fun getAll(): List<CalleRixResponseBannerBean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<CalleRixResponseBannerBean>)

    @Query("DELETE FROM AI_PHOTO_RESPONSE_BANNER")
    suspend fun deleteAll()

}
