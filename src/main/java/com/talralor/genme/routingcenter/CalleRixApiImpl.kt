package com.talralor.genme.routingcenter

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.lotus.base.LotusProxy
import com.talralor.genme.callerix.activity.CalleRixCreateActivity
import lotus.resolve

@Keep
@LotusProxy("MODULE_CALLERIX")
class CalleRixApiImpl : ModuleCalleRixApi {
    override fun goCalleRixCreate(context: FragmentActivity, from: Int, imagePaths: ArrayList<String>) =
        CalleRixCreateActivity.Launcher.start(context, from = from, imagePaths = imagePaths)

    /** The editor module's AI-filter entry, with the group as its session (the material id). */
    override fun goAiFilter(context: FragmentActivity, groupId: String?, imagePaths: ArrayList<String>) =
        resolve(ModuleEditApi::class.java).goAiFilterModule(context, imagePaths, groupId)
}
