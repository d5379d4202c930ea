package util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/** Whether the app's process is in the background (no activity of it in the foreground). */
object AppState {
    @JvmStatic
    fun isAppInBackground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val process = manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() } ?: return false
        return process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
