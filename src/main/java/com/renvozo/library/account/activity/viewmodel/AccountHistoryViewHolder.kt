/*
 * Binds one row of the account-switch list: avatar, nickname, optional VIP icon, a login-history
 * line and a nested list of login methods. Whether that nested list is expanded is stored on the
 * bean in isShowLoginMethodList, so a recycled row shows the same state when bound again. In edit
 * mode the nested list and its arrow are hidden, and a clear button appears for accounts other
 * than the signed-in one. Row clicks and clear clicks go to the AccountHistoryListener that the
 * adapter passes in.
 */
package com.renvozo.library.account.activity.viewmodel

import analytics.AccountAnalytics
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.AccountSdkFacade
import com.renvozo.library.account.util.AccountImageLoader
import com.renvozo.library.account.widget.FlippableImageSpan
import density.DensityUtils

class AccountHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val avatarView = itemView.findViewById<ImageView>(R.id.iv_avatar)
    private val nicknameView = itemView.findViewById<TextView>(R.id.tv_nick_name)
    private val clearView = itemView.findViewById<TextView>(R.id.tv_clear)
    private val currentAccountView = itemView.findViewById<ImageView>(R.id.iv_current_account)
    private val vipIconView = itemView.findViewById<ImageView>(R.id.iv_vip_icon)
    private val loginDescView = itemView.findViewById<TextView>(R.id.tv_login_desc)
    private val loginMethodsView = itemView.findViewById<RecyclerView>(R.id.recycler_view)
    private val contentView = itemView.findViewById<View>(R.id.cly_content)

    private val shadowView = itemView.findViewById<View>(R.id.shadow)

    /**
     * Appends two spaces and puts a 10dp arrow image over the first of them, so for "Phone"
     * (length 5) the span covers index 5 to 6. isDown selects the down arrow. Returns null for
     * null or empty text, and the padded text without an arrow if the drawable can't be loaded.
     */
    private fun buildLoginHistoryText(
        context: Context,
        text: String?,
        isDown: Boolean
    ): SpannableString? {
        if (text.isNullOrEmpty()) {
            return null
        }

        val sb = SpannableString("${text}  ")
        val drawable = if (isDown) {
            ContextCompat.getDrawable(context, R.drawable.account_sdk_icons_community_text_down)
        } else {
            ContextCompat.getDrawable(context, R.drawable.account_sdk_icons_community_text_up)
        }

        drawable ?: return sb

        drawable.setBounds(0, 0, DensityUtils.dip2px(10f), DensityUtils.dip2px(10f))
        val imageSpan = FlippableImageSpan(drawable, false)
        sb.setSpan(imageSpan, text.length, text.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sb
    }

    /**
     * Decides by the list's current visibility. Expanding shows the up arrow and records a scene
     * event and a drop_down analytics click. Collapsing shows the down arrow and records nothing.
     */
    private fun toggleLoginMethodList(bean: AccountSdkUserHistoryBean) {
        if (loginMethodsView.visibility == View.GONE) {
            shadowView.visibility = View.VISIBLE
            loginMethodsView.visibility = View.VISIBLE
            loginDescView.text = bean.platform
            loginDescView.text =
                buildLoginHistoryText(loginDescView.context, bean.loginHistory, false)
            bean.isShowLoginMethodList = true
            StatisticsApi.recordSceneEvent(
                SceneType.FULL_SCREEN,
                "15",
                "2",
                "C15A2L1S5"
            )
            AccountAnalytics.reportFullClick(
                ScreenName.SWITCH,
                "drop_down"
            )
        } else {
            shadowView.visibility = View.GONE
            loginMethodsView.visibility = View.GONE
            loginDescView.text = bean.platform
            loginDescView.text =
                buildLoginHistoryText(loginDescView.context, bean.loginHistory, true)
            bean.isShowLoginMethodList = false
        }
    }

    fun bind(bean: AccountSdkUserHistoryBean, editMode: Boolean, listener: AccountHistoryListener?) {
        // When the tag stored under the view's own id differs from this bean's avatar, the default
        // head is shown first, before the new image loads.
        val originData = bean.avatar != avatarView.getTag(avatarView.id)
        if (originData) {
            avatarView.setImageResource(R.drawable.accountsdk_default_head_ic)
        }
        AccountImageLoader.loadAvatar(avatarView, bean.avatar)

        nicknameView.text = bean.screen_name
        val vipIcon = bean.vip?.vipIcon
        if (vipIcon.isNullOrEmpty()) {
            vipIconView.visibility = View.GONE
        } else {
            vipIconView.visibility = View.VISIBLE
            AccountImageLoader.loadVipIcon(vipIconView, vipIcon)
        }

        // Only rows that have login methods and are not in edit mode get an arrow, which points
        // down while the list is collapsed.
        loginDescView.text = if (editMode || bean.loginMethodList.isNullOrEmpty()) {
            bean.loginHistory
        } else {
            buildLoginHistoryText(loginDescView.context, bean.loginHistory, !bean.isShowLoginMethodList)
        }
        // The listener captures this bind's editMode, so it takes effect only after the next bind.
        loginDescView.setOnClickListener {
            if (!editMode && !bean.loginMethodList.isNullOrEmpty()) {
                toggleLoginMethodList(bean)
            }
        }

        // The shadow always follows the nested list's visibility.
        loginMethodsView.visibility =
            if (editMode || !bean.isShowLoginMethodList) View.GONE else View.VISIBLE
        shadowView.visibility = loginMethodsView.visibility
        loginMethodsView.adapter = LoginMethodAdapter(bean.loginMethodList)

        val layoutParams = nicknameView.layoutParams as ConstraintLayout.LayoutParams
        // The signed-in account never shows the clear button, and shows its marker only outside
        // edit mode. Other accounts show the clear button only in edit mode.
        if (AccountSdkFacade.getUid() == bean.uid) {
            clearView.visibility = View.GONE
            currentAccountView.visibility = if (editMode) View.GONE else View.VISIBLE
        } else {
            clearView.visibility = if (editMode) View.VISIBLE else View.GONE
            currentAccountView.visibility = View.GONE
        }

        // Without a login description the nickname is constrained to the parent
        if (loginDescView.text.isEmpty()) {
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            loginDescView.visibility = View.GONE
        } else {
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            loginDescView.visibility = View.VISIBLE
        }
        nicknameView.layoutParams = layoutParams

        // With no listener, this bind sets no click handlers on the content or the clear button.
        listener ?: return

        contentView.setOnClickListener {
            // Taps in edit mode or on the signed-in account are ignored, so only switching to a
            // different account reaches the listener.
            if (!editMode && AccountSdkFacade.getUid() != bean.uid) {
                listener.onItemClick(bean)
            }
        }
        // The call is forwarded without checking editMode, but the clear button is visible only in
        // edit mode for accounts other than the signed-in one.
        clearView.setOnClickListener {
            listener.onItemClear(bean)
        }
    }

}
