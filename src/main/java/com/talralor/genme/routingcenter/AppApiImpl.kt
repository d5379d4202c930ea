package com.talralor.genme.routingcenter

import analytics4.AppsFlyerHelper
import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.annotation.Keep
import com.renvozo.library.lotus.base.LotusProxy
import com.talralor.genme.HomeActivity
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity
import com.talralor.genme.callerix.activity.PhotoAnalysisHomeActivity
import com.talralor.genme.setting.SetLanguageActivity
import event.AnalyticsEvent.EventParam

@Keep
@LotusProxy("MODULE_APP")
class AppApiImpl : ModuleAppApi {
    override fun goHomeDiscoverTab(activity: Activity) = HomeActivity.start(activity, tabIndex = 0)

    override fun startGalleryActivity(activity: Activity?, from: Int) = CalleRixGalleyActivity.start(activity, from)

    override fun startGalleryActivityFromEdit(activity: Activity) = CalleRixGalleyActivity.start(activity, 8)

    override fun goPhotoAnalysisHomeModule(activity: ComponentActivity?) = PhotoAnalysisHomeActivity.start(activity)

    override fun goLanguage(activity: Activity) = activity.startActivity(Intent(activity, SetLanguageActivity::class.java))

    override fun getChannel(): String = "google"

    override fun flyerStatistics(eventId: String, params: List<EventParam>) = AppsFlyerHelper.logEventWithParams(eventId, params)
}
