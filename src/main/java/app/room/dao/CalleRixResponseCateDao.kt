/*
 * Room DAO covering two tables, AI_PHOTO_RESPONSE_CATE and AI_PHOTO_RESPONSE_CATE_AI_PHOTO, each
 * with its own read, REPLACE bulk insert and delete.
 */
package app.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talralor.genme.room.entity.CalleRixResponseCateBean
import com.talralor.genme.room.entity.CalleRixResponseCateBeanCalleRix

@Dao
interface CalleRixResponseCateDao {

    /**
     * Ascending here, unlike the descending ORDER sorts in the other DAOs.
     */
    @Query("SELECT * FROM AI_PHOTO_RESPONSE_CATE ORDER BY `ORDER` ASC")
    suspend fun getAll(): List<CalleRixResponseCateBean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<CalleRixResponseCateBean>)

    @Query("DELETE FROM AI_PHOTO_RESPONSE_CATE")
    suspend fun deleteAll()

    @Query("SELECT * FROM AI_PHOTO_RESPONSE_CATE_AI_PHOTO")
    suspend fun getAllPhotos(): List<CalleRixResponseCateBeanCalleRix>

    /**
     * Clears only the second table; wiping both tables takes deleteAll and deleteAllPhotos.
     */
    @Query("DELETE FROM AI_PHOTO_RESPONSE_CATE_AI_PHOTO")
    suspend fun deleteAllPhotos()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPhotos(list: List<CalleRixResponseCateBeanCalleRix>)



}
