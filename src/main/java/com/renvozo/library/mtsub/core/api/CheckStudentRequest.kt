/*
 * Builds the parameters for "/v2/user/check_student.json" from a CheckStudentReqData: app_id
 * converted with toString and account_id as it is.
 */
package com.renvozo.library.mtsub.core.api

import com.renvozo.library.mtsub.bean.CheckStudentReqData

/**
 * 校验学生认证信息
 */
internal class CheckStudentRequest(private val checkStudentRequestData: CheckStudentReqData) : SubRequest("/v2/user/check_student.json") {

    override fun buildParams(): HashMap<String, String> {
        val params = HashMap<String, String>(4)
        params["app_id"] = checkStudentRequestData.app_id.toString()
        params["account_id"] = checkStudentRequestData.account_id
        return params
    }

    override fun getTag(): String = "mtsub_check_student"
}
