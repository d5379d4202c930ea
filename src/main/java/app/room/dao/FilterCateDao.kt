/*
 * Room DAO for FILTER_CATE: suspend calls to read every row, bulk insert with REPLACE, and clear
 * the table.
 */
package app.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talralor.genme.room.entity.FilterCateBean

@Dao
interface FilterCateDao {

    @Query("SELECT * FROM FILTER_CATE")
    suspend fun getAll(): List<FilterCateBean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<FilterCateBean>)

    @Query("DELETE FROM FILTER_CATE")
    suspend fun deleteAll()

}
