/*
 * Shows a privacy consent dialog whose texts depend on region. showGooglePrivacyDialog reads the
 * country and language from the activity's configuration locale. It picks the EU or non-EU strings
 * from vals that are read once, when the object is first initialized, and configures a
 * CountryPrivacyDialog with them. Agree and cancel taps dismiss the dialog and then reach the
 * listener. The dialog's link handler builds the message with buildPrivacyText and installs it
 * with applyToTextView.
 */
package com.talralor.genme.privacy

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.appconfig.AppConfigHelper
import app.res.ResourceUtils

object PrivacyDialogHelper {
    /**
     * These vals are fixed when the object initializes, so a later locale or resource change does
     * not update them.
     */
    private val PRIVACY_GOOGLE_USER_PROTOCOL_HIGHLIGHT=ResourceUtils.getString2(R.string.str_dialog_privacy_hash_2)
    private val PRIVACY_GOOGLE_POLICY_HIGHLIGHT=ResourceUtils.getString2(R.string.str_dialog_privacy_hash_4)

    private val dialogTitle=ResourceUtils.getString2(R.string.str_dialog_privacy_title)
    private val userServiceText: String=ResourceUtils.getString2(R.string.str_dialog_privacy_text_2)
    private val privacyPolicyText: String=ResourceUtils.getString2(R.string.str_dialog_privacy_text_3)
    private val cancelButtonText=ResourceUtils.getString2(R.string.str_dialog_privacy_btn_2)
    /**
     * The EU title is the same text as dialogTitle; the non-EU branch differs by passing null
     * instead.
     */
    private val dialogTitleEu=dialogTitle
    private val agreeButtonText=ResourceUtils.getString2(R.string.str_dialog_processing_btn_2)
    private val PRIVACY_GOOGLE_DIALOG_BTN_AGREE_EU=ResourceUtils.getString2(R.string.str_dialog_processing_btn_2)
    private val PRIVACY_GOOGLE_DIALOG_BTN_AGREE_NON_EU=ResourceUtils.getString2(R.string.str_dialog_processing_btn_2)

    private val NEW_PRIVACY_GOOGLE_DIALOG_MESSAGE_EU: String=ResourceUtils.getString2(R.string.str_dialog_processing_text_2)
    private val NEW_PRIVACY_GOOGLE_DIALOG_MESSAGE_NON_EU: String=ResourceUtils.getString2(R.string.str_dialog_processing_text_3)
    private val PRIVACY_GOOGLE_USER_PROTOCOL_HIGHLIGHT_EU=ResourceUtils.getString2(R.string.str_dialog_processing_hash_4)
    private val PRIVACY_GOOGLE_POLICY_HIGHLIGHT_EU=ResourceUtils.getString2(R.string.str_dialog_processing_hash_3)
    private val PRIVACY_GOOGLE_USER_PROTOCOL_HIGHLIGHT_NON_EU=ResourceUtils.getString2(R.string.str_dialog_privacy_hash_3)
    private val PRIVACY_GOOGLE_POLICY_HIGHLIGHT_NON_EU=ResourceUtils.getString2(R.string.str_dialog_privacy_hash_5)

    /** The countries text of the EU dialog and of the others, as showGooglePrivacyDialog picks them. */
    fun getEuropeDataMessage(): String = userServiceText
    fun getDefaultDataMessage(): String = privacyPolicyText

    /**
     * showGooglePrivacyDialog calls onAgree or onCancel after dismissing the dialog, and calls
     * onDialogShown after show2.
     */
    interface AgreementListener {
        fun onAgree()
        fun onCancel()
        fun onDialogShown(dialog: PrivacyDialog)
        /** Called once the shown dialog is recorded. */
        fun proceed() {}
    }

    /**
     * Hands the span to PrivacyInfoHelper.handleGooglePrivacyClickableSpan along with the message,
     * both highlight strings, lang and district. The same span object is returned, so whatever
     * that call sets on it is what the TextView shows.
     */
    private fun buildPrivacyText(
        context: Context,
        message: String,
        userHighlight: String,
        privacyHighlight: String,
        lang: String,
        district: String,
        listener: AgreementListener?,
    ): SpannableString {
        val span = SpannableString(message)
        PrivacyInfoHelper.handleGooglePrivacyClickableSpan(
            context,
            message,
            userHighlight,
            privacyHighlight,
            span,
            lang,
            district,
        )
        return span
    }

    private fun applyToTextView(tv: TextView, span: SpannableString) {
        // LinkMovementMethod makes ClickableSpans in the text respond to taps; without it, links
        // render but do nothing.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.isLongClickable = false
        // A transparent highlight colour, together with long-click turned off, keeps a tapped link
        // from showing a selection tint.
        tv.highlightColor = ContextCompat.getColor(tv.context, android.R.color.transparent)
        tv.text = span
        tv.visibility = View.VISIBLE
    }

    /**
     * These properties return the same strings as getEuropeDataMessage and getDefaultDataMessage.
     */
    val userService: String
        get() = userServiceText
    val privacyPolicy: String
        get() = privacyPolicyText

     fun showGooglePrivacyDialog(activity: Activity, agreementListener: AgreementListener?) {
        val privacyDialog = CountryPrivacyDialog()

        // 一次性查询所有需要的国家属性
        val district=activity.resources.configuration.locale.country

        val lang=activity.resources.configuration.locale.language
        // A de_DE locale, for example, gives district "DE" and lang "de"; the result of this check
        // decides the whole text set below.
        val isEuropeanCountry = CountryPrivacyDialog.isEuropeanCountry(district)

        // 根据是否为欧盟地区选择弹窗文案
        val title: String?
        val countriesFrom: String
        val finalMsg: String
        val finalUserService: String
        val finalPrivacyPolicy: String
        val agreeButton: String
        if (isEuropeanCountry) {
            title = dialogTitleEu
            countriesFrom = userServiceText
            finalMsg = NEW_PRIVACY_GOOGLE_DIALOG_MESSAGE_EU
            finalUserService = PRIVACY_GOOGLE_USER_PROTOCOL_HIGHLIGHT_EU
            finalPrivacyPolicy = PRIVACY_GOOGLE_POLICY_HIGHLIGHT_EU
            agreeButton = PRIVACY_GOOGLE_DIALOG_BTN_AGREE_EU
        } else {
            // Non-EU regions pass a null title on to setTitle.
            title = null
            countriesFrom = privacyPolicyText
            finalMsg = NEW_PRIVACY_GOOGLE_DIALOG_MESSAGE_NON_EU
            finalUserService = PRIVACY_GOOGLE_USER_PROTOCOL_HIGHLIGHT_NON_EU
            finalPrivacyPolicy = PRIVACY_GOOGLE_POLICY_HIGHLIGHT_NON_EU
            agreeButton = PRIVACY_GOOGLE_DIALOG_BTN_AGREE_NON_EU
        }


        // district and lang go to Debug.b only when isNetworkModeOne() returns true.
        if(AppConfigHelper.isNetworkModeOne()){
            Debug.b("district=$district"+" lang=$lang")
        }
        // 设置国家地区
        privacyDialog.onDistrictChanged(district)
        privacyDialog.setCountriesFrom(countriesFrom)
        // 设置弹窗标题
        privacyDialog.setTitle(title)

        // 动态设置按钮文案与事件
        privacyDialog.setPositive(agreeButton) {
            // dismiss is called before the listener, and the safe call means a null listener only
            // closes the dialog.
            privacyDialog.dismiss()
            agreementListener?.onAgree()
        }
        privacyDialog.setNegativeAction {
            privacyDialog.dismiss()
            agreementListener?.onCancel()
        }

        // 设置链接解析器，使用提取的函数
        privacyDialog.setLinkHandler (handler = { self, host, view ->
            val span = buildPrivacyText(
                self.context,
                finalMsg,
                finalUserService,
                finalPrivacyPolicy,
                lang,
                district,
                agreementListener
            )
            applyToTextView(self, span)
        })

        // The link handler set above closes over this call's finalMsg, highlight strings, lang and
        // district. It fills the TextView it receives as self. onDialogShown then hands the
        // listener this dialog instance once show2 returns.
        privacyDialog.show2(activity)
        agreementListener?.onDialogShown(privacyDialog)
    }

}
