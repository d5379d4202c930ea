/*
 * Holds one photo or video entry from the device album, with its bucket, id, name, path, URI, size
 * and selection state. The picture and video constructors forward to the full constructor with
 * type 0 or 1, and that constructor copies each field and passes the item to Debug.p when the
 * network mode check holds. Equality and hashing use only imageUri, so two items with the same URI
 * count as the same in sets and maps even if other fields differ.
 */
package com.talralor.genme.data.bean.album

import android.net.Uri

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper

/**
 * 相册媒体 Item 类
 */
class AlbumMedia {
    /**
     * 是否固定尺寸
     */
    var isSizeFixed: Boolean = false
    var canPlay: Boolean = true
    var bucketId: Long = 0
    var bucketName: String? = null
    var imageId: Long = 0
    var imageName: String? = null
    var imagePath: String? = null
    var imageUri: Uri? = null
    var duration: Long = 0

    /**
     * 媒体类型，0 表示图片，1 表示视频
     */
    var type: Int = 0
    var modifiedDate: Long = 0
    var mineType: String? = null

    /**
     * 图片宽度。
     */
    var width: Int = 0

    /**
     * 图片高度。
     */
    var height: Int = 0

    /**
     * 该媒体被选中的序号，默认 -1。
     */
    var currentSelectIndex: Int = -1

    var displayTips: String? = null

    constructor()

    /**
     * 图片相册 Item 构造函数。
     *
     * @param imageId   相册图片 ID
     * @param imageName 相册图片名称
     * @param imagePath 相册图片路径
     */
    constructor(
        bucketId: Long,
        bucketName: String?,
        imageId: Long,
        imageName: String?,
        imagePath: String?,
        imageUri: Uri?,
        modifiedDate: Long,
        mimeType: String?,
        width: Int,
        height: Int,
    ) : this(
        bucketId,
        bucketName,
        imageId,
        imageName,
        imagePath,
        imageUri,
        0,
        modifiedDate,
        mimeType,
        width,
        height,
        0
    )

    /**
     * 视频相册 Item 构造函数。
     *
     * @param videoId       相册视频 ID
     * @param videoName     相册视频名称
     * @param videoPath     相册视频路径
     * @param videoDuration 相册视频时长
     */
    constructor(
        bucketId: Long,
        bucketName: String?,
        videoId: Long,
        videoName: String?,
        videoPath: String?,
        videoUri: Uri?,
        videoDuration: Long,
        modifiedDate: Long,
        mimeType: String?,
        width: Int,
        height: Int,
    ) : this(
        bucketId,
        bucketName,
        videoId,
        videoName,
        videoPath,
        videoUri,
        videoDuration,
        modifiedDate,
        mimeType,
        width,
        height,
        1
    )

    /**
     * Picture and video entries share these fields: the id, name, path and URI go into the image
     * fields whatever the type, and duration stays 0 for pictures.
     */
    constructor(
        bucketId: Long,
        bucketName: String?,
        videoId: Long,
        videoName: String?,
        videoPath: String?,
        videoUri: Uri?,
        videoDuration: Long,
        modifiedDate: Long,
        mimeType: String?,
        width: Int,
        height: Int,
        type: Int
    ) : this() {
        this.bucketId = bucketId
        this.bucketName = bucketName
        this.imageId = videoId
        this.imageName = videoName
        this.imagePath = videoPath
        this.imageUri = videoUri
        duration = videoDuration
        this.type = type
        this.modifiedDate = modifiedDate
        this.mineType = mimeType
        this.width = width
        this.height = height
        // The log builds the full toString text, and it runs only when
        // AppConfigHelper.isNetworkModeOne() returns true.
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.p(TAG, "AlbumMediaItem: $this")
        }

    }

    /**
     * A type other than 0 or 1 makes both isPicture and isVideo false.
     */
    fun isPicture(): Boolean {
        return type == 0
    }

    val isVideo: Boolean
        get() = type == 1

    /**
     * Only imageUri is compared. A null imageUri matches another item whose imageUri is null, and
     * it also matches a null or non-AlbumMedia argument, because the safe cast then gives null.
     */
    override fun equals(other: Any?): Boolean {
        return imageUri == (other as? AlbumMedia)?.imageUri
    }

    /**
     * Matches equals by hashing only imageUri, using 0 for a null URI.
     */
    override fun hashCode(): Int {
        return imageUri?.hashCode() ?: 0
    }

    /**
     * The labels keep an m prefix and the mineType spelling; this is the text the constructor log
     * prints.
     */
    override fun toString(): String {
        return "AlbumMedia(mBucketId=" + bucketId + ", mBucketName=" + bucketName + ", mImageId=" + imageId + ", mImageName=" + imageName + ", mImagePath=" + imagePath + ", mImageUri=" + imageUri + ", mModifiedDate=" + modifiedDate + ", mDuration=" + duration + ", mType=" + type + ", width=" + width + ", height=" + height + ", mMineType=" + mineType + ", mCanPlay=" + canPlay + ", mDisPlayTips=" + displayTips + ")"
    }

    companion object {
        private const val TAG = "AlbumMedia"
    }
}
