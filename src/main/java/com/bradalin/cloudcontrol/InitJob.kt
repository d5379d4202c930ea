package com.bradalin.cloudcontrol

import android.content.Context
import callback.NodeEvent
import com.renvozo.library.analytics.core.provider.ActivityTaskProvider
import com.renvozo.library.analytics.gid.GidManager
import com.renvozo.library.analytics.sdk.db.EventContentProvider
import component.ProcessStartListener
import event.AnalyticsEvent
import teemo.TeemoCore

/**
 * At process start: applies the activity-task flag, records the extra info the app left at its
 * last exit, and asks for the GID when tracking is enabled.
 */
class InitJob(private val gidEnabled: Boolean, private val activityTaskEnabled: Boolean) : ProcessStartListener {

    override fun onProcessStart(processName: NodeEvent<String>) {
        ActivityTaskProvider.setActivityTaskEnabled(activityTaskEnabled)
        val core = TeemoCore.getInstance() ?: return
        val prefs = core.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY_EXIT_INFO, null)?.let {
            EventContentProvider.record(core.context, AnalyticsEvent(3, 1, "app_exit_info", processName.time, 0,
                AnalyticsEvent.EventParam("info", it)))
            prefs.edit().remove(KEY_EXIT_INFO).apply()
        }
        if (gidEnabled) {
            GidManager.refreshGid(core)
        }
    }

    companion object {
        private const val PREFS = "teemo_exit"
        private const val KEY_EXIT_INFO = "exit_info"

        /** Kept for the next process start, which records it. */
        fun saveAppExitExtraInfo(context: Context, info: String) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_EXIT_INFO, info).commit()
        }
    }
}
