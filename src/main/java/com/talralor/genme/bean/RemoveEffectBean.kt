/*
 * Builds RemoveEffectBean records from compressed image params, from a path after reading picture
 * info, or from a bare path, then turns a record into a photo or video clip.
 */
package com.talralor.genme.bean

import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.talralor.genme.utils.PictureUtils

/**
 * Copies the size, cache key and result path, and leaves type at 0, so the bean is treated as a
 * picture.
 */
fun ImageCompressParams.convertPictureBean(): RemoveEffectBean =
    RemoveEffectBean(
        path = path,
        duration = 0,
        width = width,
        height = height,
        roadNumber = 0,
        smearPosX = 0,
        cacheKey = cacheKey,
        dstPath = resultPath
    )

/**
 * Returns null when no picture info can be read for this path.
 */
suspend fun String.toRemoveEffectBean(): RemoveEffectBean? =
    PictureUtils.getPictureInfo(this)?.convertPictureBean() //读取图片的宽高

/**
 * 根据路径创建 RemoveEffectBean（不读取图片信息）
 */
fun String.createRemoveEffectBean(): RemoveEffectBean {
    // Width and height stay 0, and roadNumber -1 differs from the 0 that convertPictureBean sets.
    return RemoveEffectBean(
        path = this,
        roadNumber = -1
    )
}

data class RemoveEffectBean(
    val path: String,
    val duration: Long = 0,
    val width: Int = 0,
    val height: Int = 0,
    /**
     * 类型0图片，1视频
     */
    val type: Int = 0,
    /**
     * 角度
     */
    val rotation: Int = 0,
    /**
     * 帧率
     */
    val frameRate: Int = 0,
    val fileSize: String? = null,
    var aigcExtraData: String = "",
    /**
     * 画质统计
     */
    var profile: String? = null,
    val roadNumber: Int = 0,
    val smearPosX: Int = 0,
    val cacheKey: String? = null,
    val dstPath: String? = null,
) {

    fun toMediaClip(): MTSingleMediaClip {
        val clip: MTSingleMediaClip
        // Only type 1 yields a video clip, and 0 or any other value takes the photo branch.
        if (type == 1) {
            clip = MTVideoClip()
            clip.setWidth(width)
            clip.setHeight(height)
            clip.startTime = 0
            clip.endTime = duration
            clip.path = path
            clip.setMVRotation(rotation)
            clip.setFileDuration(duration)
        } else {
            clip = MTPhotoClip()
            clip.setWidth(width)
            clip.setHeight(height)
            clip.setPath(path)
            clip.startTime = 0
            // A photo gets a fixed span of 1 instead of a real duration, which keeps its end after
            // its start of 0.
            clip.endTime = 1L
            clip.setMVRotation(rotation)
            clip.setFileDuration(1L)
        }
        return clip
    }
}
