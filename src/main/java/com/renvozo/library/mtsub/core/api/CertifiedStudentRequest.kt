/*
 * Builds the parameter map for "/v2/user/certified_student.json" from a CertifiedStudentReqData.
 * It always sends app_id and account_id, and adds cancel only when that field has content.
 */
package com.renvozo.library.mtsub.core.api

import android.text.TextUtils
import com.renvozo.library.mtsub.bean.CertifiedStudentReqData

/**
 * 获取用户学生认证信息
 */
internal class CertifiedStudentRequest(private val certifiedStudentRequestData: CertifiedStudentReqData) : SubRequest("/v2/user/certified_student.json") {

    override fun buildParams(): HashMap<String, String> {
        val params = HashMap<String, String>(8)
        params["app_id"] = certifiedStudentRequestData.app_id
        params["account_id"] = certifiedStudentRequestData.account_id
        // TextUtils.isEmpty treats null and "" alike, so an empty cancel leaves the key out of the
        // map rather than sending it blank.
        if(!TextUtils.isEmpty(certifiedStudentRequestData.cancel)){
            params["cancel"] = certifiedStudentRequestData.cancel
        }
        return params
    }

    override fun getTag(): String = "mtsub_certified_student"
}
