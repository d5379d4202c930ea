/*
 * Rewrites intercepted registerReceiver calls so that, on Android 13 (TIRAMISU) and later,
 * receivers registered without an export flag get Context.RECEIVER_NOT_EXPORTED. On older versions
 * the original call runs unchanged. Both handlers take the target Context and the argument array
 * from the join point, and they log any failure and return null.
 */
package app.aspect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import com.renvozo.library.mtajx.runtime.JoinPoint
import com.renvozo.pug.core.PugLog

/**
 * Context 隐私反劫持
 *
 */

object ContextAspect: PrivacyHookBase() {

    /**
     * registerReceiver to RECEIVER_NOT_EXPORTED
     */

    @JvmStatic
    fun registerReceiverCompat(joinPoint: JoinPoint): Any? {
        try {
            val self = joinPoint.getThat() as Context
            val newArgs = joinPoint.getArgs()
            // exp as Context.RECEIVER_NOT_EXPORTED (=4)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Calls registerReceiver directly on the target context instead of proceeding,
                // passing only arguments 0 and 1 plus the flag; its return value replaces the
                // original call's result.
                return self.registerReceiver((newArgs[0] as BroadcastReceiver?), (newArgs[1] as IntentFilter), Context.RECEIVER_NOT_EXPORTED)
            } else {
                return joinPoint.proceed()

            }
        } catch (e: Throwable) {
            PugLog.printDebugThrowable("ContextAspect", e)
            return null
        }
    }

    @JvmStatic
    fun registerReceiverWithFlags(joinPoint: JoinPoint): Any? {
        try {
            val self = joinPoint.getThat() as Context
            val newArgs = joinPoint.getArgs()
            val origFlags = newArgs[2] as Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // 未声明 exported / not exported 时补上 not exported
                if (origFlags and 0x2/*Context.RECEIVER_EXPORTED*/ == 0 && origFlags and 0x4/*Context.RECEIVER_NOT_EXPORTED*/ == 0) {
                    // Example: flags 0 become 4, while flags 2 or 4 skip this branch and the
                    // original call proceeds unchanged.
                    return self.registerReceiver(newArgs[0] as BroadcastReceiver?, (newArgs[1] as IntentFilter), origFlags or Context.RECEIVER_NOT_EXPORTED)
                }
            }
            return joinPoint.proceed()
        } catch (e: Throwable) {
            // A failed cast, a short argument array or a failing registration is logged and yields
            // null, and the original call is then not made.
            PugLog.printDebugThrowable("ContextAspect", e)
            return null
        }
    }
}
