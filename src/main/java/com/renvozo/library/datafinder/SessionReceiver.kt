/*
 * Receiver that keeps the current session id in SessionHolder in step with session broadcasts.
 * onReceive packs its arguments into a MethodInfo and invokes a SessionReceiveCall join point;
 * that join point's proceed runs handleSessionIntent on the receiver, and its redirect hands the
 * call to BroadcastReceiverAspect.aroundOnReceive. handleSessionIntent sets the id on a start
 * action and clears it on any other action.
 */
package com.renvozo.library.datafinder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.renvozo.library.mtajx.runtime.JoinPoint
import com.renvozo.library.mtajx.runtime.MethodInfo
import com.talralor.genme.aspect.BroadcastReceiverAspect
import app.finder.SessionHolder
import app.datafinder.DataFinderLogger

class SessionReceiver : BroadcastReceiver() {

    /**
     * 会话开始的广播 Action name。
     */
    @JvmField
    val sessionStartAction = "com.renvozo.library.analytics.ACTION_SESSION_START"

    /**
     * 会话结束的广播 Action name。
     */
    @JvmField
    val sessionEndAction = "com.renvozo.library.analytics.ACTION_SESSION_END"

    /**
     * 会话 id 的 name
     */
    @JvmField
    val sessionIdExtra = "EXTRA_SESSION_ID"

    /**
     * 接收并处理会话ID广播
     * @param context 广播上下文
     */
    fun handleSessionIntent(context: Context, intent: Intent) {
        val action = intent.action
        // Read from the extra named by sessionIdExtra; null when the intent lacks it.
        val sess = intent.getStringExtra(sessionIdExtra)
        // An empty or missing id is only logged; processing continues, so a start action still
        // stores that null or empty value.
        if (TextUtils.isEmpty(sess)) {
            DataFinderLogger.warn("DFSR","$action sess is null!")
        }
        // Only the start action stores the id; the end action and any other action clear it, for
        // example start with "s1" sets "s1", then end sets null.
        if (sessionStartAction == action) {
            SessionHolder.sessionId = sess
        } else {
            SessionHolder.sessionId = null
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        SessionReceiveCall(MethodInfo(
                arrayOf<Any?>(context,intent)
                , "onReceive",
                arrayOf<Class<*>>(Context::class.java, Intent::class.java),
        Void.TYPE,
        false,
        false,
        false
        ).apply {
            that = this@SessionReceiver
            callerClass = "com.renvozo.library.datafinder.p"
            callerPackage = "com.renvozo.library.datafinder"
            callerMethod = "onReceive"
            signature = "(Landroid/content/Context;Landroid/content/Intent;)V"
            sourceFile = "com.renvozo.library.datafinder.p"
            result = this@SessionReceiver
        }).invoke()
    }

    class SessionReceiveCall(info: MethodInfo?) : JoinPoint(info) {
        override fun proceed(): Any? {
            // Index 0 is the context and index 1 the intent, matching the array built in
            // onReceive.
            val args = this.args
            (that as SessionReceiver).handleSessionIntent(args[0] as Context, args[1] as Intent)

            return null
        }

        override fun redirect(): Any? {
            return BroadcastReceiverAspect.aroundOnReceive(this)
        }
    }

}
