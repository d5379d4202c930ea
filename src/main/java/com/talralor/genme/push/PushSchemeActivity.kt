package com.talralor.genme.push

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.prefs.PrivacyPreferences
import app.scheme.CommonSchemeManager
import app.scheme.H5Source
import com.renvozo.library.util.Debug.Debug
import com.renvozo.pushkit.sdk.info.PushChannel
import com.renvozo.pushkit.sdk.info.PushInfo
import com.talralor.genme.HomeActivity
import com.talralor.genme.R
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.context.MTContext
import com.talralor.genme.startup.SplashActivity
import com.talralor.genme.utils.NavigationUtils

class PushSchemeActivity : BaseActivity() {
    companion object {
        private const val TAG = "PushSchemeActivity"

        private var currentActivity: Activity? = null;

        /**
         * 杀死上一次的PushSchemeActivity，只留一个最后的
         */
        fun finishPreviousInstance(resumeActivity: Activity) {
            // Any other activity resuming finishes the last PushSchemeActivity, so at most one
            // stays open behind it.
            if (currentActivity != null && resumeActivity !is PushSchemeActivity) {
                currentActivity?.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationUtils.setImmersive(this)
    }

    /** Whether the link went to its target: an activity of the app's finishes this one, another app's doesn't. */
    private var linkHandled = false

    /** Whether this was stopped after its link was handled: another app (the mail app) came in front. */
    private var stoppedAfterLink = false

    override fun onStop() {
        super.onStop()
        stoppedAfterLink = linkHandled
    }

    override fun onDestroy() {
        if (currentActivity === this) currentActivity = null
        super.onDestroy()
    }

    /**
     * Runs on every resume, before super; a return here from another app after the link was handled
     * closes this activity instead of handling it again. A resume after a pause alone (the permission
     * dialog) handles it again, so a grant goes on to the link's target. Errors are logged, not thrown.
     */
    override fun onResume() {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.m(TAG, "onResume")
        }
        try {
            currentActivity = this
            if (stoppedAfterLink) finish() else handleIntent()
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
        } catch (e: Exception) {
            Debug.h(TAG, "onResume exception.", e)
        }
        super.onResume()
    }

    /**
     * 描述：点击推送消息后，统一处理跳转逻辑
     */
    private fun handleIntent() {
        // Without privacy agreement no link is followed. The splash is started only if one is not
        // already open, and this activity then finishes.
        if (!PrivacyPreferences.isUserPrivacyAgreement()) {
            if (!MTContext.hasActivity(SplashActivity::class.java)) {
                SplashActivity.start(this)
                finish()
            }
            return
        }
        val intent = intent
        val data: Uri? = intent?.data
        if (intent == null || data == null) {
            return
        }
        val localUri = data.toString()
        val scheme = data.scheme
        val host = data.host
        val channel = intent.getStringExtra("id")
        val pushChannel =
            PushChannel.getPushChannel(intent.getIntExtra("push_channel", -1))
        val pushInfo = intent.getSerializableExtra("push_info") as PushInfo?
        val notificationID = intent.getIntExtra("PARAM_NOTIFICATION_ID", 0)
        // The uri is handed to H5Source before any routing, including the HomeActivity fallback.
        H5Source.handleUri(data)
        val isHomeExists = MTContext.hasActivity(HomeActivity::class.java)
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.r(
                TAG,
                "isHomeExists = $isHomeExists, localUri = $localUri scheme = $scheme host = $host"
            )
        }
        try {
            // An empty host or no HomeActivity sends the uri through HomeActivity, so home is
            // created before the scheme target.
            if (TextUtils.isEmpty(host) || !isHomeExists) {
                HomeActivity.start(this, intent.data)
                return
            }
            linkHandled = CommonSchemeManager.executeScheme(
                this, null,
                intent.data, -1, null
            )
        } catch (e: Exception) {
            Debug.i(TAG, e)
        }

    }


}
