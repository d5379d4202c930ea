package com.talralor.genme.edit.effect.data

import java.io.Serializable

/**
 * 全身信息
 */
data class BodyInfo(
    //全身索引
    var bodyIndex: Int = 0,
    //是否自动拷贝
    var isAutoCopy: Boolean = false,
    //基于高画质数据
    var baseOnHigh: Boolean = false,
    //目标宽
    var width: Float? = null,
    //目标高
    var height: Float? = null,
    //宽缩放比
    var scaleWidth: Float = 1f,
    //高缩放比
    var scaleHeight: Float = 1f
) : Serializable
