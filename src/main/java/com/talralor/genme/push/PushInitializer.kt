/*
 * Starts the push SDK asynchronously after clearing notifications through Notifier. Its options
 * come from ApiEnvironment, the install channel and UrlParamsUtils.getGnum. It then registers an
 * InnerReceiver on the application context for push, locale, connectivity and app-id-specific
 * actions. initBaseApplication separately stores the application in PushEnv.appContext.
 */
package com.talralor.genme.push

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import app.systemprops.ConfigReader
import app.systemprops.PushEnv
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.renvozo.pushkit.InnerReceiver
import com.renvozo.pushkit.sdk.InitOptions
import com.renvozo.pushkit.sdk.MeituPush
import com.talralor.genme.net.ApiEnvironment
import com.talralor.genme.utils.UrlParamsUtils
import channel.ChannelHelper

object PushInitializer {

    fun initPush(context: Context) {
        Notifier.resetNotifications()

        // Any non-production environment counts as debug. That turns on test mode, the SDK's debug
        // argument and, by the same check, logging.
        val debug = !ApiEnvironment.isProduction()
        val source = ChannelHelper.getChannel(context)
        Debug.c("push init ", "gid = ${UrlParamsUtils.getGnum()},channel = $source")

        MeituPush.initAsync(
            //初始化Push
            context, InitOptions()
                .setShowLog(!ApiEnvironment.isProduction())
                .setGID(UrlParamsUtils.getGnum())
                .setFlavor(source)
                .setOpenTest(debug)
                .setEnableNotificationHours(0, 24)
                .setAppSelfWakePermission(NotifierHelper.getWakePermission()),
            debug
        )
        // The receiver is registered as soon as initAsync is called, not after it completes.
        registerInnerReceiver(context)
    }


    /**
     * 初始化PushEnv.appContext
     */
    fun initBaseApplication() {
        PushEnv.appContext = BaseApplication.getApplication()
    }

    private fun registerInnerReceiver(context: Context) {
        // Each call creates and registers a new receiver with no unregistering, so calling
        // initPush twice registers two receivers.
        val receiver = InnerReceiver()
        val filter = IntentFilter()
        filter.addAction("action.receive.light.push")
        filter.addAction(Intent.ACTION_LOCALE_CHANGED)
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // The app id from the manifest metadata makes these three action names specific to this
        // app.
        val appId = ConfigReader.getMetaData(context, "PUSH_KIT_APP_ID")
        filter.addAction("action.token.timeout." + appId) //获取token 超时广播action
        filter.addAction("action.check.wake." + appId)
        filter.addAction("action.check.is.wake." + appId)
        // On API 34 and above, a context-registered receiver must state its export flag.
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions to it.
        if (Build.VERSION.SDK_INT >= 34) {
            // Registering on the application context ties the receiver to the process, not to the
            // context that was passed in.
            context.applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.applicationContext.registerReceiver(receiver, filter)
        }
    }
}
