/*
 * Holds the options for picking images, parsed from a page request or built from media chooser
 * params. The count getters combine count and countRange.
 */
package com.renvozo.webview.protocol

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.protocol.media.ChooseMediaProtocol
import com.renvozo.webview.utils.UnProguard

class ChooseImageParams() : UnProguard {
    @SerializedName("useSystemAlbum")
    var useSystemAlbum = false
    @SerializedName("count")
    private var count = 1
    @SerializedName("sizeType")
    internal var sizeType = "original"
    @SerializedName("sourceType")
    internal var sourceType = arrayOf("album", "camera")
    @SerializedName("countRange")
    internal var countRange = arrayOf(1, 1)
    @SerializedName("extraBizData")
    var extraBizData:String=""

    @SerializedName("camera")
    var camera="back"


    @SerializedName("sameSelected")
    var sameSelected=false

    @SerializedName("showUploadTips")
    var showUploadTips=false


    /**
     * 前置摄像头
     */
    fun getFrontCamera() = camera != "back"
    /**
     * Takes the larger of the range's upper bound and count: range [1,1] with count 9 gives 9, and
     * range [1,20] with count 1 gives 20.
     */
    fun getMaxCount() = countRange[1].coerceAtLeast(count)
    /**
     * Only countRange sets the minimum; count is ignored.
     */
    fun getMinCount() = countRange[0]

    /**
     * Only the range, the flags, extraBizData and camera come from the media params. count stays
     * 1, so the maximum is the range's upper bound, or 1 if that is lower.
     */
    constructor(mediaChooserParams: ChooseMediaProtocol.MediaChooserParams):this(){
         this.countRange = mediaChooserParams.countRange
         this .sameSelected = mediaChooserParams.sameSelected
         this. showUploadTips = mediaChooserParams.showUploadTips
         this.extraBizData=mediaChooserParams.extraBizData
         this.camera=mediaChooserParams.camera
    }
}
