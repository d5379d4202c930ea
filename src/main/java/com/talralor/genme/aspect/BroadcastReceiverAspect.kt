package com.talralor.genme.aspect

import android.util.Log
import com.renvozo.library.mtajx.runtime.JoinPoint

/**
 * Guards woven BroadcastReceiver.onReceive calls: a receiver that throws is logged instead of
 * crashing the process.
 */
object BroadcastReceiverAspect {
    @JvmStatic
    fun aroundOnReceive(joinPoint: JoinPoint): Any? {
        return try {
            joinPoint.proceed()
        } catch (e: Throwable) {
            Log.w("BroadcastReceiverAspect", "onReceive of ${joinPoint.getThat()?.javaClass?.name} failed", e)
            null
        }
    }
}
