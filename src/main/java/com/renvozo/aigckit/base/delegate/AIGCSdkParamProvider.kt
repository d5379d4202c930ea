/*
 * Suspend hook that builds SDK request parameters for a task, or returns null.
 */
package com.renvozo.aigckit.base.delegate

import com.renvozo.aigckit.base.bean.AIGCSdkParam
import com.renvozo.aigckit.base.bean.AIGCTaskBean

interface AIGCSdkParamProvider {

    /**
     * 提供接口入参。
     */
    suspend fun provideSdkParam(bean: AIGCTaskBean): AIGCSdkParam?
}
