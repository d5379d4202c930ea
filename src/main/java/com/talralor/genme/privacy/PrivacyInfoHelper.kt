/*
 * Groups privacy helpers: consent checks read from PrivacyPreferences, title clean-up for web
 * sessions, and clickable link spans. handleGooglePrivacyClickableSpan calls setClickableSpan
 * twice to turn the user-protocol and privacy-policy phrases of a message into links that open
 * WebViewActivity. ClickSpan draws each of these links.
 */
package com.talralor.genme.privacy

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.prefs.PrivacyPreferences
import app.res.ResourceUtils
import com.talralor.genme.framework.R
import com.talralor.genme.webview.WebViewActivity
import com.talralor.genme.webview.WebViewSession

object PrivacyInfoHelper {
    fun removeBookMarks(s: String): String {
        return trimBookMarks(s)
    }

    fun isConsentGiven(): Boolean = PrivacyPreferences.isUserPrivacyAgreement()

    fun isPersonalisedConsentGiven(): Boolean {
        // True only when the agreement flag is set and the separate disagree flag is not.
        return PrivacyPreferences.isUserPrivacyAgreement() && !PrivacyPreferences.isUserDisagreePrivacyAgreement()
    }

    // Strips the enclosing book-title marks from a title such as 《...》
    private fun trimBookMarks(s: String): String {
        // When the string starts with 《 the first and last characters are both dropped, so 《Terms》
        // becomes Terms; a string shorter than two characters, or one with any other start, is
        // returned unchanged.
        return if (s.length < 2) s else if (s.startsWith("《")) {
            s.substring(1, s.length - 1)
        } else {
            s
        }
    }

    /**
     * Returns false when reading the preference throws, after printing the stack trace.
     */
    fun hasConsentSafely(): Boolean {
        return try {
            isConsentGiven()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun handleGooglePrivacyClickableSpan(
        context: Context,
        msg: String,
        protocolHighLight: String,
        policyHighLight: String,
        spannableString: SpannableString,
        lang: String,
        district: String
    ) {
        // Both links set retryCount to 2 on their web session, which the standalone action classes
        // do not.
        setClickableSpan(context, msg, protocolHighLight, spannableString, function = {
            WebViewActivity.start(
                context = context,
                initUrl = ResourceUtils.getString(R.string.privacy_user_protocol_url),
                params = WebViewSession(ResourceUtils.getString(R.string.privacy_user))
                    .apply { retryCount = 2 })
        })

        setClickableSpan(context, msg, policyHighLight, spannableString, function = {
            WebViewActivity.start(
                context = context,
                initUrl = ResourceUtils.getString(R.string.privacy_policy_url),
                params = WebViewSession(ResourceUtils.getString(R.string.privacy_policy))
                    .apply { retryCount = 2 })
        })
    }

    fun setClickableSpan(
        context: Context,
        msg: String,
        key: String,
        spannableString: SpannableString,
        color: Int = R.color.black,
        function: (() -> Unit)?
    ) {
        // Only the first occurrence of key is linked; later repeats stay plain text.
        val index = msg.indexOf(key)
        // A key that is missing leaves spannableString untouched.
        if (index >= 0) {
            spannableString.setSpan(
                ClickSpan(function, color, context),
                index,
                index + key.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Draws the linked text in the given color resource with the poppins_semibold font and an
     * underline; with a null function a tap does nothing.
     */
    class ClickSpan(
        private val function: (() -> Unit)?,
        private val color: Int,
        private val context: Context
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            function?.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ResourceUtils.getColor2(color)
            ds.typeface = ResourcesCompat.getFont(context, R.font.poppins_semibold)
            ds.isUnderlineText = true
        }
    }
}
