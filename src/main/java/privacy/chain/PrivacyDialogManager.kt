/*
 * Serves as the privacy-consent step of the home dialog chain. createNext either keeps this step,
 * when the consent dialog must show or is already up, or hands off to the next factory. The
 * dialogShown flag is set as soon as a dialog is requested, and dialog is stored only once the
 * helper reports it shown. Together they keep a second request from opening another dialog.
 * Agreeing or cancelling clears both and reports the outcome to the callback with priority 2.
 * Agreeing also records consent and starts the delayed startup jobs.
 */
package privacy.chain

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.talralor.genme.MtApplication
import com.talralor.genme.callerix.CalleRixTracker
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.init.StartupJobs
import com.talralor.genme.privacy.PrivacyDialog
import com.talralor.genme.privacy.PrivacyDialogHelper
import com.talralor.genme.privacy.PrivacyHelper
import com.talralor.genme.privacy.PrivacyInfoHelper
import com.talralor.genme.utils.ActivityUtils
import home.dialog.HomeDialog
import home.dialog.HomeDialogCallback
import home.dialog.HomeDialogFactory
import app.prefs.ApiRequestPreferences
import app.prefs.PrivacyPreferences

/**
 * 隐私弹窗
 */
class PrivacyDialogManager(private val callback: HomeDialogCallback) : HomeDialog {

    private var dialog: PrivacyDialog? = null
    private var dialogShown: Boolean = false

    /**
     * Returns true only while a stored dialog is actually showing. The activity argument is not
     * used.
     */
    override fun canShowDialog(activity: FragmentActivity): Boolean {
        if (dialog != null) {
            return dialog!!.isShowing()
        }
        return false
    }

    /**
     * Checks run in order: an invalid activity passes straight to the next factory, a requested or
     * visible dialog keeps this step, and anything else goes to showOrNext.
     */
    override fun createNext(activity: FragmentActivity, defaultShowBanner: Boolean,
                            nextChain: HomeDialogFactory): HomeDialog? {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return nextChain.create(activity, defaultShowBanner)
        }
        if (dialogShown) {
            return this//保证dialog的唯一性
        }
        if (canShowDialog(activity)) {
            return this
        }
        return showOrNext(
            activity,
            defaultShowBanner,
            nextChain
        )
    }

    /**
     * The dialog reference is kept after dismissing. Only the flag is cleared, so a later
     * createNext can request the dialog again.
     */
    override fun dismiss(activity: FragmentActivity) {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        dialogShown = false
    }

    /**
     * Closes the dialog if consent has already been given by the time the activity resumes.
     */
    override fun onActivityResume(activity: FragmentActivity) {
        if (dialog != null && dialog!!.isShowing() && PrivacyInfoHelper.isConsentGiven()) {
            dismiss(activity)
        }
    }

    /**
     * This value is also passed to the callback when the dialog outcome is reported.
     */
    override fun getPriority(): Int {
        return 2
    }

    /**
     * 是否需要展示隐私弹窗
     */
    private fun shouldShowPrivacy(): Boolean {
        val privacyInfoHelper = PrivacyInfoHelper
        // Shows only without consent, and then only when the dialog is forced or personalised
        // consent is missing. Without consent but with personalised consent and no force, it
        // returns false.
        return (!privacyInfoHelper.isConsentGiven()
                && (PrivacyPreferences.isForcePrivacy()
                || !privacyInfoHelper.isPersonalisedConsentGiven()))
    }

    /**
     * 展示隐私弹窗
     */
    private fun showOrNext(activity: FragmentActivity, defaultShowBanner: Boolean,
                           nextChain: HomeDialogFactory): HomeDialog? {
        // The privacy dialog is only offered on the home activity. Any other activity moves
        // straight down the chain.
        if (!BaseActivity.isHomeActivity(activity)) {
            return nextChain.create(activity, defaultShowBanner)
        }
        if (shouldShowPrivacy()) {
            showPrivacyDialog(activity!!)
        } else if (!dialogShown) {
            return nextChain.create(activity, defaultShowBanner)
        }
        return this
    }

    private fun showPrivacyDialog(activity: Activity) {
        // The helper is only called when no dialog has been stored yet.
        if (dialog == null) {
            PrivacyDialogHelper.showGooglePrivacyDialog(
                activity,
                object : PrivacyDialogHelper.AgreementListener {
                    override fun onAgree() {
                        CalleRixTracker.trackPrivacyPopClick("ok")
                        dialogShown = false
                        dialog = null
                        // Consent is stored before the startup jobs run and before the callback
                        // fires.
                        PrivacyHelper.setAgreed()
                        ApiRequestPreferences.setHasShopMaterialData(false)
                        val app = MtApplication.getInstance()
                        if (app != null) {
                            StartupJobs.startDelayed(app, false)
                        }
                        callback.onDialogStateChanged(true, getPriority())
                    }

                    override fun onCancel() {
                        CalleRixTracker.trackPrivacyPopClick("cancel")
                        dialogShown = false
                        dialog = null
                        // Cancelling stores an explicit refusal and reports false to the callback.
                        PrivacyHelper.setAgreed(false)
                        callback.onDialogStateChanged(false, getPriority())
                    }

                    override fun onDialogShown(dialog: PrivacyDialog) {
                        CalleRixTracker.trackPrivacyPopExposure()
                        // Storing the dialog lets canShowDialog, dismiss and onActivityResume
                        // reach it.
                        this@PrivacyDialogManager.dialog = dialog
                        dialogShown = true
                        val curTime = System.currentTimeMillis() / 1000
                        // The display time is stored in seconds, not milliseconds.
                        PrivacyPreferences.setUserPrivacyAgreementShowTime(curTime)
                        proceed()
                    }
                })
        }
        // The flag is set right away, before the helper reports the dialog shown, so repeated
        // createNext calls return this step instead of asking again.
        dialogShown = true
    }

}
