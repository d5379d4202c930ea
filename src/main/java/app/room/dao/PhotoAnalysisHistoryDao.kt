/*
 * Room DAO for PHOTO_ANALYSIS_HISTORY that only reads all rows and inserts one row at a time, with
 * REPLACE overwriting a matching key.
 */
package app.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talralor.genme.room.entity.PhotoAnalysisHistoryBean

@Dao
interface PhotoAnalysisHistoryDao {

    @Query("SELECT * FROM PHOTO_ANALYSIS_HISTORY")
    suspend fun getAll(): List<PhotoAnalysisHistoryBean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: PhotoAnalysisHistoryBean)

}
