/*
 * Finds the current process name by trying several sources in turn and keeping the first non-empty
 * one. If all fail, it uses the pid as text, so the result is never null. On API 28 and above it
 * asks Application.getProcessName(). Below that it calls ActivityThread.currentProcessName
 * reflectively. If the name is still empty, it searches ActivityManager's running-process list for
 * this pid. Each reflective or system call is wrapped in a MethodInvocation subclass. Its
 * proceed() makes the real call, and its redirect() hands the invocation to an aspect class.
 */
package com.talralor.genme.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import app.aspect.RunningProcessAspect
import app.aspect.TelephonyInvokeAspect
import com.renvozo.library.mtajx.runtime.MethodInvocation
import com.renvozo.library.mtajx.runtime.MethodInfo
import com.renvozo.library.util.Debug.Debug
import java.lang.reflect.Method

/**
 * App工具类
 *
 */
public class AppUtils {
    companion object {
        @JvmStatic
        @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
        fun getProcessName(cxt: Context): String {
            var processName: String? = null
            // Every branch swallows its own failure and leaves processName unset, so the next
            // source is still tried.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    processName = Application.getProcessName()
                    Debug.m("AppUtils", "getProcessName:$processName by Application.getProcessName()")
                } catch (e: Throwable) {
                    //do nothing
                }
            } else {
                try {
                    val cls = Class.forName(
                        "android.app.ActivityThread", false,
                        Application::class.java.classLoader
                    )
                    val declaredMethod = cls.getDeclaredMethod("currentProcessName")
                    declaredMethod.setAccessible(true)
                    // args[0] is null because currentProcessName is static. args[1] is an empty
                    // array, which proceed() spreads into Method.invoke, so the call has no
                    // receiver and no arguments.
                    val result = MethodInvokeCall(
                        MethodInfo(
                            arrayOf<Any?>(null, arrayOfNulls<Any>(0)),
                            "invoke",
                            arrayOf(Any::class.java, Array<Any>::class.java), Any::class.java,
                            false,
                            true, false
                        ).apply {
                            setThat(declaredMethod)
                            setCallerClass("com.talralor.genme.utils.AppUtils\$Companion")
                            setCallerPackage("com.talralor.genme.utils")
                            setCallerMethod("invoke")
                            setSignature("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;")
                            setSourceFile(Method::class.java.name)
                        }
                    ).invoke()
                    // Any non-String result, null included, leaves processName null so that the
                    // fallbacks run.
                    if (result is String) {
                        processName = result
                        Debug.m("AppUtils", "getProcessName:$processName by reflect")
                    }
                } catch (e: Throwable) {
                    //do nothing
                }
            }
            // This also runs on API 28 and above when getProcessName() returned an empty string.
            if (processName.isNullOrEmpty()) {
                try {
                    val activityManager =
                        cxt.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val runningAppProcessInfoList = RunningAppProcessesCall(
                        MethodInfo(
                            arrayOf<Any?>(),
                            "getRunningAppProcesses",
                            arrayOf<Class<*>>(Void.TYPE), java.util.List::class.java,
                            false,
                            false, false
                        ).apply {
                            setThat(activityManager)
                            setCallerClass("com.talralor.genme.utils.AppUtils\$Companion")
                            setCallerPackage("com.talralor.genme.utils")
                            setCallerMethod("getRunningAppProcesses")
                            setSignature("()Ljava/util/List;")
                            setSourceFile(ActivityManager::class.java.name)
                        }
                    ).invoke() as List<ActivityManager.RunningAppProcessInfo>?
                    runningAppProcessInfoList?.firstOrNull { it.pid == Process.myPid() }?.let {
                        processName = it.processName
                        Debug.m("AppUtils", "getProcessName:$processName by getRunningAppProcesses")
                    }
                } catch (e: Throwable) {
                    //do nothing
                }
            }
            if (processName.isNullOrEmpty()) {
                // Last resort: for example, pid 12345 becomes "12345".
                processName = Process.myPid().toString()
                Debug.m("AppUtils", "getProcessName:$processName by pid")
            }
            return processName
        }

        /**
         * proceed() casts that to ActivityManager and reads runningAppProcesses. redirect() passes
         * this invocation to RunningProcessAspect.
         */
        open class RunningAppProcessesCall(info: MethodInfo) : MethodInvocation(info) {

            override fun redirect(): Any? {
                return RunningProcessAspect.getRunningAppProcesses(this)
            }

            override fun proceed(): Any? {
                return (that as ActivityManager)?.runningAppProcesses
            }
        }

        /**
         * proceed() expects that to be a Method, args[0] the receiver, and args[1] an Object array
         * of arguments. Anything else fails with a ClassCastException.
         */
        open class MethodInvokeCall(info: MethodInfo) : MethodInvocation(info) {

            override fun redirect(): Any? {
                return TelephonyInvokeAspect.invokeTelephonyMethod(this)
            }

            override fun proceed(): Any? {
                return (that as Method).invoke(args[0], *(args[1] as Array<Any?>))
            }
        }
    }
}
