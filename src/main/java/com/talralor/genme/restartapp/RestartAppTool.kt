/*
 * Restarts the running app in one of two ways: by starting RestartProcessService, which relaunches
 * the splash screen and kills the process, or by scheduling the app's launch activity through
 * AlarmManager and then exiting. The alarm path runs on this object's IO coroutine scope, so
 * restartAPP returns before the process ends.
 */
package com.talralor.genme.restartapp

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.system.exitProcess

/**
 * restart pidapp
 */
object RestartAppTool : CoroutineScope by CoroutineScopes.createIoScope() {

    /**
     * 是否启动进程
     */
    @JvmStatic
    fun restartAPP(context: Context, isRestartPidApp: Boolean) {
        if (isRestartPidApp) {
            // Starting the service only queues it; the kill and relaunch happen later, in its
            // onStartCommand.
            context.startService(Intent(BaseApplication.getApplication(), RestartProcessService::class.java))
        } else {
            // Launched on the IO scope so the 200 ms delay does not block the caller.
            launch {
                startByAlarm(context)
            }
        }
    }

    /**
     * 使用AlarmManager启动
     */
    private suspend fun startByAlarm(context: Context): Intent? {
        return withContext(Dispatchers.IO) {
            delay(200)  //延迟指定ms重启应用
            //获取待重启应用的包名
            val mPackageName = context.packageName
            //获取应用重启的Activity的Intent
            val mRestartIntent = context.packageManager.getLaunchIntentForPackage(mPackageName)
                ?: return@withContext null

            //设置使用显式意图
            mRestartIntent.setPackage(null)

            //创建PendingIntent
            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                mRestartIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            //执行启动操作
            val mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            //设置启动时间
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent)

            // Reached only after the alarm is set, which fires about 100 ms later so the old
            // process can end first; with no launch intent the block returns null earlier and the
            // process keeps running.
            exitProcess(2)
        }
    }

}
