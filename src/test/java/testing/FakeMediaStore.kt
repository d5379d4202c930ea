package testing

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import org.robolectric.Robolectric

/**
 * The device's MediaStore for tests: images and videos in an in-memory table, each query's
 * selection, arguments, order and limit run as SQL, as the platform provider does.
 */
class FakeMediaStore : ContentProvider() {
    private val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
        execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY, kind TEXT, date_modified INTEGER, _display_name TEXT, _data TEXT," +
                " bucket_id INTEGER, bucket_display_name TEXT, duration INTEGER, _size INTEGER, mime_type TEXT, width INTEGER, height INTEGER, relative_path TEXT, description TEXT)"
        )
    }

    override fun onCreate() = true

    private fun kind(uri: Uri) = if (uri.pathSegments.contains("video")) "video" else "images"

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        val where = "kind=?" + if (selection.isNullOrEmpty()) "" else " and ($selection)"
        return db.query("files", projection, where, arrayOf(kind(uri)) + (args ?: emptyArray()), null, null, sortOrder, uri.getQueryParameter("limit"))
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values).apply { put("kind", kind(uri)) }
        return Uri.withAppendedPath(uri, db.insert("files", null, row).toString())
    }

    private val files = java.nio.file.Files.createTempDirectory("media").toFile()

    /** The bytes of an inserted item, as the app writes and reads them. */
    override fun openFile(uri: Uri, mode: String): android.os.ParcelFileDescriptor =
        android.os.ParcelFileDescriptor.open(java.io.File(files, uri.lastPathSegment!!), android.os.ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        fun install(): FakeMediaStore = Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")

        /** One photo or clip as the album reads it; sizes above 5000 bytes count as real media. */
        fun media(path: String, bucketId: Long, bucket: String, modified: Long, mime: String = "image/jpeg", size: Long = 100_000, duration: Long = 0) =
            ContentValues().apply {
                put("_data", path); put("_display_name", path.substringAfterLast('/')); put("bucket_id", bucketId)
                put("bucket_display_name", bucket); put("date_modified", modified); put("mime_type", mime)
                put("_size", size); put("duration", duration); put("width", 400); put("height", 300)
            }
    }
}
