package com.renvozo.library.mtaigc.aigc.list

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * 任务项
 * @param status 任务状态：0、1、9 为处理中，10 为生成成功
 */
data class AigcTaskItemBean(

    /**
     * 任务状态
     */
    val status: Int,

    /**
     * 接口标识
     */
    @SerializedName("biz")
    val tokenType: String,

    /**
     * 任务 ID
     */
    @SerializedName("task_id")
    val taskId: String,

    /***
     * 任务类型
     */
    @SerializedName("task_type")
    val taskType: String,

    /**
     * 任务标识
     */
    val task: String,

    /**
     * 进行任务请求的参数
     */
    val params: String,

    /**
     * 结果列表
     */
    val result: List<String>? = null,

    /**
     * source 原图 url
     */
    val source: List<String>,

    /**
     * 错误码
     */
    @SerializedName("error_code")
    val errorCode: String? = null,

    /**
     * 错误描述
     */
    val message: String? = null,

    /**
     * 创建时间
     */
    @SerializedName("create_time")
    val createTime: Long = 0L,

    /**
     * 完成时间
     */
    @SerializedName("completion_time")
    val completionTime: Long = 0L,

    /**
     * 是否未读
     */
    val unread: Boolean,

    /***
     * 任务分组
     */
    @SerializedName("task_group")
    val taskGroup: String,

    /**
     * 本次任务个数
     */
    @SerializedName("task_num")
    val taskNum: Int,

    /***
     * 媒体信息
     */
    @SerializedName("media_info")
    val mediaInfo: List<AigcTaskMediaInfo>? = null,

    /**
     * 结果参数
     */
    @SerializedName("result_params")
    val parameters: JsonElement? = null,

    /***
     * 商品 id
     */
    @SerializedName("right_id")
    val productId: String? = null,

    /***
     * 客户端信息
     */
    @SerializedName("client_info")
    val clientInfo: AigcTaskClientInfo? = null,

    /**
     * 一些状态期间的 tips
     */
    val tips: Map<String, String>? = null

) {

    /**
     * 是否处理中
     */
    val isProcessing: Boolean
        get() = status == 0 || status == 1 || status == 9

    /**
     * 是否成功
     */
    val isSuccess: Boolean
        get() = status == 10
}
