/*
 * Room DAO for AI_FILTER_CATE: suspend calls to read every row, bulk insert with REPLACE so a
 * matching key overwrites, and clear the table.
 */
package app.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talralor.genme.room.entity.AiFilterCateBean

@Dao
interface AiFilterCateDao {

    @Query("SELECT * FROM AI_FILTER_CATE")
    suspend fun getAll(): List<AiFilterCateBean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<AiFilterCateBean>)

    @Query("DELETE FROM AI_FILTER_CATE")
    suspend fun deleteAll()

}
