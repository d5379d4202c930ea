/*
 * Finds the name of the current process, first from the kernel's command line for this process
 * and, when that read fails or is empty, from the running processes reported by ActivityManager.
 * The ActivityManager query is described as a MethodInfo and run through RunningProcessesCall,
 * whose redirect hands it to RunningProcessAspect and whose proceed makes the real call.
 * isMainProcess builds on the resolved name.
 */
package diagnostics

import android.app.ActivityManager
import android.content.Context
import app.aspect.RunningProcessAspect
import com.renvozo.library.mtajx.runtime.MethodInfo
import com.renvozo.library.mtajx.runtime.MethodInvocation
import java.io.File

object ProcessNameResolver {

    fun getProcessName2(context: Context): String? {
        var result: String?
        try {
            result = File("/proc/self/cmdline").readText().substringBefore('\u0000')
            if (result.isEmpty()) {
                result = getProcessNameFromActivityManager(context)
            }
        } catch (ex: Exception) {
            // Any read failure is logged and reported through PugLogger, then the ActivityManager
            // lookup is used instead.
            PugLogger.logError(ex.message ?: "#getProcessName() error!")

            result = getProcessNameFromActivityManager(context)
        }

        return result
    }

    private fun getProcessNameFromActivityManager(context: Context): String? {

        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = getRunningAppProcesses(am)
        if (processInfos != null) {
            val pid = android.os.Process.myPid()
            for (processInfo in processInfos) {
                // The entry whose pid equals this process's pid gives the name.
                if (processInfo.pid == pid) {
                    return processInfo.processName
                }
            }
        }
        // Null when the list is null or no entry has this pid.
        return null
    }

    // ActivityManager.getRunningAppProcesses goes through the mtajx proxy so the aspect can intercept it
    private fun getRunningAppProcesses(am: ActivityManager):MutableList<ActivityManager.RunningAppProcessInfo>?{
        val methodInfo = MethodInfo(
                arrayOf(),
                "getRunningAppProcesses",
                arrayOf(Void.TYPE),
                MutableList::class.java,
                false,
                false,
                false
        )
        methodInfo.setThat(am)
        methodInfo.setCallerClass("com.renvozo.pug.util.ProcessUtil")
        methodInfo.setCallerPackage("com.renvozo.pug.util")
        methodInfo.setMethodName("getRunningAppProcesses")
        // Descriptor and target class must describe the same no-argument, List-returning method
        // named above.
        methodInfo.setMethodDescriptor("()Ljava/util/List;")
        methodInfo.setTargetClass("android.app.ActivityManager")

        return RunningProcessesCall(methodInfo).invoke() as MutableList<ActivityManager.RunningAppProcessInfo>?
    }

    class RunningProcessesCall(target: MethodInfo) : MethodInvocation(target) {

        override fun redirect(): Any? {
            return RunningProcessAspect.getRunningAppProcesses(this)
        }

        override fun proceed(): Any? {
            val activityManager = that as ActivityManager
            return activityManager.runningAppProcesses
        }
    }

    fun isMainProcess(context: Context): Boolean {
        // A name with a colon such as "pkg:remote" gives false, a plain "pkg" gives true, and an
        // unresolved (null) name gives false.
        return getProcessName2(context)?.contains(":")?.not() ?: false
    }
}
