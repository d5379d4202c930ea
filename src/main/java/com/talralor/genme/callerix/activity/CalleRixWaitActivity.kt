package com.talralor.genme.callerix.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.callerix.viewmodel.BaseRetakeViewModel

/**
 * The waiting page while a task runs (pageFrom 15: a retake); it polls the task and closes when
 * the task has ended.
 */
class CalleRixWaitActivity : BaseActivity() {

    private val viewModel: BaseRetakeViewModel by viewModels()

    override fun getTrackPage() = "CalleRixWaitActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_callerix_host)
        findViewById<View>(R.id.tv_wait_tip).visibility = View.VISIBLE
        viewModel.loopRequestForReTake(goResult = { finish() })
    }

    companion object {
        private const val EXTRA_PAGE_FROM = "pageFrom"

        fun start(activity: Activity?, pageFrom: Int) {
            activity ?: return
            activity.startActivity(Intent(activity, CalleRixWaitActivity::class.java).putExtra(EXTRA_PAGE_FROM, pageFrom))
        }
    }
}
