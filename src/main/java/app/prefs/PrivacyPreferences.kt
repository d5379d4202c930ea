/*
 * Persists privacy-prompt state in SP_TABLE_PRIVACY through private delegated properties, each
 * reading false or 0L until written. Public is-functions read four of the flags, and setters exist
 * for the agreement flag, the prompted flag and the show time.
 */
package app.prefs

private const val SP_TABLE_PRIVACY = "SP_TABLE_PRIVACY"

object PrivacyPreferences {

    fun isForcePrivacy(): Boolean = sIsForcePrivacy

    fun isUserDisagreePrivacyAgreement(): Boolean = sIsUserDisagreePrivacyAgreement

    fun isUserPrivacyAgreement(): Boolean = sIsUserPrivacyAgreement

    fun isUserPrivacyHasPrompt(): Boolean = sIsUserPrivacyHasPrompt

    /**
     * Agreement and prompted state live under separate keys, so setting one leaves the other
     * unchanged.
     */
    fun setUserPrivacyAgreement(isAgreement: Boolean) {
        sIsUserPrivacyAgreement = isAgreement
    }

    fun setUserPrivacyHasPrompt(hasPrompt: Boolean) {
        sIsUserPrivacyHasPrompt = hasPrompt
    }

    /**
     * Stores the caller's value unchanged under SP_KEY_USER_PRIVACY_AGREEMENT_SHOW_TIME; 0L means
     * nothing has been written.
     */
    fun setUserPrivacyAgreementShowTime(showtime: Long) {
        sUserPrivacyAgreementShowTime = showtime
    }

    private var sIsUserPrivacyHasPrompt: Boolean by
        SpDelegate(SP_TABLE_PRIVACY, "USER_PRIVACY_HAS_PROMPT", false)

    private var sIsForcePrivacy: Boolean by
        SpDelegate(SP_TABLE_PRIVACY, "KEY_PRIVACY_FORCE", false)

    private var sIsUserPrivacyAgreement: Boolean by
        SpDelegate(SP_TABLE_PRIVACY, "USER_PRIVACY_AGREEMENT", false)

    private var sIsUserDisagreePrivacyAgreement: Boolean by
        SpDelegate(SP_TABLE_PRIVACY, "USER_DISAGREE_AGREEMENT", false)

    private var sUserPrivacyAgreementShowTime: Long by
        SpDelegate(SP_TABLE_PRIVACY, "SP_KEY_USER_PRIVACY_AGREEMENT_SHOW_TIME", 0L)

    private var sIsUserPrivacyGoogleAppListAgreement: Boolean by
        SpDelegate(SP_TABLE_PRIVACY, "USER_PRIVACY_GOOGLE_APP_LIST_AGREEMENT", false)
}
