/*
 * Builds the SDK parameter object for an AIGC task. It reuses the AIGCTaskData already cached on
 * the bean, or else parses customData with Gson and caches the result. It then copies six fields
 * across, replacing any missing value with an empty one.
 */
package app.aigc2

import com.google.gson.reflect.TypeToken
import com.renvozo.aigckit.base.bean.AIGCSdkParam
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.base.delegate.AIGCSdkParamProvider
import com.renvozo.aigckit.ext.getGson
import com.talralor.genme.bean.AIGCTaskData

class AigcSdkParamMapper : AIGCSdkParamProvider {

    override suspend fun provideSdkParam(bean: AIGCTaskBean): AIGCSdkParam {
        // A cached object of any other type counts as absent, so it gets parsed again and
        // overwritten below.
        val customDataObj = bean.mCustomDataObj as? AIGCTaskData
        // 没有缓存对象时解析customData，解析失败则为null，结果写回缓存
        val aigcTaskData = customDataObj ?: bean.customData?.let { customData ->
            try {
                getGson().fromJson<AIGCTaskData>(
                    customData,
                    object : TypeToken<AIGCTaskData>() {}.type
                )
            } catch (e: Exception) {
                null
            }
        }.also { bean.mCustomDataObj = it }

        val aigcSdkParam = aigcTaskData?.aigcSdkParams

        return AIGCSdkParam(
            aigcSdkParam?.task.orEmpty(),
            aigcSdkParam?.task_type.orEmpty(),
            aigcSdkParam?.token_type.orEmpty(),
            aigcSdkParam?.context.orEmpty(),
            aigcSdkParam?.aigc_params.orEmpty(),
            aigcSdkParam?.aigcMediaProfiles.orEmpty()
        )
    }

}
