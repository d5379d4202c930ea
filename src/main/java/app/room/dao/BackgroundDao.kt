/*
 * Room DAO for BACKGROUND: bulk or single insert with REPLACE, full delete, and two reads that
 * differ only in ordering.
 */
package app.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talralor.genme.room.entity.BackgroundBean

@Dao
interface BackgroundDao {

    @Query("SELECT * FROM BACKGROUND")
    suspend fun getAll(): List<BackgroundBean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<BackgroundBean>)

    @Query("DELETE FROM BACKGROUND")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: BackgroundBean)

    /**
     * ORDER needs backticks because it is an SQL keyword; rows come back with the highest ORDER
     * value first, unlike getAll.
     */
    @Query("SELECT * FROM BACKGROUND ORDER BY `ORDER` DESC")
    suspend fun queryAll(): List<BackgroundBean>

}
