/*
 * Builds the agreement text shown beside a product's check box. The link phrase is colored and
 * made clickable through a caller callback, and when the product sets question_mark_flag an info
 * icon is appended whose tap opens an alert with a given message. bindProtocolText drives the
 * flow, using the private span factories and span classes for each piece. One
 * SafeLinkMovementMethod is reused for every bound TextView so the spans receive taps.
 */
package com.renvozo.library.mtsubxml.util

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.vip.checkBoxLinkWords
import com.renvozo.library.mtsub.bean.ProductListData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.CommonAlertDialog
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.IconBuilder
import com.renvozo.library.mtsubxml.widget.IconImageSpan
import com.renvozo.library.mtsubxml.widget.SafeLinkMovementMethod
import kotlin.math.max
import kotlin.math.min

object ProtocolSpanUtil {

    /**
     * Receives taps on the highlighted link phrase; bindProtocolText wraps it in a
     * CallbackClickSpan.
     */
    interface ClickCallback {
        fun onClick()
    }

    /**
     * Creates the movement method on first use and returns that same instance on later calls.
     */
    private fun getMovementMethod(): LinkMovementMethod {
        return cachedMovementMethod ?: SafeLinkMovementMethod().also {
            cachedMovementMethod = it
        }
    }

    private var cachedMovementMethod: SafeLinkMovementMethod? = null


    private fun createCallbackSpan(context: Context, callback: ClickCallback): ClickableSpan {
        return CallbackClickSpan(callback)
    }

    private var cachedColorSpan: ForegroundColorSpan? = null
    /**
     * Picks the meidou link color or the regular link color from the theme, resolved against the
     * given context.
     */
    private fun createColorSpan(context: Context, isMeidou: Boolean): ForegroundColorSpan {
        return if (isMeidou) {
            ForegroundColorSpan(
                ResourceHelper.resolveThemeAttribute(
                    context,
                    R.attr.mtsub_color_contentMeidouLink
                )
            )
        } else {
            ForegroundColorSpan(
                ResourceHelper.resolveThemeAttribute(
                    context,
                    R.attr.mtsub_color_contentLink
                )
            )
        }.also {
            cachedColorSpan = it
        }
    }

    private class CallbackClickSpan(private val callback: ClickCallback) : ClickableSpan() {
        override fun onClick(widget: View) = callback.onClick()
        /**
         * Does not call super, so this span sets no color and leaves it to the
         * ForegroundColorSpan; it only removes the underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }


    private fun createDialogSpan(activity: Activity, messageId: Int): ClickableSpan {
        return DialogClickSpan(activity, messageId)
    }

    private class DialogClickSpan(
        private val activity: Activity,
        private val messageId: Int
    ) : ClickableSpan() {
        /**
         * Builds a new alert dialog on every tap, using the activity captured when the span was
         * made.
         */
        override fun onClick(widget: View) {
            CommonAlertDialog.Builder(activity)
                .setMessage(activity.getString(messageId))
                .create(R.style.mtsub_ModularVip__Dialog)
                .show()
        }

        /**
         * Text under this span, which covers the info icon, is drawn in the tertiary content color
         * with no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ResourceHelper.resolveThemeAttribute(
                activity,
                R.attr.mtsub_color_contentTertiary
            )
            ds.isUnderlineText = false
        }
    }

    /** Builds a new icon from each context it is given. */
    fun getInfoIcon(context: Context): ImageSpan {
        return run {
            // The icon size is 18 dp converted to pixels; the glyph comes from the info string
            // resource and the color from the tertiary content attribute.
            val infoSize = DensityUtil.dpToPx(18f).toInt()
            val infoBuilder = IconBuilder(context).apply {
                setSize(infoSize)
                setIcon(ResourceHelper.getStringById(R.string.mtsub_info))
                setColor(
                    ResourceHelper.resolveThemeAttribute(
                        context,
                        R.attr.mtsub_color_contentTertiary
                    )
                )
            }
            IconImageSpan(infoBuilder)
        }
    }

    fun bindProtocolText(
        activity: FragmentActivity,
        messageId: Int,
        product: ProductListData.ListData,
        view: TextView?,
        callback: ClickCallback,
        isMeidou: Boolean
    ) {
        // With no view, nothing is built or shown.
        view ?: return
        val protocolWordInsert = checkBoxLinkWords(product)

        val protocolWords = VipTextFormatter.getProtocolWords(product)
        val spannableBuilder = SpannableStringBuilder(protocolWords)

        // If the phrase is absent, indexOf gives -1 and both spans are skipped; e.g. a
        // 20-character text with a 4-character phrase at index 10 gets both spans on 10..14.
        val startIndex = protocolWords.indexOf(protocolWordInsert)
        val endIndex = startIndex + protocolWordInsert.length

        if (startIndex >= 0 && endIndex <= spannableBuilder.length) {
            // EXCLUSIVE_INCLUSIVE makes text inserted right after the phrase join the span, while
            // text inserted before it does not.
            spannableBuilder.setSpan(
                createColorSpan(view.context, isMeidou),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableBuilder.setSpan(
                createCallbackSpan(view.context, callback),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        FontIconView(view.context).apply {
            text = ResourceHelper.getStringById(R.string.mtsub_info)
        }

        if (product.check_box.question_mark_flag) {
            val iconStr = "#?#"
            val prefix = "  "
            // The placeholder and two spaces go after the text; the image span then draws the icon
            // over the placeholder's three characters.
            spannableBuilder.append(iconStr + prefix)

            val start = max(1, 0)
            // lastIndexOf finds the appended copy even if the protocol text itself already holds
            // the same characters.
            val iconStart = spannableBuilder.lastIndexOf(iconStr)
            val iconEnd = iconStart + iconStr.length

            spannableBuilder.setSpan(
                getInfoIcon(view.context),
                iconStart,
                iconEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            // The tap area starts at the icon but no earlier than index 1, and ends one character
            // past it, capped at length minus 1; e.g. 20 characters plus the 5 appended give
            // length 25, icon 20..23 and dialog span 20..24.
            spannableBuilder.setSpan(
                createDialogSpan(activity, messageId),
                max(iconStart, 1),
                min(iconEnd + start, spannableBuilder.length - 1),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        // The movement method must be set for the clickable spans to react to taps; without it
        // they are drawn but ignore touches.
        view.text = spannableBuilder
        view.scrollTo(0, 0)
        view.movementMethod = getMovementMethod()
        view.show()
    }
}
