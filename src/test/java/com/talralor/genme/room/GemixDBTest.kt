package com.talralor.genme.room

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.room.entity.FilterCateBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** genme.db: an old version-1 file opens migrated to 6 with its rows, and the DAOs read back what they store. */
@RunWith(RobolectricTestRunner::class)
// its own sandbox (an instrumented package of its own): the database instance is static, and an earlier test's would stand
@Config(application = Application::class, instrumentedPackages = ["com.talralor.genme.room"])
class GemixDBTest {
    @Test
    fun versionOneFileMigratesToSixKeepingRowsAndDaosStore() {
        val app = RuntimeEnvironment.getApplication()
        BaseApplication.setApplication(app)
        val file = app.getDatabasePath("genme.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE `ai_photo_home_bubble` (`bubbleId` TEXT NOT NULL, `targetId` TEXT , `frequency` INTEGER NOT NULL DEFAULT 0, `showText` TEXT, `showImage` TEXT, PRIMARY KEY (`bubbleId`) )")
            old.execSQL("INSERT INTO ai_photo_home_bubble (bubbleId, targetId, frequency, showText) VALUES ('b1', 't1', 1, 'hello')")
            old.version = 1
        }

        val db = GemixDB.dbLazy
        runBlocking {
            val bubbles = db.bubbleDao.getAll()
            assertEquals(listOf("b1"), bubbles.map { it.bubbleId })
            assertEquals("hello", bubbles[0].showText)

            db.filterCateDao.insertAll(listOf(FilterCateBean("c1", "Warm", null), FilterCateBean("c1", "Warmer", null)))
            assertEquals(listOf("Warmer"), db.filterCateDao.getAll().map { it.name })
        }
        assertEquals(6, db.openHelper.readableDatabase.version)
    }
}
