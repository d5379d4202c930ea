package com.talralor.genme.routingcenter

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.lotus.base.LotusProxy
import com.talralor.genme.callerix.activity.CalleRixCreateActivity
import com.talralor.genme.edit.activity.AiFilterActivity

@Keep
@LotusProxy("MODULE_CALLERIX")
class CalleRixApiImpl : ModuleCalleRixApi {
    override fun goCalleRixCreate(context: FragmentActivity, from: Int, imagePaths: ArrayList<String>) =
        CalleRixCreateActivity.Launcher.start(context, from = from, imagePaths = imagePaths)

    override fun goAiFilter(context: FragmentActivity, groupId: String?, imagePaths: ArrayList<String>) =
        AiFilterActivity.start(context, imagePaths, materialId = groupId)
}
