/*
 * Shows a feedback form with a content field and an email field. Submitting passes both to the
 * activity-scoped settings view model, and skipping posts true to its profile-check result. A
 * shared watcher class caps the content length and recolours the submit text as either field
 * changes. The keyboard is shown on resume and on unhide, and the content is cleared when the
 * fragment is hidden.
 */
package com.talralor.genme.callerix.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.activityViewModels
import app.res.ResourceUtils
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.viewmodel.CalleRixSettingViewModel
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.utils.KeyboardUtils
import com.talralor.genme.utils.ThreadUtils
import com.talralor.genme.utils.showKeyboard
import java.util.regex.Pattern

class CalleRixAdvertisesFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so other fragments of that activity see the same feedback and
     * profile-check state.
     */
    private val settingViewModel: CalleRixSettingViewModel by activityViewModels()
    private var contentEditText: AppCompatEditText? = null
    private var submitView: TextView? = null
    private var skipView: View? = null
    private var emailEditText: AppCompatEditText? = null

    companion object {
        fun newInstance(bundle: Bundle?): CalleRixAdvertisesFragment {
            val fragment = CalleRixAdvertisesFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Tells a ContentLimitWatcher which field it watches; only MODE_CONTENT gets the length
         * cap.
         */
        private const val MODE_EMAIL = 0
        private const val MODE_CONTENT = 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ai_photo_advertises, container, false)
    }

    override fun onDestroy() {
        // Runs before super while submitView is still set, so the keyboard can be hidden through
        // that view.
        KeyboardUtils.hideKeyboard(activity, submitView)
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Clearing the content also triggers its watcher, which recolours the submit text for
            // the now incomplete form.
            contentEditText?.setText("")
            initViewState()
        } else {
            contentEditText?.showKeyboard()
        }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard request is posted 200 ms after resume rather than made immediately.
        ThreadUtils.postDelayed2(200) {
            contentEditText?.showKeyboard()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contentEditText = view.findViewById(R.id.et_content)
        emailEditText = view.findViewById(R.id.et_email)
        submitView = view.findViewById(R.id.tv_send)
        skipView = view.findViewById(R.id.btn_skip)

        submitView?.setOnClickListener { onSubmitClick(it) }
        skipView?.setOnClickListener { onSkipClick(it) }
        contentEditText?.addTextChangedListener(ContentLimitWatcher(MODE_CONTENT))
        emailEditText?.addTextChangedListener(ContentLimitWatcher(MODE_EMAIL))
    }

    private fun onSkipClick(view: View) {
        // postValue hands the value to observers of profileCheckResult, which decide what follows
        // a skip.
        settingViewModel.profileCheckResult.postValue(true)
    }

    override fun isAutoTrackEnabled(): Boolean {
        return false
    }

    override fun isTitleBarVisible(): Boolean {
        return true
    }

    /** After the content is cleared the form is incomplete, so the submit text takes the idle colour. */
    private fun initViewState() {
        submitView?.setTextColor(ResourceUtils.getColor(R.color.dark_main_color))
    }

    private fun getContentText(): String = contentEditText?.text?.toString().orEmpty()

    private fun getEmailText(): String = emailEditText?.text?.toString().orEmpty()

    // An empty address counts as valid here.
    private fun isValidEmail(target: String?): Boolean {
        if (target.isNullOrEmpty()) return true
        if (!Patterns.EMAIL_ADDRESS.matcher(target).matches()) return false
        val pattern = Pattern.compile("^[a-zA-Z0-9_+&*-]+(?:\\.[a-zA-Z0-9_+&*-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,7}$")
        val result = pattern.matcher(target).matches()
        // The result is logged only in network mode one.
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("isValidEmail=$result")
        }
        return result
    }

    private fun onSubmitClick(view: View) {
        val feedback = getContentText()
        val email = getEmailText()
        // Submitting does nothing while either field is empty.
        if (!isFormComplete()) {
            return
        }

        // A failing address shows a tip, and nothing is sent.
        if (isValidEmail(email)) {
            settingViewModel.doFeedback(feedback, email)
        } else {
            photoTipsHelper.showTips(R.string.ai_photo_model_email_invalid)
        }
    }

    private fun isFormComplete(): Boolean {
        return getEmailText().isNotEmpty() && getContentText().isNotEmpty()
    }

    // Caps the content field at 2000 characters and updates the submit color.
    inner class ContentLimitWatcher(private val mode: Int): TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(editable: Editable?) {
            // A null editable counts as length 0, so it is never capped.
            val length = editable?.length ?: 0
            // This also fires at exactly 2000 characters, showing the tip and re-setting the same
            // text. For example, pasting 2050 characters keeps the first 2000 and puts the cursor
            // at the end.
            if (mode == MODE_CONTENT && length >= 2000) {
                photoTipsHelper.showTips(R.string.ai_photo_model_advertises_limit_tips)
                val str = editable?.subSequence(0, 2000)
                // Removing the listener stops setText from re-entering afterTextChanged, then the
                // listener is re-added.
                contentEditText?.removeTextChangedListener(this)
                contentEditText?.setText(str)
                contentEditText?.setSelection(2000)
                contentEditText?.addTextChangedListener(this)
            }
            // Either watcher recomputes the colour from both fields, so the submit text only takes
            // the main colour when both are non-empty.
            if (isFormComplete()) {
                submitView?.setTextColor(ResourceUtils.getColor(R.color.ai_main_color))
            } else {
                submitView?.setTextColor(ResourceUtils.getColor(R.color.dark_main_color))
            }
        }
    }
}
