/*
 * Shows a bottom-anchored dialog with three choices: log off, log in with another account, or
 * cancel. The token, user id and login bean arrive through the three-argument constructor; the
 * no-argument constructor leaves all three null. Each tap records a statistics event and posts an
 * event of type 9 on AccountEventBus, carrying the clicked view's id and the three values. It then
 * finishes the host activity, unless that activity is a BaseAccountLoginRegisterActivity, and
 * dismisses the dialog.
 */
package com.renvozo.library.account.activity.login.fragment

import app.account.AccountAppLoginAuthData
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountActivityStack
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity
import com.renvozo.library.account.api.StatisticsApi
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import account.livedata.AccountEventBus
import account.livedata.AccountLiveEvent

class RefuseAuthDialogFragment : DialogFragment, View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The animation style is set on the dialog window before the layout is inflated.
        dialog?.window?.setWindowAnimations(R.style.accountsdk_popup_window_animation)
        // The fields are not saved in arguments, so a fragment rebuilt through the no-argument
        // constructor has a null bean and closes at once. The layout is still inflated and
        // returned, because this method must return a View.
        if (loginSuccessBean == null) {
            dismissAllowingStateLoss()
        }
        return inflater.inflate(R.layout.accountsdk_dialog_refuse_auth, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Together with the next line, this stops both the back key and outside touches from
        // closing the dialog, so only the three buttons can close it.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.run {
            attributes.gravity = Gravity.BOTTOM
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            // Assigning the attributes back pushes the changed gravity and width to the window;
            // changing the returned object alone does not apply them.
            attributes = attributes
            // The transparent window background lets the full-width layout draw its own shape at
            // the bottom of the screen.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenId: Int = AccountActivityStack.getTopScreenId()

        val tvLogoff: TextView = view.findViewById(R.id.tv_logoff)
        val tvLogin: TextView = view.findViewById(R.id.tv_login_other)
        val tvCancel: TextView = view.findViewById(R.id.tv_cancel)

        tvLogoff.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        tvCancel.setOnClickListener(this)

        // Only screen ids 3 and 10 swap all three labels for the _zh string resources; every other
        // id keeps the text from the layout.
        if (screenId == 3 || screenId == 10) {
            tvLogoff.setText(R.string.account_logoff_mtid_zh)
            tvLogin.setText(R.string.accountsdk_login_other_account_zh)
            tvCancel.setText(R.string.accountsdk_cancel_zh)
        }
        val topSceneCode = AccountActivityStack.topSceneCode
        // Records that the dialog was shown, using the scene type and code of the activity
        // currently on top of the stack.
        StatisticsApi.recordEventWithType(
            AccountActivityStack.topSceneType,
            topSceneCode,
            null,
            "C18A1L2"
        )
    }

    override fun onClick(v: View) {
        val topSceneCode = AccountActivityStack.topSceneCode
        val topSceneType = AccountActivityStack.topSceneType
        // A click from any other view returns here, with no event, no post and no dismissal.
        val eventCode = when (v.id) {
            R.id.tv_logoff -> "C18A1L2S1"
            R.id.tv_login_other -> "C18A1L2S2"
            R.id.tv_cancel -> "C18A1L2S3"
            else -> return
        }
        StatisticsApi.recordEventWithType(topSceneType, topSceneCode, null, eventCode)
        // Each of the three values must be non-null here, or the !! throws; onCreateView checks
        // only the bean.
        AccountEventBus.postValue(
            AccountLiveEvent(
                9, AccountAppLoginAuthData(
                    v.id,
                    accessToken!!,
                    userId!!,
                    loginSuccessBean!!
                )
            )
        )
        val activity = activity
        // A login or register base activity stays open; any other host is finished together with
        // the dialog.
        if (activity != null && activity !is BaseAccountLoginRegisterActivity) {
            activity.finish()
        }
        // Dismissing with state loss allowed avoids an IllegalStateException if the host has
        // already saved its state.
        dismissAllowingStateLoss()
    }


    /**
     * Delegates with all nulls, which leads to the immediate dismissal in onCreateView.
     */
    constructor() : this(null, null, null)

    private var accessToken: String? = null
    private var userId: String? = null
    private var loginSuccessBean: AccountSdkLoginSuccessBean? = null

    constructor(
        accessToken: String?,
        userId: String?,
        loginSuccessBean: AccountSdkLoginSuccessBean?
    ) : super() {
        this.accessToken = accessToken
        this.userId = userId
        this.loginSuccessBean = loginSuccessBean
    }
}
