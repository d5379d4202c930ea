/*
 * Sends a Facebook app event only for the five listed event names, copying every map entry into a
 * Bundle as a string parameter. On each accepted call the SDK is initialized and a new logger is
 * created. Any exception inside is caught, and its message is logged only when
 * AppConfigHelper.isNetworkModeOne() is true.
 */
package com.talralor.genme.utils

import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper

object FacebookEventLogger {
    fun logEvent(eventName: String, eventParam: HashMap<String, String>) {
        runCatching {
            if (eventName !in setOf(
                    "vip_halfwindow_exp",
                    "vip_halfwindow_close",
                    "vip_halfwindow_pay_success",
                    "vip_halfwindow_pay_failed",
                    "vip_halfwindow_pay_click"
                )
            ) {
                // runCatching is inline, so this return leaves logEvent itself and no event is
                // sent.
                return
            }
            FacebookSdk.sdkInitialize(BaseApplication.getApplication())
            val logger = AppEventsLogger.newLogger(BaseApplication.getApplication())
            val params = Bundle()
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("FaceBookEvent-> eventName=$eventName")
            }
            // Keys are unique in the HashMap, so each one becomes exactly one Bundle entry.
            eventParam.forEach { (t, u) ->
                params.putString(t, u)
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("FaceBookEvent->$t  $u")
                }
            }
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("FaceBookEvent-> $params")
            }
            logger.logEvent(eventName, params)
        }.onFailure {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("FaceBookEvent->" + it.message)
            }
        }
    }
}
