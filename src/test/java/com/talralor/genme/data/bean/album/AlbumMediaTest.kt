package com.talralor.genme.data.bean.album

import android.net.Uri
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An album item is one photo or video of the media store, known by its URI. */
@RunWith(RobolectricTestRunner::class)
class AlbumMediaTest {
    private fun photo(modified: Long) = AlbumMedia().apply {
        imageUri = Uri.parse("content://media/external/images/media/7")
        imagePath = "/sdcard/DCIM/Camera/a.jpg"
        modifiedDate = modified
    }

    @Test
    fun aPhotoInAHashSetIsFoundAfterTheAlbumReloadsItWithANewDate() {
        val chosen = hashSetOf(photo(1_000L))
        assertTrue(photo(2_000L) in chosen)
    }
}
