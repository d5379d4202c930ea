package com.renvozo.aigckit.base.sdk

import com.renvozo.library.mtaigc.resource.AigcResourceBase
import org.json.JSONObject

/**
 * 单个 AIGC 任务的运行态与临时缓存。
 */
class TaskState(
    /** SDK 内部生成的业务任务 id。 */
    val clientTaskId: String
) {

    /** MTAigc 创建任务后返回的任务 id。 */
    var requestId: String? = null

    /** 创建任务接口返回的完整 JSON。 */
    var responseJson: JSONObject? = null

    /** 业务名称。 */
    var taskName: String = ""

    /** AIGC 模板或参数模板 id。 */
    var templateId: String = ""

    /** 调用方注册任务时传入的自定义业务类型。 */
    var taskType: String = ""

    /** 导出后的输出文件路径。 */
    var outputPath: String? = null

    /** 任务失败或取消时保留的错误文案。 */
    var errorMessage: String? = null

    /** 从创建任务响应中提取的业务 JSON 列表。 */
    var jsonList: List<JSONObject> = ArrayList()

    /** MTAigc 本地资源对象。 */
    var resources: List<AigcResourceBase> = ArrayList()
}
