/*
 * Caches the user's privacy consent as a pair (agreed, has been prompted), read from
 * PrivacyPreferences when the object is first accessed. setAgreed writes both flags back to
 * preferences and refreshes the cache. When consent is given, it also calls TeemoJob,
 * UrlParamsUtils and MTSubHelper. getAgreementState returns only the cache and does not re-read
 * preferences.
 */
package com.talralor.genme.privacy

import app.prefs.PrivacyPreferences
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.init.TeemoJob
import com.talralor.genme.subscribe.MTSubHelper
import com.talralor.genme.utils.UrlParamsUtils

object PrivacyHelper {

    /**
     * The first value is agreed and the second is hasPrompt.
     */
    private var agreementState: Pair<Boolean, Boolean> = loadAgreementState()

    fun getAgreementState() = agreementState

    /**
     * Even setAgreed(false) records that the prompt was shown. Each call with true runs the three
     * agreement calls again.
     */
    fun setAgreed(agreed: Boolean = true) {
        PrivacyPreferences.setUserPrivacyAgreement(agreed)
        PrivacyPreferences.setUserPrivacyHasPrompt(true)
        applyAgreement(agreed, true)
    }

    private fun applyAgreement(agreed: Boolean, hasPrompt: Boolean) {
        agreementState = agreed to hasPrompt
        if (agreed) {
            TeemoJob.updatePermissionState()
            UrlParamsUtils.initStaticFields()
            MTSubHelper.disablePrivacyControl()
        }
    }

    private fun loadAgreementState(): Pair<Boolean, Boolean> {
        val agreed = PrivacyPreferences.isUserPrivacyAgreement()
        val hasPrompt = PrivacyPreferences.isUserPrivacyHasPrompt()
        Debug.c(
            "PrivacyHelper",
            "userAgreePrivacyAgreement:$agreed userAgreePrivacyAgreementHasPrompt=$hasPrompt"
        )
        // This also assigns the field, so the initializer above stores the same pair twice.
        agreementState = agreed to hasPrompt
        return agreementState
    }
}
