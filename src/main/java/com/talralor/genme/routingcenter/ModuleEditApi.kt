package com.talralor.genme.routingcenter

import androidx.fragment.app.FragmentActivity

/** Entry points of the photo editor module. */
interface ModuleEditApi {
    fun goMainActivity(activity: FragmentActivity, filePath: String)
    fun goMainActivityByUrl(activity: FragmentActivity, fileUrl: String)
    fun goBeautyModule(activity: FragmentActivity, filePath: String, source: String? = null)
    fun goEnhanceModule(activity: FragmentActivity, filePath: String, payLoad: String? = null)
    fun goCropModule(activity: FragmentActivity, filePath: String)
    fun goFilterModule(activity: FragmentActivity, filePath: String, source: String? = null)
    fun goAdjustModule(activity: FragmentActivity, filePath: String)
    fun goEraserModule(activity: FragmentActivity, filePath: String, payLoad: String? = null)
    fun goAiFilterModule(activity: FragmentActivity, filePathList: ArrayList<String>, session: String? = null, source: String? = null)
    fun goExpandModule(activity: FragmentActivity, filePath: String, payLoad: String? = null)
    fun goBodyModule(activity: FragmentActivity, filePath: String, source: String? = null)
    fun goBackgroundModule(activity: FragmentActivity, filePath: String, source: String? = null)
}
