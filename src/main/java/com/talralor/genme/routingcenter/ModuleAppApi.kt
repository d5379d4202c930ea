package com.talralor.genme.routingcenter

import android.app.Activity
import androidx.activity.ComponentActivity
import event.AnalyticsEvent.EventParam

/** Entry points of the app (home) module. */
interface ModuleAppApi {
    fun goHomeDiscoverTab(activity: Activity)
    fun startGalleryActivity(activity: Activity?, from: Int)
    fun startGalleryActivityFromEdit(activity: Activity)
    fun goPhotoAnalysisHomeModule(activity: ComponentActivity?)
    fun goLanguage(activity: Activity)
    fun getChannel(): String
    fun flyerStatistics(eventId: String, params: List<EventParam>)
}
