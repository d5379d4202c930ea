/*
 * Reads images and videos from the MediaStore external content tables and turns the rows into
 * AlbumBucket folders and AlbumMedia items. Public entry points take a numeric type that chooses
 * images, videos or both, and whether GIFs are kept. They route to private queries that build a
 * selection string and an argument array in matching placeholder order, run it through the
 * ContentResolver sorted newest first, and read cursor columns by name. Bucket lists are grouped
 * by bucket id, image and video buckets are merged, and the result is sorted by name with some
 * folder names pinned to the front. Bucket id -100 gets the newest cover, and query failures are
 * caught and printed in most methods, leaving an empty list or null.
 */
package com.talralor.genme.album.repository

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import android.text.TextUtils
import app.album.AlbumBucket
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.bean.album.AlbumMedia
import com.talralor.genme.utils.DeviceUtil
import com.talralor.genme.utils.DirPathProvider
import com.talralor.genme.utils.ValueUtils
import kotlinx.coroutines.delay
import java.io.File
import java.util.Arrays
import java.util.Collections
import java.util.Comparator

/**
 * Keeps no fields, so every call queries the MediaStore again; a null Context makes the lookup
 * methods return null or an empty list before any query runs.
 */
class AlbumRepository {

    /**
     * Returns the directory part of a media file path, for example "/a/b/c.jpg" gives "/a/b"; an
     * empty path, a path with no parent, or any exception thrown by File gives null.
     */
    private fun getParentPath(path: String): String? {
        var parent: String? = null
        try {
            if (!TextUtils.isEmpty(path)) {
                parent = File(path).parent
            }
        } catch (e: Exception) {
        }
        return parent
    }

    /**
     * Builds one summary bucket for all videos with a positive duration in the given bucket, or in
     * every bucket when the id is -100. The newest row supplies name, path, uri and date, and the
     * row count supplies the size. Unlike loadVideoBuckets, no MIME type filter is applied here.
     */
    private suspend fun loadVideoBucket(context: Context?, bucketId: Long): AlbumBucket? {
        if (context == null) return null
        val contentResolver = context.contentResolver
        if (contentResolver == null) {
            return null
        } else {
            // With the arguments below, the size test keeps rows whose size is above 5000 or at
            // most 0.
            var select = MediaStore.MediaColumns.DURATION + ">0" + " and " +
                    "(" + MediaStore.MediaColumns.SIZE + ">?" + " OR " + MediaStore.MediaColumns.SIZE + "<=?" + ")"
            var args: Array<String>
            // -100 is the id of the bucket holding all media
            if (-100L == bucketId) {
                args = arrayOf("5000", "0")
            } else {
                // The bucket clause is put in front, so its placeholder is the first one and the
                // id must be the first argument; for id 42 the args become ["42", "5000", "0"].
                select = MediaStore.MediaColumns.BUCKET_ID + " = ? and " + select
                args = arrayOf(bucketId.toString(), "5000", "0")
            }
            try {
                contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoProjection(),
                    select, args, getSortOrder()
                )?.use { cursor ->
                    if (cursor.count == 0) {
                        // No matching video still yields a non-null bucket with size 0 rather than
                        // null, so callers can show the bucket as empty.
                        var dir: String? = null
                        if (bucketId == -104L) {
                            dir = DirPathProvider.getDcimDir()
                            // A trailing slash is trimmed so that the last path segment can serve
                            // as the name; "/x/DCIM/" becomes "/x/DCIM".
                            if (!TextUtils.isEmpty(dir) && dir!!.endsWith("/")) {
                                dir = dir.substring(0, dir.length - 1)
                            }
                        }
                        var dirName: String? = null
                        if (dir != null) {
                            // The text after the last slash becomes the display name, for example
                            // "DCIM" for "/x/DCIM"; for ids other than -104 both dir and dirName
                            // stay null.
                            dirName = dir.substring(dir.lastIndexOf("/") + 1)
                        }
                        return AlbumBucket(null, null, bucketId, dirName, dir, 0)
                    } else {
                        var bucket: AlbumBucket? = null
                        // Rows are sorted by DATE_MODIFIED DESC, so this first row is the newest
                        // video and becomes the bucket's representative item.
                        if (cursor.moveToNext()) {
                            // If any column read fails, the exception is printed and bucket stays
                            // null, so the method returns null even though the cursor had rows.
                            try {
                                val column_id = cursor.getColumnIndex(BaseColumns._ID)
                                val fileId = cursor.getLong(column_id)
                                val column_name = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                                val name = cursor.getString(column_name)
                                val column_path = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                                val path = cursor.getString(column_path)
                                val dirPath = getParentPath(path)
                                val column_bucket_name = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                                val bucketName = cursor.getString(column_bucket_name)
                                // cursor.count is the number of matching videos in the whole
                                // bucket, not just this row; it is used for both the size and
                                // videoCount.
                                val size = cursor.count
                                val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileId)
                                val lastModified: Long
                                val column_date_modified = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
                                lastModified = cursor.getLong(column_date_modified)
                                bucket = AlbumBucket(name, path, bucketId, bucketName, dirPath, size)
                                bucket!!.videoCount = size
                                bucket.lastModified = lastModified
                                bucket.uri = uri
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        return bucket
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return null
    }

    /**
     * Finds the videos that sit directly in dirPath and returns one bucket built from the newest
     * of them. The bucket id comes from that row, and the size is the number of matches. It
     * returns null for a null or empty path, a null context, no match or a failed query.
     */
    private suspend fun findVideoBucketByPath(context: Context?, dirPath: String?): AlbumBucket? {
        var dirPath = dirPath
        if (dirPath == null || context == null || dirPath.isEmpty()) {
            return null
        } else {
            val contentResolver = context.contentResolver
            if (contentResolver == null) {
                return null
            } else {
                val select = MediaStore.MediaColumns.DATA + " LIKE ? AND " + MediaStore.MediaColumns.DATA + " NOT LIKE ?" +
                        " and " + MediaStore.MediaColumns.DURATION + ">0" + " and " + "(" + MediaStore.MediaColumns.SIZE + ">?" +
                        " OR " +
                        MediaStore.MediaColumns.SIZE + "<=?" +
                        ")"
                // The LIKE pair selects direct children only: for "/x/Cam", "/x/Cam/a.mp4" matches
                // "/x/Cam/%" and is kept, while "/x/Cam/sub/b.mp4" also matches "/x/Cam/%/%" and
                // is excluded.
                val args = arrayOf(dirPath + "/%", dirPath + "/%/%", "5000", "0")
                try {
                    contentResolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoProjection(),
                        select, args, getSortOrder()
                    )?.use { cursor ->
                        if (cursor.moveToNext()) {
                            val column_id = cursor.getColumnIndex(BaseColumns._ID)
                            val fileId = cursor.getLong(column_id)
                            val column_name = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                            val name = cursor.getString(column_name)
                            val column_path = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                            val path = cursor.getString(column_path)
                            val dirPath = getParentPath(path)
                            val column_bucket_name = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                            val bucketName = cursor.getString(column_bucket_name)
                            val column_bucket_id = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)
                            val bk_id = cursor.getLong(column_bucket_id)
                            // The count covers every video directly in the folder, not only the
                            // row that was read.
                            val size = cursor.count
                            val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileId)
                            val lastModified: Long
                            val column_date_modified = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
                            lastModified = cursor.getLong(column_date_modified)
                            val b = AlbumBucket(name, path, bk_id, bucketName, dirPath, size)
                            b.lastModified = lastModified
                            b.uri = uri
                            return b
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return null
        }
    }

    /**
     * Works like findVideoBucketByPath, but for the images table and with no duration test. It
     * returns the newest direct child image as the bucket's representative, with the bucket id
     * taken from that row and the match count as the size.
     */
    private suspend fun queryImageBucketByPath(context: Context?, dirPath: String?): AlbumBucket? {
        var dirPath = dirPath
        if (dirPath == null || context == null || dirPath.isEmpty()) {
            return null
        } else {
            val contentResolver = context.contentResolver
            if (contentResolver == null) {
                return null
            } else {
                val select = MediaStore.MediaColumns.DATA + " LIKE ? AND " + MediaStore.MediaColumns.DATA + " NOT LIKE ?" +
                        " and " + "(" + MediaStore.MediaColumns.SIZE + ">?" +
                        " OR " +
                        MediaStore.MediaColumns.SIZE + "<=?" + ")"
                // The four arguments line up with the two LIKE placeholders and then the two size
                // placeholders, in that order.
                val args = arrayOf(dirPath + "/%", dirPath + "/%/%", "5000", "0")
                try {
                    contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getImageProjection(),
                        select, args, getSortOrder()
                    )?.use { c ->
                        if (c.moveToNext()) {
                            val column_id = c.getColumnIndex(BaseColumns._ID)
                            val fileId = c.getLong(column_id)
                            val column_name = c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                            val name = c.getString(column_name)
                            val column_path = c.getColumnIndex(MediaStore.MediaColumns.DATA)
                            val path = c.getString(column_path)
                            val dirPath = getParentPath(path)
                            val column_bucket_name = c.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                            val bucketName = c.getString(column_bucket_name)
                            val column_bucket_id = c.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)
                            val bk_id = c.getLong(column_bucket_id)
                            val size = c.count
                            val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileId)
                            val lastModified: Long
                            val column_date_modified = c.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
                            lastModified = c.getLong(column_date_modified)
                            val b = AlbumBucket(name, path, bk_id, bucketName, dirPath, size)
                            b.lastModified = lastModified
                            b.uri = uri
                            return b
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return null
        }
    }

    /**
     * Scans every image row once and groups the rows by BUCKET_ID. The LinkedHashMap keeps the
     * first-seen order, which is newest first because of the sort order. The first row seen for an
     * id builds that bucket, so its cover, uri and date come from the newest image. WBMP images
     * are always excluded, and GIFs are excluded unless includeGIF is set.
     */
    private suspend fun loadImageBuckets(context: Context?, includeGIF: Boolean): MutableList<AlbumBucket> {
        val allBuckets = LinkedHashMap<Long, AlbumBucket>() // 按照查询默认排序结果

        if (context == null) {
            return allBuckets.values.toMutableList()
        }
        val resolver = context.contentResolver
        if (resolver == null) {
            return allBuckets.values.toMutableList()
        }

        val otherSelection: String
        val args: Array<String>
        // The argument list must match the number and order of the "?" marks: three args here
        // against four when GIFs are also excluded.
        if (includeGIF) {
            otherSelection = ("mime_type!=?" + " and " +
                    "(" + MediaStore.MediaColumns.SIZE + ">?" +
                    " OR " +
                    MediaStore.MediaColumns.SIZE + "<=?" + ")")
            args = arrayOf("image/vnd.wap.wbmp", "5000", "0")
        } else {
            otherSelection = ("mime_type!=?" + " and " + "mime_type!=?" + " and " +
                    "(" + MediaStore.MediaColumns.SIZE + ">?" +
                    " OR " +
                    MediaStore.MediaColumns.SIZE + "<=?" + ")")
            args = arrayOf("image/gif", "image/vnd.wap.wbmp", "5000", "0")
        }

        try {
            resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getImageProjection(),
                otherSelection, args, getSortOrder()
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val column_bucket_id = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)
                    val bk_id = cursor.getLong(column_bucket_id)
                    // A repeat row only bumps the counter: its count goes up by one, and the same
                    // value is written to picCount.
                    if (allBuckets.containsKey(bk_id)) {
                        val b = allBuckets[bk_id]
                        if (b != null) {
                            val `val` = ValueUtils.getIntOrDefault(b.count, 0) + 1
                            b.picCount = `val`
                            b.count = `val`
                        }
                    } else {
                        val column_id = cursor.getColumnIndex(BaseColumns._ID)
                        val id = cursor.getLong(column_id)
                        val column_name = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                        val name = cursor.getString(column_name)
                        val column_bucket_name = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                        val bucketName = cursor.getString(column_bucket_name)
                        val column_path = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                        val path = cursor.getString(column_path)
                        val dirPath = getParentPath(path)
                        val column_date_modified = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
                        val lastModified: Long
                        lastModified = cursor.getLong(column_date_modified)
                        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)

                        // The bucket is created with 1 as its last constructor argument and
                        // picCount 1; later rows for the same id add to it through the branch
                        // above.
                        val b = AlbumBucket(name, path, bk_id, bucketName, dirPath, 1)
                        b.uri = uri
                        b.picCount = 1
                        b.lastModified = lastModified
                        allBuckets[bk_id] = b
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return allBuckets.values.toMutableList()
    }

    /**
     * Maps type to a bucket list: 0 gives images with GIFs, 1 gives videos only, 2 gives images
     * with GIFs plus videos, 3 gives images without GIFs, and 4 gives images without GIFs plus
     * videos. Any other value gives an empty list. Type 1 skips sortAndCheckBuckets, so it stays
     * in query order.
     */
    private suspend fun loadBucketsByType(context: Context?, type: Int): MutableList<AlbumBucket> {
        return when (type) {
            0 -> getBuckets(context, false, true)
            1 -> loadVideoBuckets(context)
            2 -> getBuckets(context, true, true)
            3 -> getBuckets(context, false, false)
            4 -> getBuckets(context, true, false)
            else -> {
                return ArrayList()
            }
        }
    }


    /**
     * The video counterpart of loadImageBuckets: rows are grouped by BUCKET_ID in first-seen
     * order, and the newest video in each group supplies the cover fields while later rows raise
     * count and videoCount by one.
     */
    private suspend fun loadVideoBuckets(context: Context?): MutableList<AlbumBucket> {
        val allBuckets = LinkedHashMap<Long, AlbumBucket>() // 按照查询默认排序结果

        if (context == null) {
            return allBuckets.values.toMutableList()
        }
        val resolver = context.contentResolver
        if (resolver == null) {
            return allBuckets.values.toMutableList()
        }

        // Only the two listed MP4 MIME types are counted, and the duration must be above zero, so
        // other video formats never form a bucket here.
        val `in` = MediaStore.Video.VideoColumns.MIME_TYPE + " IN ('" +
                "video/mp4" + "','" + "video/ext-mp4" + "')"
        val select = `in` + " and " + MediaStore.MediaColumns.DURATION + ">0" +
                " and " + "(" + MediaStore.MediaColumns.SIZE + ">?" +
                " OR " +
                MediaStore.MediaColumns.SIZE + "<=?" + ")"
        val args = arrayOf("5000", "0")

        try {
            resolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoProjection(),
                select, args, getSortOrder()
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val column_bucket_id = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)
                    val bk_id = cursor.getLong(column_bucket_id)
                    if (allBuckets.containsKey(bk_id)) {
                        val b = allBuckets[bk_id]
                        if (b != null) {
                            val `val` = ValueUtils.getIntOrDefault(b.count, 0) + 1
                            b.videoCount = `val`
                            b.count = `val`
                        }
                    } else {
                        var lastModified: Long = 0
                        val column_id = cursor.getColumnIndex(BaseColumns._ID)
                        val id = cursor.getLong(column_id)
                        val column_name = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                        val name = cursor.getString(column_name)
                        val column_bucket_name = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                        val bucketName = cursor.getString(column_bucket_name)
                        val column_path = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                        val path = cursor.getString(column_path)
                        val dirPath = getParentPath(path)
                        val column_date_modified = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
                        lastModified = cursor.getLong(column_date_modified)
                        val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                        val b = AlbumBucket(name, path, bk_id, bucketName, dirPath, 1)
                        b.lastModified = lastModified
                        b.videoCount = 1
                        b.uri = uri

                        allBuckets[bk_id] = b
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return allBuckets.values.toMutableList()
    }

    /**
     * Lists the columns read from video cursors; every getColumnIndex call in the video bucket
     * methods depends on its column being listed here, and a missing one gives index -1.
     */
    private fun getVideoProjection(): Array<String> {
        return arrayOf(BaseColumns._ID, MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DURATION
        )
    }

    /**
     * Loads the image buckets, optionally merges the video buckets into them, and sorts and pins
     * the result. When includeVideos is false and there are no images, the empty list is returned
     * without sorting.
     */
    private suspend fun getBuckets(context: Context?, includeVideos: Boolean, includeGIF: Boolean): MutableList<AlbumBucket> {
        val imageBuckets = loadImageBuckets(context, includeGIF)
        if (imageBuckets.isEmpty()) {
            if (!includeVideos) {
                return imageBuckets
            }
        }

        if (!includeVideos) { // only image
            return sortAndCheckBuckets(imageBuckets)
        }

        // Videos are queried only when requested; if none are found, the image list is sorted on
        // its own.
        val videoBuckets = loadVideoBuckets(context)
        if (!videoBuckets.isEmpty()) {
            val allBuckets = mergeBuckets(imageBuckets, videoBuckets)
            return sortAndCheckBuckets(allBuckets)
        } else {
            return sortAndCheckBuckets(imageBuckets)
        }
    }

    /**
     * Sorts the list in place by bucket name and then moves up to six special folders to the
     * front. The same list object is returned, and lists of zero or one element are returned
     * untouched.
     */
    private suspend fun sortAndCheckBuckets(results: MutableList<AlbumBucket>): MutableList<AlbumBucket> {
        if (results.size <= 1) {
            return results
        }
        // buckets without a name go first, the rest by name
        Collections.sort(results) { a1, a2 ->
            val firstNoName = a1?.bucketName == null
            val secondNoName = a2?.bucketName == null
            // Both names are null only in the first branch; the final branch compares
            // case-sensitively, so "DCIM" sorts before "dcim" because uppercase letters have lower
            // code points.
            if (firstNoName && secondNoName) {
                0
            } else if (firstNoName) {
                -1
            } else if (secondNoName) {
                1
            } else {
                a1.bucketName!!.compareTo(a2.bucketName!!)
            }
        }

        // Names are matched exactly, except 100MEDIA and DCIM, which match ignoring case and
        // override the exact match. A key holds one bucket. When two names map to the same key,
        // the first bucket is pinned and the later one stays in results.
        val pin = LinkedHashMap<Int, AlbumBucket>()
        // Example: sorted names ["Camera", "DCIM", "Foo", "dcim"] pin "Camera" under key 1 and
        // "DCIM" under key 6; "dcim" also maps to key 6, but that key is already taken, so it
        // stays in results.
        val it = results.iterator()
        while (it.hasNext()) {
            val b = it.next()
            val name = b.bucketName
            if (name == null) {
                continue
            }
            var key = 0
            when (name) {
                "Camera" -> key = 1
                "Screenshots" -> key = 4
                "相册" -> key = 2
                "截屏" -> key = 5
            }
            // These checks run after the when block, so a name that matched there is overridden if
            // it also equals one of these two ignoring case.
            if (name.equals("100MEDIA", ignoreCase = true)) {
                key = 3
            } else if (name.equals("DCIM", ignoreCase = true)) {
                key = 6
            }

            // Removal goes through the iterator, which keeps the loop valid while the list
            // shrinks.
            if (key != 0 && !pin.containsKey(key)) {
                pin.put(key, b)
                it.remove()
            }
        }
        // Covers are refreshed only for the pinned buckets, and this happens before they are put
        // back into the list.
        checkLastImage(pin)
        // pinned buckets go to the front ordered by their key, 6 being the highest key
        var i = 6
        // Inserting at index 0 from key 6 down to key 1 leaves the lowest key first; with keys 1
        // and 6 pinned, the order becomes Camera, DCIM and then the unpinned names.
        while (i > 0) {
            val pinBucket = pin.get(i)
            if (pinBucket != null) {
                results.add(0, pinBucket)
            }
            i--
        }
        return results
    }

    /**
     * Gives the all-media bucket (-100) the cover of the newest bucket in the list; any other
     * bucket id, or an empty list, leaves it unchanged.
     */
    private fun updateAllBucketCover(allBucket: AlbumBucket, bucketList: List<AlbumBucket>) {
        if (allBucket.bucketId == -100L) {
            if (bucketList.isEmpty()) return
            var mediaTime: Long = -1
            var newBucket = bucketList[0]
            for (b in bucketList) {
                // The comparison is strict, so on equal dates the earlier bucket wins; for dates
                // 10, 30 and 30 the second bucket is chosen. The start value of -1 lets a date of
                // 0 still be picked.
                if (b.lastModified > mediaTime) {
                    mediaTime = b.lastModified
                    newBucket = b
                }
            }
            // thumbPath, lastModified and uri are copied only when the newest date differs from
            // the bucket's current one.
            if (allBucket.lastModified != mediaTime) {
                allBucket.thumbPath = newBucket.thumbPath
                allBucket.lastModified = mediaTime
                allBucket.uri = newBucket.uri
            }
        }
    }

    /**
     * Runs refreshLastImage for each pinned bucket, one after another, only when
     * DeviceUtil.isSamsung() returns true. The elapsed time is logged only in the mode reported by
     * AppConfigHelper.isNetworkModeOne().
     */
    private suspend fun checkLastImage(pinBuckets: Map<Int, AlbumBucket>) {
        if (!DeviceUtil.isSamsung()) {
            return
        }
        val start = System.currentTimeMillis()
        val items = pinBuckets.values
        for (item in items) {
            refreshLastImage(item)
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.m("AlbumRepository", "MediaUtils.sortBuckets: refreshLastImage耗时" + (System.currentTimeMillis() - start))
        }
    }

    /**
     * Looks up the newest image directly inside the bucket's folder. That image's path and date
     * are written into the bucket only when the path is non-empty and the date is later than the
     * one the bucket already has. Nothing catches query exceptions here, so they reach the caller.
     */
    private suspend fun refreshLastImage(album: AlbumBucket?) {
        if (album == null) return
        val path = album.bucketPath
        if (TextUtils.isEmpty(path)) return
        // The application context is used here, not a caller's context, so this method also works
        // from checkLastImage, which has none.
        val context = BaseApplication.getApplication()
        val resolver = context.contentResolver

        var columns = arrayOf((MediaStore.MediaColumns.DATA),
            MediaStore.MediaColumns.DATE_MODIFIED,
            BaseColumns._ID,
            "MAX(" + BaseColumns._ID + ")"
        )
        val selection = MediaStore.MediaColumns.DATA + " like ?" + " and " + MediaStore.MediaColumns.DATA + " not like ?"
        // As in the path lookups, the pair of patterns limits matches to direct children; for
        // "/x/Cam", files in "/x/Cam/sub" are left out.
        val args = arrayOf(path + "/%", path + "/%/%")
        val order = getSortOrder()
        resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, args, order)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val column_path = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                val thumbPath = cursor.getString(column_path)
                var lastModified: Long = 0
                val column_date_modified = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
                lastModified = cursor.getLong(column_date_modified)
                // A row older than or equal to the current date never replaces the cover, so
                // repeated calls cannot move it back in time.
                if (!TextUtils.isEmpty(thumbPath) && lastModified > album.lastModified) {
                    album.thumbPath = thumbPath
                    album.lastModified = lastModified
                }
            }
        }

    }

    /**
     * Puts first at index 0, removing the first element that equals it by AlbumBucket's equality,
     * so the list ends up with only one copy of it at the front.
     */
    private fun moveToFront(buckets: MutableList<AlbumBucket>, first: AlbumBucket) {
        if (buckets == null || buckets.isEmpty()) {
            buckets.add(first)
            return
        }

        // indexOfFirst returns -1 when no element matches; in that case nothing is removed and the
        // list grows by one.
        val index = buckets.indexOfFirst { it == first }
        if (index >= 0) {
            buckets.removeAt(index)
        }

        buckets.add(0, first)
    }

    /**
     * Looks up one bucket by id: the image summary first, then, if videos are requested, the video
     * summary. When there is no image bucket the video one is returned as is, which may be null;
     * otherwise the video bucket is passed to mergeFrom on the image bucket.
     */
    private suspend fun getAlbumBucket(context: Context?, bucketId: Long, includeVideos: Boolean): AlbumBucket? {
        val imageBucket = queryImageBucket(context, bucketId)
        if (!includeVideos) {
            return imageBucket
        }

        val videoBucket = loadVideoBucket(context, bucketId)
        if (imageBucket == null) {
            return videoBucket
        } else {
            // videoBucket may be null here and is still passed to mergeFrom.
            return imageBucket.mergeFrom(videoBucket)
        }
    }

    /**
     * The path-based version of the id lookup: the image and video buckets for the folder are
     * found separately and combined in the same way, with the image bucket taking priority.
     */
    suspend fun getAlbumBucket(context: Context?, dirPath: String, includeVideos: Boolean): AlbumBucket? {
        val imageBucket = queryImageBucketByPath(context, dirPath)
        if (!includeVideos) {
            return imageBucket
        }

        val videoBucket = findVideoBucketByPath(context, dirPath)
        if (imageBucket == null) {
            return videoBucket
        } else {
            return imageBucket.mergeFrom(videoBucket)
        }
    }

    // 同时加载image和video间的merge bucket只有两个都存在的情况才merge
    private fun mergeBuckets(results: MutableList<AlbumBucket>, buckets: List<AlbumBucket>): MutableList<AlbumBucket> {
        // Each video bucket is either merged into an equal image bucket or appended at the end;
        // results is changed in place and returned.
        for (i in buckets.indices) {
            if (!mergeIntoExisting(results, buckets[i])) {
                results.add(buckets[i])
            }
        }
        return results
    }

    /**
     * Uses AlbumBucket equality to find a match, and merges only into the first equal entry; it
     * returns false when no entry is equal, so the caller can append the bucket.
     */
    private fun mergeIntoExisting(results: MutableList<AlbumBucket>, bucket: AlbumBucket): Boolean {
        val size = results.size
        for (i in 0..size - 1) {
            if (results[i] == bucket) {
                results[i].mergeFrom(bucket)
                return true
            }
        }

        return false
    }

    /**
     * The image counterpart of loadVideoBucket. It has no MIME or duration filter, so GIF and WBMP
     * files count here even though loadImageBuckets may skip them. It returns an empty size-0
     * bucket when nothing matches.
     */
    private suspend fun queryImageBucket(context: Context?, bucketId: Long): AlbumBucket? {
        if (context == null) return null
        val contentResolver = context.contentResolver
        if (contentResolver == null) {
            return null
        } else {
            // For a specific id, the bucket clause goes in front, so the id is the first argument;
            // -100 leaves the bucket unfiltered.
            var select = "(" + MediaStore.MediaColumns.SIZE + ">?" + " OR " + MediaStore.MediaColumns.SIZE + "<=?" + ")"
            var args: Array<String>
            if (-100L == bucketId) {
                args = arrayOf("5000", "0")
            } else {
                select = MediaStore.MediaColumns.BUCKET_ID + " = ? and " + select
                args = arrayOf(bucketId.toString(), "5000", "0")
            }

            try {
                contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getImageProjection(),
                    select, args, getSortOrder()
                )?.use { cursor ->
                    if (cursor.count == 0) {
                        var dir: String? = null
                        if (bucketId == -104L) {
                            dir = DirPathProvider.getDcimDir()
                            if (!TextUtils.isEmpty(dir) && dir!!.endsWith("/")) {
                                dir = dir.substring(0, dir.length - 1)
                            }
                        }
                        var dirName: String? = null
                        if (dir != null) {
                            dirName = dir.substring(dir.lastIndexOf("/") + 1)
                        }
                        return AlbumBucket(null, null, bucketId, dirName, dir, 0)
                    } else {
                        var bucket: AlbumBucket? = null
                        if (cursor.moveToNext()) {
                            try {
                                val column_id = cursor.getColumnIndex(BaseColumns._ID)
                                val fileId = cursor.getLong(column_id)
                                val column_name = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                                val name = cursor.getString(column_name)
                                val column_path = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                                val path = cursor.getString(column_path)
                                val dirPath = getParentPath(path)
                                val column_bucket_name = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                                val bucketName = cursor.getString(column_bucket_name)
                                val size = cursor.count
                                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileId)
                                val lastModified: Long
                                val column_date_modified = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
                                lastModified = cursor.getLong(column_date_modified)
                                bucket = AlbumBucket(name, path, bucketId, bucketName, dirPath, size)
                                // picCount holds the total number of matching rows, while name,
                                // path and uri come from the newest row only.
                                bucket!!.picCount = size
                                bucket.lastModified = lastModified
                                bucket.uri = uri
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        return bucket
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    }

    /**
     * Lists the MP4 videos of one bucket, or of every bucket for -100, newest first. Rows without
     * a DISPLAY_NAME are dropped, and a failed query leaves the items gathered so far.
     */
    private suspend fun queryVideos(context: Context?, bucketId: Long): MutableList<AlbumMedia> {
        val list = ArrayList<AlbumMedia>()

        if (context == null) {
            return list
        }
        val cr = context.contentResolver
        if (cr == null) {
            return list
        }
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, BaseColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT
        )

        var allBucket = -100L == bucketId
        val `in` = MediaStore.Video.VideoColumns.MIME_TYPE + " IN ('" +
                "video/mp4" + "','" + "video/ext-mp4" + "')"
        // Together, the two size conditions with args 0, 5000 and 0 keep only rows whose size is
        // above 5000: the first needs size above 0, so the "size <= 0" alternative can never pass.
        val select = (if (allBucket) "" else MediaStore.MediaColumns.BUCKET_ID + "=? and ") +
                `in` + " and " + MediaStore.MediaColumns.SIZE + ">?" + " and " +
                MediaStore.MediaColumns.DURATION + ">0" +
                " and " + "(" + MediaStore.MediaColumns.SIZE + ">?" + " OR " +
                MediaStore.MediaColumns.SIZE + "<=?" + ")"
        val selectArgs: Array<String>
        if (allBucket) {
            // The argument order follows the placeholders: the bucket id (only when it is not
            // -100), then 0, 5000 and 0 for the three size marks.
            selectArgs = arrayOf(0.toString(), "5000", "0")
        } else {
            selectArgs = arrayOf(bucketId.toString(), 0.toString(), "5000", "0")
        }
        val sortOrder = getSortOrder()
        try {
            cr.query(uri, projection, select, selectArgs, sortOrder)?.use { cursor ->
                while (cursor.moveToNext()) {
                    var lastModified: Long = 0
                    var duration: Long = 0
                    var bucketName: String? = null
                    var id: Long = 0
                    var path: String? = null
                    var name: String? = null
                    var mimeType: String? = null
                    var width = 0
                    var height = 0
                    var column_bucket_name = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                    bucketName = cursor.getString(column_bucket_name)
                    var column_id = cursor.getColumnIndex(BaseColumns._ID)
                    id = cursor.getLong(column_id)
                    var column_path = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    path = cursor.getString(column_path)
                    var column_name = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                    name = cursor.getString(column_name)
                    var column_uri = ContentUris.withAppendedId(uri, id)

                    val column_duration = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)
                    duration = cursor.getLong(column_duration)
                    val column_date_modified = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
                    lastModified = cursor.getLong(column_date_modified)
                    val column_type = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
                    mimeType = cursor.getString(column_type)
                    val column_width = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
                    width = cursor.getInt(column_width)
                    val column_height = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)
                    height = cursor.getInt(column_height)
                    // A row with a null name is skipped after all its columns have been read.
                    if (name == null) {
                        continue
                    }
                    // Each item gets the bucketId that was passed in, so in the -100 listing every
                    // item carries -100 rather than its own bucket's id.
                    list.add(AlbumMedia(bucketId, bucketName, id, name, path, column_uri,
                        duration, lastModified, mimeType, width, height)
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return list
    }

    /**
     * Lists the columns read from image cursors; it has no DURATION column, so image items are
     * built with the constructor that takes no duration.
     */
    private fun getImageProjection(): Array<String> {
        return arrayOf(MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, BaseColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT
        )
    }

    /**
     * Lists the images of one bucket, or of all buckets for -100, newest first. WBMP is always
     * excluded, GIFs are excluded unless includeGIF is set, and the caller may add extra AND
     * clauses with their own arguments. A positive limit caps the query through the URI. This
     * method is not suspend and runs on the caller's thread.
     */
    private fun queryImages(
        context: Context?,
        bucketId: Long,
        includeGIF: Boolean,
        adiSelection: Array<String>?,
        addAaditionArgs: Array<String>?,
        limit: Int
    ): MutableList<AlbumMedia> {
        val list = ArrayList<AlbumMedia>()

        if (context == null) {
            return list
        }
        val cr = context.contentResolver
        if (cr == null) {
            return list
        }
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = getImageProjection()
        // The clause and argument arrays are checked for equal length only in network mode one;
        // elsewhere a mismatch goes straight to the query.
        checkArgsMatch(adiSelection, addAaditionArgs)
        var allBucket = -100L == bucketId
        val sb = StringBuilder()
        // list2 must grow in the same order as the "?" marks appended to sb: bucket id, WBMP,
        // optional GIF, 5000, 0, and then any extra args.
        sb.append(if (allBucket) "" else "bucket_id=? and ")
        sb.append("mime_type!=?").append(" and ")

        val list2 = ArrayList<String>()
        if (!allBucket) {
            list2.add(bucketId.toString())
        }
        list2.add("image/vnd.wap.wbmp")

        if (!includeGIF) {
            sb.append("mime_type!=?").append(" and ")
            list2.add("image/gif")
        }
        sb.append("(" + MediaStore.MediaColumns.SIZE + ">?" + " OR " + MediaStore.MediaColumns.SIZE + "<=?" + ")")
        list2.add("5000")
        list2.add("0")

        // Example: bucket 7 with no GIFs and extra ["width>?"] with ["100"] gives "bucket_id=? and
        // mime_type!=? and mime_type!=? and (_size>? OR _size<=?) and width>?" with args [7,
        // image/vnd.wap.wbmp, image/gif, 5000, 0, 100].
        appendAndClauses(sb, adiSelection)
        addArgs(addAaditionArgs, list2)

        val selectArgs = list2.toTypedArray()
        val sortOrder = getSortOrder()
        var finalUri: Uri? = null
        // The limit is sent as an encoded "limit=N" query on the content URI; zero or a negative
        // value means no limit is added.
        if (limit > 0) {
            finalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().encodedQuery("limit=" + limit).build()
        } else {
            finalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        try {
            cr.query(finalUri, projection, sb.toString(), selectArgs, sortOrder)?.use { cursor ->
                while (cursor.moveToNext()) {
                    var lastModified: Long = 0
                    var bucketName: String? = null
                    var id: Long = 0
                    var path: String? = null
                    var name: String? = null
                    var mimeType: String? = null
                    var width = 0
                    var height = 0
                    var column_bucket_name = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                    bucketName = cursor.getString(column_bucket_name)
                    var column_id = cursor.getColumnIndex(BaseColumns._ID)
                    id = cursor.getLong(column_id)
                    var column_path = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    path = cursor.getString(column_path)
                    var column_name = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                    name = cursor.getString(column_name)
                    var column_uri = ContentUris.withAppendedId(uri, id)

                    val column_date_modified = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)
                    lastModified = cursor.getLong(column_date_modified)
                    val column_type = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
                    mimeType = cursor.getString(column_type)
                    val column_width = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
                    width = cursor.getInt(column_width)
                    val column_height = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)
                    height = cursor.getInt(column_height)
                    if (name == null) {
                        continue
                    }
                    list.add(
                        AlbumMedia(bucketId, bucketName, id, name, path, column_uri,
                            lastModified, mimeType, width, height)
                    )
                }
            }
        } catch (e: Exception) {
            // In network mode one, the exception is printed and rethrown to the caller; otherwise
            // it is silently dropped and the items collected so far are returned.
            if (AppConfigHelper.isNetworkModeOne()) {
                e.printStackTrace()
                throw e
            }
        }

        return list
    }

    /**
     * Every query here sorts by DATE_MODIFIED descending, so a "first row" anywhere in this class
     * is the most recently modified file.
     */
    private fun getSortOrder(): String {
        return MediaStore.Images.Media.DATE_MODIFIED + " DESC"
    }

    /**
     * Each clause is prefixed with " and ", so callers pass bare conditions such as "width>?"; a
     * null or empty array adds nothing.
     */
    private fun appendAndClauses(sb: StringBuilder, clauses: Array<String>?) {
        if (clauses == null || clauses.size == 0) {
            return
        }
        val length = clauses.size
        var i = 0
        while (i < length) {
            sb.append(" and ")
            sb.append(clauses[i])
            i++
        }
    }

    /**
     * The extra arguments are appended after the built-in ones, matching appendAndClauses, which
     * adds its clauses after the built-in conditions.
     */
    private fun addArgs(args: Array<String>?, list: MutableList<String>) {
        if (args == null || args.size == 0) {
            return
        }
        list.addAll(Arrays.asList(*args))
    }

    /**
     * Only the number of clauses and the number of args are compared, so one clause holding two
     * "?" marks with two args is reported as a mismatch.
     */
    private fun checkArgsMatch(adiSelection: Array<String>?, addAaditionArgs: Array<String>?) {
        if (AppConfigHelper.isNetworkModeOne() && adiSelection?.size != addAaditionArgs?.size) {
            throw RuntimeException("参数不匹配！" +
                    "adiSelection = " + Arrays.toString(adiSelection) +
                    " addAaditionArgs = " + Arrays.toString(addAaditionArgs))
        }
    }

    /**
     * Builds the media list for one bucket. Images are read first, and videos are then appended to
     * them or used on their own. The limit applies only to the image query. When neither images
     * nor videos are requested, an empty list is returned.
     */
    suspend fun getMedias(
        context: Context?,
        bucketId: Long,
        includeVideos: Boolean,
        includeGIF: Boolean,
        includeImages: Boolean,
        adiSelection: Array<String>?,
        addAaditionArgs: Array<String>?,
        limit: Int
    ): List<AlbumMedia> {
        var videos: MutableList<AlbumMedia>? = null
        var shouldSort = false
        if (includeImages) {
            // The variable named videos holds the image list at first; later it holds the combined
            // result.
            videos = queryImages(context, bucketId, includeGIF, adiSelection, addAaditionArgs, limit)
        }
        if (includeVideos) {
            val tmp = queryVideos(context, bucketId)
            // Both lists are already sorted newest first, so a re-sort is needed only when both
            // are non-empty and get concatenated; an empty image list is simply replaced by the
            // videos.
            if (videos != null && !videos!!.isEmpty()) {
                videos!!.addAll(tmp)
                shouldSort = true
            } else {
                videos = tmp
            }
        }
        // Reached only when both includeImages and includeVideos are false.
        if (videos == null) return ArrayList<AlbumMedia>()
        // 有视频并且有图片时需要按照修改时间重新排序
        if (shouldSort) {
            Collections.sort(videos, MEDIA_COMPARATOR) //根据时间排序
        }
        return videos
    }

    /**
     * The type codes match loadBucketsByType: 0 gives images with GIFs, 1 gives videos, 2 gives
     * everything, 3 gives images without GIFs, and 4 gives images without GIFs plus videos. Any
     * other value gives an empty list. The default limit of -1 means unlimited.
     */
    suspend fun getMediasByType(
        context: Context?,
        bucketId: Long,
        type: Int,
        adiSelection: Array<String>? = null,
        addAaditionArgs: Array<String>? = null,
        limit: Int = -1
    ): List<AlbumMedia> {
        when (type) {
            0 -> return getMedias(context, bucketId, false, true, true, adiSelection, addAaditionArgs, limit)
            1 -> return getMedias(context, bucketId, true, false, false, adiSelection, addAaditionArgs, limit)
            2 -> return getMedias(context, bucketId, true, true, true, adiSelection, addAaditionArgs, limit)
            3 -> return getMedias(context, bucketId, false, false, true, adiSelection, addAaditionArgs, limit)
            4 -> return getMedias(context, bucketId, true, false, true, adiSelection, addAaditionArgs, limit)
            else -> {
                return ArrayList()
            }
        }
    }


    /**
     * Types 0 and 3 both give the image-only summary, because queryImageBucket has no GIF filter;
     * 2 and 4 add videos, 1 gives videos only, and any other value gives null.
     */
    suspend fun getBucketByType(context: Context?, bucketId: Long, type: Int): AlbumBucket? {
        when (type) {
            0 -> return getAlbumBucket(context, bucketId, false)
            1 -> return loadVideoBucket(context, bucketId)
            2 -> return getAlbumBucket(context, bucketId, true)
            3 -> return getAlbumBucket(context, bucketId, false)
            4 -> return getAlbumBucket(context, bucketId, true)
            else -> {
                return null
            }
        }
    }

    /**
     * Same type mapping as getBucketByType, but looked up by folder path; it can therefore return
     * null for a folder that has no direct child media.
     */
    suspend fun getBucketByPathType(context: Context?, path: String, type: Int): AlbumBucket? {
        when (type) {
            0 -> return queryImageBucketByPath(context, path)
            1 -> return findVideoBucketByPath(context, path)
            2 -> return getAlbumBucket(context, path, true)
            3 -> return queryImageBucketByPath(context, path)
            4 -> return getAlbumBucket(context, path, true)
            else -> {
                return null
            }
        }
    }

    /**
     * Always returns a bucket. An empty path falls back to the DCIM directory, and
     * "#BUCKET_ALL_PATH#" first tries the all-media bucket. When nothing is found, an empty
     * placeholder bucket is built from the path.
     */
    suspend fun getAlbumBucketNotNull(path: String, type: Int): AlbumBucket {
        var path = path
        if (path.isEmpty()) {
            path = DirPathProvider.getDcimDir()
        } else if (path == "#BUCKET_ALL_PATH#") {
            // If the all-media lookup returns null, the literal marker path falls through to the
            // path lookup below, which finds no folder with that name.
            val all = getBucketByType(BaseApplication.getApplication(), -100L, type)
            if (all != null) {
                return all
            }
        }
        // One trailing slash is removed so the LIKE patterns and the name extraction work;
        // "/x/Pictures/" becomes "/x/Pictures".
        if (path.endsWith("/")) {
            path = path.substring(0, path.length - 1)
        }
        val b = getBucketByPathType(BaseApplication.getApplication(), path, type)
        if (b != null) {
            return b
        } else {
            //无内容的相册
            if ("#BUCKET_ALL_PATH#" == path) { //全部相册，没内容，需要显示标识
                // The marker path gets an empty bucket with id -100 and no name, so it stays
                // identifiable as the all-media entry.
                return AlbumBucket(null, null, -100L, null, path, 0)
            } else {
                // Any other path gets an empty bucket with id -104, named after the last path
                // segment; "/x/Pictures" gives the name "Pictures".
                return AlbumBucket(null, null, -104L, path.substring(path.lastIndexOf("/") + 1), path, 0)
            }
        }
    }

    /**
     * Builds the folder list for a type and places openedItem first. When openedItem is the
     * all-media bucket, its cover is refreshed and the list is returned with it first. Otherwise a
     * fresh all-media bucket is put in front, so the order becomes all, opened, then the rest.
     */
    suspend fun loadBucketsData(openedItem: AlbumBucket, type: Int): List<AlbumBucket> {
        var buckets = loadBucketsByType(BaseApplication.getApplication(), type)
        if (openedItem.bucketId == -100L) {
            updateAllBucketCover(openedItem, buckets) // 取最新的封面
            moveToFront(buckets, openedItem)
            return buckets
        } else {
            moveToFront(buckets, openedItem)
        }

        // A null result from the all-media lookup means the list is returned without that entry.
        val all = getBucketByType(BaseApplication.getApplication(), -100L, type)
        if (all != null) {
            updateAllBucketCover(all, buckets) // 取最新的封面
            buckets.add(0, all)
        }
        return buckets
    }

    /**
     * Loads the items of the bucket for the given type, with no limit.
     */
    suspend fun loadMediaData(bucket: AlbumBucket, type: Int, adiSelection: Array<String>?, addAaditionArgs: Array<String>?): List<AlbumMedia> {
        val first =
            getMediasByType(BaseApplication.getApplication(), bucket.bucketId, type, adiSelection, addAaditionArgs)
        if (!first.isEmpty()) {
            return first
        }

        // nothing found: wait a moment and query once more
        delay(1000)
        // There is only this one retry; if it is also empty, the empty list is returned as is.
        return getMediasByType(BaseApplication.getApplication(), bucket.bucketId, type, adiSelection, addAaditionArgs)
    }

    /**
     * Re-reads a bucket, first by id and then by its folder path; it returns null when neither
     * lookup finds anything.
     */
    suspend fun refreshBucket(bucket: AlbumBucket, type: Int): AlbumBucket? {
        val context = BaseApplication.getApplication()
        // For a -104 bucket the id lookup is skipped and only the path is used.
        var refreshed = if (bucket.bucketId == -104L) null else getBucketByType(context, bucket.bucketId, type)
        if (refreshed != null) {
            return refreshed
        } else {
            var path = bucket.bucketPath
            // A null path becomes "", and the path lookups return null for an empty string, so a
            // bucket with no id match and no path ends up as null.
            if (path == null) {
                path = ""
            }
            return getBucketByPathType(context, path, type)
        }
    }

    companion object {
        // newest first
        private val MEDIA_COMPARATOR = Comparator<AlbumMedia> { o1, o2 ->
            val modifiedDate = o1.modifiedDate
            val otherModifiedDate = o2.modifiedDate
            // Equal dates compare as 0, and Collections.sort is stable, so images that were
            // appended first stay ahead of videos with the same date.
            if (modifiedDate > otherModifiedDate) {
                -1
            } else if (modifiedDate < otherModifiedDate) {
                1
            } else {
                0
            }
        }
    }
}
