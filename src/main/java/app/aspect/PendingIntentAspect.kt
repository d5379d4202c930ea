/*
 * Adjusts the flags argument at index 3 of intercepted calls before letting them proceed. On
 * Android 12 (S) and later, when neither bit 0x4000000 nor bit 0x2000000 is set, bit 0x4000000 is
 * added. The three handlers have identical bodies, and each one logs any failure and returns null
 * instead of running the call.
 */
package app.aspect

import android.os.Build
import com.renvozo.library.mtajx.runtime.JoinPoint
import com.renvozo.pug.core.PugLog

/**
 * PendingInent 隐私反劫持
 *
 */
object PendingIntentAspect: PrivacyHookBase() {

    // PendingInent 权限修复
    @JvmStatic
    fun allowUnsafeIntent(joinPoint: JoinPoint): Any? {
        return try {
            val newArgs = joinPoint.getArgs()
            val origFlags = newArgs[3]
            // A non-Int value at index 3 is left alone; e.g. flags 0 become 0x4000000, while flags
            // holding 0x2000000 or 0x4000000 pass through unchanged.
            if (origFlags is Int && origFlags and 0x4000000 == 0 && origFlags and 0x2000000 == 0 ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // The array returned by getArgs() is edited in place, and proceed() takes no
                    // arguments, so no separate array is passed to it.
                    newArgs[3] = origFlags or 0x4000000
                }
            }
            joinPoint.proceed()
        } catch (e: Throwable) {
            // An argument array shorter than four entries also ends here, so the intercepted call
            // is not run.
            PugLog.printDebugThrowable("PendingIntentAspect", e)
            return null
        }
    }


    // PendingInent 权限修复
    @JvmStatic
    fun allowUnsafeIntentSecond(joinPoint: JoinPoint): Any? {
        return try {
            val newArgs = joinPoint.getArgs()
            val origFlags = newArgs[3]
            if (origFlags is Int && origFlags and 0x4000000 == 0 && origFlags and 0x2000000 == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    newArgs[3] = origFlags or 0x4000000
                }
            }
            joinPoint.proceed()
        } catch (e: Throwable) {
            PugLog.printDebugThrowable("PendingIntentAspect", e)
            return null
        }
    }

    // PendingInent 权限修复
    @JvmStatic
    fun allowUnsafeIntentThird(joinPoint: JoinPoint): Any? {
        return try {
            val newArgs = joinPoint.getArgs()
            val origFlags = newArgs[3]
            if (origFlags is Int && origFlags and 0x4000000 == 0 && origFlags and 0x2000000 == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    newArgs[3] = origFlags or 0x4000000
                }
            }
            joinPoint.proceed()
        } catch (e: Throwable) {
            PugLog.printDebugThrowable("PendingIntentAspect", e)
            return null
        }
    }
}
