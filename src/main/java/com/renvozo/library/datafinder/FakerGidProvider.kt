/*
 * Singleton broadcast receiver that takes an id from id-change broadcasts and serves it through
 * GidRecord objects. onReceive packs its arguments into a MethodInfo and invokes a GidReceiveCall
 * join point; the join point's proceed runs handleGidChange on this object, and its redirect hands
 * the call to BroadcastReceiverAspect.aroundOnReceive. handleGidChange parses a JSON extra and
 * stores its "mId" value in the shared gid field. FakerGidInfo reads that field on every call, so
 * records created earlier still report later updates.
 */
package com.renvozo.library.datafinder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.renvozo.library.mtajx.runtime.JoinPoint
import com.renvozo.library.mtajx.runtime.MethodInfo
import com.talralor.genme.aspect.BroadcastReceiverAspect
import analytics3.AnalyticsControl
import gid.GidRecord
import config.GidProvider
import app.datafinder.DataFinderLogger
import org.json.JSONObject

object FakerGidProvider : BroadcastReceiver(), GidProvider {

    /**
     * Null until the first broadcast carrying a readable id arrives; volatile so FakerGidInfo sees
     * the newest value without taking the lock.
     */
    @Volatile
    @JvmField
    var gid: String? = null

    /**
     * Both arguments are ignored; each call returns a new record, and every record reads the
     * shared gid.
     */
    override fun createGidInfo(handler: AnalyticsControl?, flag: Boolean): GidRecord {
        return FakerGidInfo()
    }


    fun handleGidChange(context: Context?, intent: Intent?) {
        if (intent == null || intent.action == null) {
               DataFinderLogger.warn("FakerGidProvider", "unknown intent enter: $intent")
            return
        }

        // All three action names are handled the same way; any other action is only logged.
        when (intent.action) {
            "SOLO_GID_INFO_CHANGED_EVENT", "com.renvozo.library.analytics.gid.GID_INFO_CHANGED", "T_GID_INFO_CHANGED_EVENT" -> {
                try {
                    // Every handled action reads the extra under this one key; malformed JSON, a
                    // missing extra or no "mId" key throws and is caught below, leaving gid
                    // unchanged.
                    val info = JSONObject(intent.getStringExtra("T_GID_INFO_CHANGED_EVENT"))
                    synchronized(this) {
                        this@FakerGidProvider.gid = info.getString("mId")
                    }

                    DataFinderLogger.debug("FakerGidProvider", "get info=$info")
                } catch (e: Throwable) {
                    DataFinderLogger.errorFormat("FakerGidProvider", "", e)
                }

            }
            else ->
                DataFinderLogger.warn("FakerGidProvider", "unknown intent enter: $intent")
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Passes the arguments, parameter types and signature along so the join point can route
        // the call through BroadcastReceiverAspect.
        GidReceiveCall(MethodInfo(
                arrayOf<Any?>(context, intent)
                , "onReceive",
                arrayOf<Class<*>>(Context::class.java, Intent::class.java),
                Void.TYPE,
                false,
                false,
                false
        ).apply {
            that = this@FakerGidProvider
            callerClass = "com.renvozo.library.datafinder.k"
            callerPackage = "com.renvozo.library.datafinder"
            callerMethod = "onReceive"
            signature = "(Landroid/content/Context;Landroid/content/Intent;)V"
            sourceFile = "com.renvozo.library.datafinder.k"
            result = this@FakerGidProvider
        }).invoke()
    }

    class GidReceiveCall(info: MethodInfo?) : JoinPoint(info) {
        override fun proceed(): Any? {
            // Arguments come back in the order packed in onReceive: context at index 0, intent at
            // index 1.
            val args = this.args
            (that as FakerGidProvider).handleGidChange(args[0] as Context?, args[1] as Intent?)
            return null
        }

        override fun redirect(): Any? {
            return BroadcastReceiverAspect.aroundOnReceive(this)
        }

    }


    class FakerGidInfo : GidRecord {
        override fun getId(): String? {
            return gid
        }

        override fun getStatus(): Int {
            // Status is 0 for a null or empty gid and 1 otherwise, for example "" gives 0 and "42"
            // gives 1.
            return if (TextUtils.isEmpty(gid)) 0 else 1
        }
    }

}
