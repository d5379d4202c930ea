/*
 * Describes one captured photo or video: capture fields are fixed in the constructor, while
 * material id, size and duration are set afterwards.
 */
package com.talralor.genme.room.entity

class ConfirmInfo(
    val id: Long?,
    val path: String,
    val type: Int,
    val time: Long,
    val cameraName: String,
    val orientation: Int
) {
    var materialId: String? = null
    /**
     * Width and height stay -1 until setSize is called, so isHorizontal is false before then.
     */
    var width = -1
    var height = -1
    var duration = -1L

    /**
     * 判断是否为横版（宽大于高）
     */
    fun isHorizontal():Boolean{
        // Equal sides count as not horizontal, e.g. 1080x1080 gives false.
        return width > height
    }

    /**
     * 判断是否为视频
     */
    fun isVideo() = type == TYPE_VIDEO

    fun setSize(width: Int, height: Int){
        this.width = width
        this.height = height
    }

    override fun toString(): String {
        return "getConfirmInfo " +
                "id=${id} " +
                "path=${path} " +
                "type=${type} " +
                "time${time} " +
                "cameraName=${cameraName} " +
                "orientation=${orientation} " +
                "height=${height} " +
                "width=${width}"
    }

    companion object{
        const val TYPE_PHOTO = 0
        const val TYPE_VIDEO = 1
    }
}
