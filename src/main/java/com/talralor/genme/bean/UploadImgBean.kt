/*
 * Tracks one image upload with its position, original and compressed paths, uploaded URL and
 * flags, and pos defaults to -1.
 */
package com.talralor.genme.bean

import com.talralor.genme.data.bean.BaseBean

data class UploadImgBean(
    var pos: Int = -1,
    var originImgPath: String = "", //原始图片
    var url: String = "", //上传图片url
    val type: String = "",
    var filterLocal: Boolean = false, //是否需要过滤本地任务
    var imgAttributes: Int? = null, // 默认是 null
    var compressPath: String = "", // 压缩后的图片路径
    var fromRoteUrl: Boolean = false // 是否来自Url链接路由图片
) : BaseBean()
