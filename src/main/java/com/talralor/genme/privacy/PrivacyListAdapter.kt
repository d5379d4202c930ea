/*
 * Binds each string item to a TextView as a SpannableString with clickable parts.
 * PrivacyInfoHelper adds the user-service and privacy-policy links, and a leading span forwards
 * taps to the adapter's own onClick. The items come from setItems, and the link phrases are
 * resolved from resources once, when the adapter is built.
 */
package com.talralor.genme.privacy

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.res.ResourceUtils
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.framework.R
import com.talralor.genme.widget.recyclerView.BaseSelectAdapter

class PrivacyListAdapter(private val activity: Activity) :
    BaseSelectAdapter<BaseViewHolder>() {
    private val headerText = ResourceUtils.getString(R.string.privacy_dialog_header)
    private val userService = ResourceUtils.getString(R.string.privacy_user)
    private val privacyPolicy = ResourceUtils.getString(R.string.privacy_policy)
    private val minorsPolicy = ResourceUtils.getString(R.string.minors_policy)
    private val cancelText = ResourceUtils.getString(R.string.privacy_dialog_cancel)
    private var items: List<String>? = null

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_list_privacy, parent, false)
        return BaseViewHolder(view)
    }

    fun setItems(list: List<String>) {
        items = list
    }

    override fun bindItem(holder: BaseViewHolder, position: Int) {
        val tvPrivacyText = holder.itemView?.findViewById<TextView>(R.id.tvPrivacyText)
        // Returns early only when setItems has not been called.
        val s = items?.get(position) ?: return
        val district = activity.resources.configuration.locale.country
        val lang = activity.resources.configuration.locale.language
        val spannableString = SpannableString(s)
        PrivacyInfoHelper.handleGooglePrivacyClickableSpan(
            activity,
            s,
            userService,
            privacyPolicy,
            spannableString,
            lang,
            district
        )
        // The text before the user-service link acts as the item's own click area
        val uIndex = s.indexOf(userService)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                this@PrivacyListAdapter.onClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The leading text keeps a muted color and no underline, setting it apart from the
                // underlined links.
                ds.color = ResourceUtils.getColor2(R.color.text_watermark_1)
                ds.isUnderlineText = false
            }
        }, 0, uIndex.takeIf { it > 0 } ?: s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvPrivacyText?.apply {
            text = spannableString
            // LinkMovementMethod routes taps to the ClickableSpans, the transparent highlight
            // hides the press tint, and the tag records the row position.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            tag = position
        }
    }
}
