/*
 * Relaunches the app from inside a service: it kills the app's other processes, starts the splash
 * activity in a cleared new task, then ends its own process.
 */
package com.talralor.genme.restartapp

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Process
import kotlin.system.exitProcess

/**
 * 重启应用进程
 */
class RestartProcessService : Service() {

    companion object {
        /**
         * exitProcess returns Nothing, so callers never continue past this call.
         */
        fun killCurrentProcess() {
            Process.killProcess(Process.myPid())
            exitProcess(1)
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val status = activityManager.runningAppProcesses

        status?.forEach {
            // Skips the current pid, which must stay alive to start the new activity.
            if (it.uid == Process.myUid() && it.pid != Process.myPid())
                Process.killProcess(it.pid)
        }

        //重新启动
        val restartIntent = Intent()
        // NEW_TASK with CLEAR_TASK drops the existing back stack so the app starts fresh.
        restartIntent.setClassName(this, "com.talralor.genme.startup.SplashActivity")
        restartIntent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
            .setAction("android.intent.action.MAIN")
            .addCategory("android.intent.category.LAUNCHER")

        startActivity(restartIntent)
        stopSelf()
        // Runs after startActivity so the launch request is sent before this process dies.
        killCurrentProcess()
        return super.onStartCommand(restartIntent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
