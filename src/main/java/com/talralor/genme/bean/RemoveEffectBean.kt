package com.talralor.genme.bean

import com.talralor.genme.utils.PictureUtils

/**
 * Counters and smear position start at zero; path, size, cache key and result path are copied.
 */
fun ImageCompressParams.convertPictureBean(): RemoveEffectBean =
    RemoveEffectBean(
        pictureOriginPath = path,
        thumbProcessDuration = 0,
        width = width,
        height = height,
        roadNumber = 0,
        smearPosX = 0,
        cacheKey = cacheKey,
        dstPath = resultPath
    )

/**
 * Null when getPictureInfo gives null for this path.
 */
suspend fun String.toRemoveEffectBean(): RemoveEffectBean? =
    PictureUtils.getPictureInfo(this)?.convertPictureBean() //读取图片的宽高

/**
 * 根据路径创建 RemoveEffectBean（不读取图片信息）
 */
fun String.createRemoveEffectBean(): RemoveEffectBean {
    // roadNumber is -1 here, unlike the 0 set by convertPictureBean.
    return RemoveEffectBean(
        pictureOriginPath = this,
        roadNumber = -1
    )
}
