package com.talralor.genme.callerix.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.prefs.HomeSettings
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.callerix.api.CalleRixApi
import com.talralor.genme.callerix.bean.AIPhotographyMakePhotoData
import com.talralor.genme.callerix.viewmodel.BaseRetakeViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The waiting page while a task runs: a retake (pageFrom 15), or the AI-photo task of the given
 * id. It polls the task and closes when the task has ended; a finished AI-photo task opens its
 * results.
 */
class CalleRixWaitActivity : BaseActivity() {

    private val viewModel: BaseRetakeViewModel by viewModels()

    override fun getTrackPage() = "CalleRixWaitActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_callerix_host)
        findViewById<View>(R.id.tv_wait_tip).visibility = View.VISIBLE
        val taskId = intent.getStringExtra(EXTRA_TASK_ID)
        if (taskId == null) viewModel.loopRequestForReTake(goResult = { finish() }) else waitForPhotos(taskId)
    }

    /** Polls the AI-photo task every ai_photo_v2_cycle_time seconds (the config's loop time) until it ends. */
    private fun waitForPhotos(taskId: String) = lifecycleScope.launch {
        while (true) {
            val status = runCatching { CalleRixApi.getApi().getTaskInfo(taskId).response?.status }.getOrNull()
            if (status == AIPhotographyMakePhotoData.STATUS_COMPLETED) CalleRixResultActivity.start(this@CalleRixWaitActivity, taskId)
            if (status == AIPhotographyMakePhotoData.STATUS_COMPLETED || status == AIPhotographyMakePhotoData.STATUS_FAIL) break
            delay(HomeSettings.aiHomeLooperTime * 1000L)
        }
        finish()
    }

    companion object {
        private const val EXTRA_PAGE_FROM = "pageFrom"
        private const val EXTRA_TASK_ID = "taskId"

        fun start(activity: Activity?, pageFrom: Int, taskId: String? = null) {
            activity ?: return
            activity.startActivity(
                Intent(activity, CalleRixWaitActivity::class.java).putExtra(EXTRA_PAGE_FROM, pageFrom).putExtra(EXTRA_TASK_ID, taskId)
            )
        }
    }
}
