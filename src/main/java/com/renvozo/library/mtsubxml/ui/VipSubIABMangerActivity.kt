/*
 * Shows a subscription management screen whose text contains a link to the Play Store
 * subscriptions page. onCreate applies the theme from the intent, inflates the binding, and wires
 * the back button and navigation bar color. It then finds the link string inside the existing text
 * and puts a color span and a clickable span on that range. The activity doubles as a coroutine
 * scope bound to its lifecycle.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.AnalyticsLogger
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.lifecycleScope
import binding.VipSubIabManagerBinding
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.util.ClickThrottle
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.library.mtsubxml.widget.SafeLinkMovementMethod
import com.talralor.genme.utils.coroutine.CoroutineScopes
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class VipSubIABMangerActivity : BaseCompatActivity(), View.OnClickListener, CoroutineScope {
    /**
     * Replaced in onCreate by the "themeId" extra, which is -1 when the extra is absent.
     */
    private var themeId = 1
    private var linkColorSpan: ForegroundColorSpan? = null
    private var _binding: VipSubIabManagerBinding? = null

    /**
     * Adds a shared exception handler to the lifecycle scope's context, so coroutines on this
     * scope are cancelled when the activity is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext + CoroutineScopes.getExceptionHandler()

    /**
     * Checked first in onClick; while it is true, every click is ignored.
     */
    private val clickLocked = AtomicBoolean(false)

    /**
     * Throws if read before onCreate inflates the layout.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themeId = intent.getIntExtra("themeId", -1)
        setTheme(themeId)

        _binding = VipSubIabManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.mtsubVipIvVipSubMamangerTitleGoBack?.setOnClickListener(this@VipSubIABMangerActivity)
        setNavigationBarColor(binding.mtsubVipIvVipSubMamangerTitleGoBack)
        val tv = binding.googlePlayLink
        val link = ResourceHelper.getStringById(R.string.mtsub_vip__dialog_vip_sub_goto_play2)
        val text = tv.text.toString()
        val spannable = SpannableStringBuilder(text)
        // The range is the first occurrence of the link text: a link 8 characters long at index 12
        // spans 12 to 20, end exclusive.
        val start = text.indexOf(link)
        val end = start + link.length
        // Both spans share one range: the first colors the text and the second handles taps.
        applySpan(spannable, getLinkColorSpan(tv.context), start, end)
        applySpan(
            spannable,
            createLinkSpan(tv.context),
            start,
            end
        )

        // The movement method delivers touches to the spans, and the spannable then replaces the
        // plain text.
        tv.movementMethod = SafeLinkMovementMethod()
        tv.text = spannable
    }

    private fun getLinkColorSpan(context: Context): ForegroundColorSpan {
        if (linkColorSpan == null) {
            linkColorSpan = ForegroundColorSpan(
                ResourceHelper.resolveThemeAttribute(
                    context,
                    R.attr.mtsub_color_contentLink
                )
            )
        }
        return linkColorSpan as ForegroundColorSpan
    }

    private fun createLinkSpan(context: Context): ClickableSpan {
        return GoogleLinkSpan(context)
    }

    private fun applySpan(spannable: SpannableStringBuilder, span: CharacterStyle, start: Int, end: Int) {

        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the range's end joins the span, while
        // text inserted at its start does not.
        spannable.setSpan(
            span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
    }

    override fun onClick(v: View?) {
        if (clickLocked.get()) {
            return
        }

        if (ClickThrottle.isRapidClick()) {
            return
        }

        when (v?.id) {
            R.id.mtsub_vip__iv_vip_sub_mamanger_title_go_back -> {
                finish()
            }
        }
    }


    /**
     * Logs every tap, then opens the Play Store subscriptions page unless taps come too quickly.
     */
    class GoogleLinkSpan(private val context: Context) : ClickableSpan() {
        override fun onClick(widget: View) {
            AnalyticsLogger.log(
                "getToGoogleLinkClickSpan",
                "getToGoogleLinkClickSpan"
            )
            if (!ClickThrottle.isRapidClick()) {
                MTSub.openPlayStoreSubscriptions(context, "")
            }
        }

        /**
         * Draws the link bold and underlined in the theme's link color, which is resolved again on
         * each draw.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ResourceHelper.resolveThemeAttribute(
                context,
                R.attr.mtsub_color_contentLink
            )
            ds.isFakeBoldText = true
            ds.isUnderlineText = true
        }
    }


    /**
     * Sets the window's navigation bar to the theme's primary background color, resolved from the
     * view's context.
     */
    fun setNavigationBarColor(view: View) {
        window.navigationBarColor = ResourceHelper.resolveThemeAttribute(
            view.context,
            R.attr.mtsub_color_backgroundPrimary
        )
    }
}
