/*
 * Gson-mapped bubble message that also keeps track of read bubbles as one comma-joined id string
 * in AppConfigStore.bubbleReadData: addBubbleIdReadMark appends an id, and getBubbleReadEd splits
 * the string and checks for an exact id match, so "1" does not match "12".
 */
package com.talralor.genme.room.entity

import com.google.gson.annotations.SerializedName
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.bean.BaseBean
import app.prefs.AppConfigStore
import kotlin.jvm.Transient

/**
 * 气泡消息实体类
 */
data class CalleRixResponseBubbleBean(
    /** 气泡id */
    @SerializedName("id")
    var bubbleId: String,
    /** 目标id */
    @SerializedName("target_id")
    var targetId: String? = null,
    /** 轮播频次 */
    var frequency: Int = 0,
    /** 气泡文案 */
    @SerializedName("show_text")
    var showText: String? = null,
    /** 气泡图片 */
    @SerializedName("show_image")
    var showImage: String? = null
) : BaseBean() {

    /**
     * Gson skips transient fields by default, so markVisible is never read from or written to
     * JSON.
     */
    @Transient
    var markVisible = false

    fun isBubbleSingle(): Boolean {
        return frequency == 1
    }

    fun addBubbleIdReadMark(bubbleId: String) {
        val readData2 = AppConfigStore.bubbleReadData
        // A comma goes only before later ids: "" becomes "a", then "a,b"; an id that is already
        // there is appended again.
        val idString = if (readData2.isEmpty()) bubbleId else ",$bubbleId"
        val data2 = readData2 + idString
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.b("bubble-> bubbleId=$bubbleId idString=$data2")
        }
        AppConfigStore.bubbleReadData = data2
    }

    fun getBubbleReadEd(bubbleId: String): Boolean {
        val readData2 = AppConfigStore.bubbleReadData
        return if (readData2.isEmpty()) {
            false
        } else {
            val list = readData2.split(",")
            list.contains(bubbleId)
        }
    }
}
