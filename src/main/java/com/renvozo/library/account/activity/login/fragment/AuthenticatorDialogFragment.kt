/*
 * Shows a non-cancelable dialog that asks the user to authorize a login for this app, filling the
 * icon and name from the app's own ApplicationInfo. The scene code and type are read once from
 * AccountActivityStack and reused for the show, refuse and agree statistics events. Refuse hands
 * the same token, uid and bean to a RefuseAuthDialogFragment and then dismisses this dialog. Agree
 * posts an AccountLiveEvent on AccountEventBus carrying an AccountAppLoginAuthData and closes the
 * dialog.
 */
package com.renvozo.library.account.activity.login.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.account.AccountAppLoginAuthData
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountActivityStack
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import account.livedata.AccountEventBus
import account.livedata.AccountLiveEvent

/**
 * 客户端授权提示框
 */
class AuthenticatorDialogFragment(
    val accessToken: String?,
    val uid: String?,
    val loginSuccessBean: AccountSdkLoginSuccessBean?
) : DialogFragment() {

    /**
     * Passes nulls for all three values, so an instance built this way has no loginSuccessBean and
     * dismisses itself in onCreateView.
     */
    constructor() : this(null,null,null)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The dismiss is only requested here; the layout is still inflated and returned. The
        // AllowingStateLoss variant does not fail if the host has already saved its state.
        if (loginSuccessBean == null) {
            dismissAllowingStateLoss()
        }
        return inflater.inflate(R.layout.account_dialog_login_authenticator, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Together, these two calls stop both the back key and a tap outside from closing the
        // dialog, so the user has to press refuse or agree.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These values are captured once, so all three events from this dialog share them even if
        // the activity stack changes while it is open.
        val sceneCode = AccountActivityStack.topSceneCode
        val sceneType = AccountActivityStack.topSceneType
        StatisticsApi.recordEventWithType(
            sceneType, sceneCode, null, "C18A1L1"
        )
        val context = view.context
        view.findViewById<ImageView>(R.id.iv_app_icon).setImageResource(context.applicationInfo.icon)
        val packageManager = context.packageManager
        val tvAppName = view.findViewById<TextView>(R.id.tv_app_name)
        val tvRefuse = view.findViewById<TextView>(R.id.tv_refuse)
        val tvMtAccount = view.findViewById<TextView>(R.id.tv_mt_account)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvAgree = view.findViewById<TextView>(R.id.tv_agree)

        //APP名称
        tvAppName.text = packageManager.getApplicationLabel(context.applicationInfo)

        tvRefuse.setOnClickListener {
            StatisticsApi.recordEventWithType(
                sceneType,
                sceneCode,
                null,
                "C18A1L1S2"
            )
            val manager = requireActivity().supportFragmentManager
            // The token, uid and bean are passed on as they are, nulls included; the new dialog is
            // shown before this one dismisses.
            val dialog = RefuseAuthDialogFragment(accessToken, uid, loginSuccessBean)
            dialog.show(manager, "RefuseAuthenticatorDialogFragment")
            dismissAllowingStateLoss()
        }

        tvAgree.setOnClickListener {
            StatisticsApi.recordEventWithType(
                sceneType,
                sceneCode,
                null,
                "C18A1L1S1"
            )
            // accessToken, uid and loginSuccessBean must all be non-null when agree is pressed, or
            // the !! operators throw. The first AccountAppLoginAuthData argument is the id of the
            // clicked view.
            AccountEventBus
                .postValue(
                    AccountLiveEvent(
                        9,
                        AccountAppLoginAuthData(
                            it.id,
                            accessToken!!,
                            uid!!,
                            loginSuccessBean!!
                        )
                    )
                )
            // Only a host that is not a BaseAccountLoginRegisterActivity is finished; a login or
            // register activity stays open.
            activity?.takeIf { it !is BaseAccountLoginRegisterActivity }?.finish()
            dismissAllowingStateLoss()
        }

        val screen = AccountActivityStack.getTopScreenId()
        // For top screen ids 3 and 10, all five texts are replaced with the _zh string resources;
        // other ids keep the texts from the layout.
        if (screen == 3 || screen == 10) {
            tvTitle.setText(R.string.account_mt_authorization_zh)
            tvMtAccount.setText(R.string.account_mt_id_zh)
            tvContent.setText(R.string.account_authorize_login_content_zh)
            tvAgree.setText(R.string.account_agree_zh)
            tvRefuse.setText(R.string.account_disagree_zh)
        }
    }
}
