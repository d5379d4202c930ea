package com.talralor.genme.callerix.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import callerix.navigation.CalleRixFragmentRouter
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.callerix.fragment.CalleRixResultFragment

/** The results of one AI-photo task (the "aiphotoresult" deep link). */
class CalleRixResultActivity : BaseActivity() {

    private val router by lazy { CalleRixFragmentRouter(this) }

    override fun getTrackPage() = "CalleRixResultActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_callerix_host)
        if (savedInstanceState == null) {
            router.showFragment("CalleRixResultFragment", R.id.callerix_host_container, intent.extras)
        }
    }

    companion object {
        fun start(activity: Activity?, taskId: String?) {
            activity ?: return
            activity.startActivity(
                Intent(activity, CalleRixResultActivity::class.java).putExtra(CalleRixResultFragment.KEY_TASK_ID, taskId)
            )
        }
    }
}
