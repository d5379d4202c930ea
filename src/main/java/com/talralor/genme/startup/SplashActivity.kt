package com.talralor.genme.startup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.talralor.genme.HomeActivity
import com.talralor.genme.baseapp.base.BaseActivity

/** The launcher: hands on to the home screen (which runs the privacy chain) and closes. */
class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HomeActivity.start(this, intent.data)
        finish()
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SplashActivity::class.java))
        }
    }
}
