/*
 * Delivers a list of VipSubBanner to onSuccess after logging a fixed line. The list is passed on
 * as the same reference it was built with.
 */
package com.renvozo.library.mtsubxml.api

import app.analytics.AnalyticsLogger

internal class VipSubBannerSuccess(
    private val callback: SubCallback<List<VipSubBanner>>,
    private val mutableList: List<VipSubBanner>,
) : Function0<Unit> {

    override fun invoke(): Unit {
        AnalyticsLogger.log("VipSubApiHelper", "getVipSubBanner->inner->onSubRequestSuccess")
        callback.onSuccess(mutableList)
    }
}
