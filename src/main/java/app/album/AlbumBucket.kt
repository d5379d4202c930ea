/*
 * Holds one album group's cover, identity and item counts. mergeFrom folds another bucket into
 * this one: it adds the counts and takes the other bucket's cover only when that bucket was
 * modified later. Equality and hashing use only bucketId and bucketPath, so buckets with the same
 * id and path match even when their counts differ.
 */
package app.album

import android.net.Uri
import app.res.ResourceUtils
import com.talralor.genme.album.R

/**
 * 相册分组
 */
class AlbumBucket(
    /**
     * 缩略图名字
     */
    var thumbName: String?,

    /**
     * 缩略图路径
     */
    var thumbPath: String?,

    /**
     * 相册id
     */
    var bucketId: Long,

    /**
     * 相册名字
     */
    var _bucketName: String?,

    /**
     * 相册路径
     */
    var bucketPath: String?,

    /**
     * 包含的条目个数
     */
    var count: Int
) {

    /**
     * 图片条数
     */
    var picCount = 0


    /**
     * 视频条数
     */
    var videoCount = 0

    /**
     * 封面uri
     */
    var uri: Uri? = null

    /**
     * mergeFrom compares this timestamp to pick the cover. It starts at 0, so any positive value
     * from a merged bucket replaces the cover.
     */
    var lastModified = 0L

    val bucketName: String?
        get() {
            // id 为 -100 时显示“全部”相册的名字
            if (bucketId == -100L) {
                return ResourceUtils.getString(R.string.album_all)
            }
            return _bucketName
        }

    /**
     * Accumulates another bucket and returns this for chaining; a null argument leaves it
     * unchanged. Example: counts 3 and 5 give 8, and the cover switches only if the other
     * lastModified is strictly greater, so a tie keeps the current cover.
     */
    fun mergeFrom(bucket: AlbumBucket?): AlbumBucket {
        if (bucket == null) {
            return this
        }
        if (bucketPath == null) {
            bucketPath = bucket.bucketPath
        }

        // Reads the getter, not _bucketName, so for id -100 this check depends on the resource
        // string rather than the stored name.
        if (bucketName == null) {
            _bucketName = bucket.bucketName
        }

        count += bucket.count
        picCount += bucket.picCount
        videoCount += bucket.videoCount

        val lastModified = bucket.lastModified
        if (lastModified > this.lastModified) {
            this.lastModified = lastModified
            thumbName = bucket.thumbName
            thumbPath = bucket.thumbPath
            uri = bucket.uri
        }
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return other is AlbumBucket && bucketId == other.bucketId && (bucketPath == other.bucketPath)
    }

    /**
     * Must stay consistent with equals, which also uses only bucketId and bucketPath.
     */
    override fun hashCode(): Int {
        var result = bucketId.hashCode()
        result = 31 * result + (bucketPath?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AlbumBucket(mThumbName=$thumbName, mThumbPath=$thumbPath, mBucketId=$bucketId, mBucketName=$bucketName, mBucketPath=$bucketPath, mCount=$count, mPicCount=$picCount, mVideoCount=$videoCount, mUri=$uri, mLastModified=$lastModified)"
    }

}
