package com.talralor.genme.routingcenter

import androidx.fragment.app.FragmentActivity

/** Entry points of the AI photo (CalleRix) module. */
interface ModuleCalleRixApi {
    fun goCalleRixCreate(context: FragmentActivity, from: Int, imagePaths: ArrayList<String>)
    fun goAiFilter(context: FragmentActivity, groupId: String?, imagePaths: ArrayList<String>)
}
