/*
 * A screen where the user enters a redeem code and submits it. start stores its parameters in
 * companion fields and then launches the activity, and onCreate reads those fields back.
 * Submitting checks the code locally and then calls VipSubApiHelper.useRedeemCode. On success it
 * shows a dialog whose button closes the screen; on failure it shows a toast. Both paths notify
 * the optional callbacks. Because the state lives in the companion, only one configuration exists
 * at a time, and onDestroy drops the callbacks.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import app.analytics.MtSubAnalytics
import app.binding.RedeemCodeBinding
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.UseRedeemCodeData
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.SubCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.util.RedeemErrorUtil
import com.renvozo.library.mtsubxml.widget.RedeemAlertDialog
import java.lang.ref.WeakReference

class VipSubRedeemCodeActivity : BaseCompatActivity(), View.OnClickListener {

    /**
     * Null until onCreate inflates it. mBinding's !! throws if it is read before then.
     */
    private var binding: RedeemCodeBinding? = null

    private val mBinding
        get() = binding!!

    private fun initInputWatcher() {
        mBinding.redeemCodeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Recomputes visibility on every edit. More than two characters shows the long view:
            // "ABC" (3) shows longInputView, while "AB" or an empty field shows shortInputView.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = mBinding.redeemCodeInput.text.toString()
                if (text.length > 2) {
                    mBinding.shortInputView.visibility = View.GONE
                    mBinding.longInputView.visibility = View.VISIBLE
                } else {
                    mBinding.shortInputView.visibility = View.VISIBLE
                    mBinding.longInputView.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun hideKeyboard() {
        // Hides the soft keyboard for the window's decor view token, with no extra flags.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val windowToken = window.decorView.windowToken
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun submitRedeemCode() {
        // The submit event is logged before validation, so rejected codes are counted too.
        MtSubAnalytics.logMaterialEvent("vip_exchange_submit", activityId = activityId)

        val code = mBinding.redeemCodeInput.text.toString()
        // A code that fails the local check stops here with a toast, and no request is sent.
        if (!RedeemErrorUtil.isValidRedeemCode(code)) {
            VipSubToastDialog(
                themeRes,
                getString(R.string.mtsub_vip__dialog_vip_sub_redeem_error)
            ).showToast(this)
            return
        }

        VipSubApiHelper.useRedeemCode(
            vipSubId,
            code,
            object : SubCallback<UseRedeemCodeData> {
                override fun handleSuccess(request: UseRedeemCodeData) {
                    // The server's activity_id is used only when start was given an empty one.
                    if (activityId.isEmpty()) {
                        activityId = request.activity_id
                    }
                    MtSubAnalytics.logVipExchangeSuccess(activityId, request.redeem_duration)
                    showSuccessDialog()
                    // Either callback may be null, in which case the safe call skips it.
                    errorCallback?.onSuccess()
                    resultCallback?.onWindowShow()
                }

                override fun handleFailure(error: ErrorData) {
                    VipSubToastDialog(themeRes, RedeemErrorUtil.getErrorMessage(error)).showToast(
                        this@VipSubRedeemCodeActivity
                    )

                    errorCallback?.onFailure(error)
                    resultCallback?.onError(error)
                }

                override fun onFinish() {}
            }
        )
    }

    fun showSuccessDialog() {
        // The dialog holds the activity through a WeakReference. It cannot be cancelled or
        // dismissed by an outside tap, so only the confirm button, which finishes the activity,
        // closes it.
        RedeemAlertDialog.Builder(WeakReference(this))
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setTitle(getString(R.string.mtsub_vip__dialog_vip_sub_redeem_success_message))
            .setImageResource(successImg)
            .setPositiveButton(R.string.mtsub_vip__dialog_vip_sub_payment_success_confirm) { _, _ -> finish() }
            .create(themeRes)
            .show();
    }

    companion object {
        /**
         * These companion fields are shared by every instance. Each call to start overwrites them,
         * so a later start changes the values an open screen reads.
         */
        private var vipSubId: Long = 0L
        private var themeRes: Int = 0
        private var activityId: String = ""
        private var successImg: String = ""
        private var resultCallback: MTSubXml.PayWindowCallback? = null
        private var errorCallback: MTSubXml.RequestCallback? = null

        fun start(
            activity: FragmentActivity?,
            vipSubId: Long,
            themeRes: Int,
            useRedeemCodeSuccessImg: String,
            resultCallback: MTSubXml.PayWindowCallback?,
            activity_id: String
        ) {
            this.vipSubId = vipSubId
            this.themeRes = themeRes
            this.successImg = useRedeemCodeSuccessImg
            this.resultCallback = resultCallback
            this.activityId = activity_id
            // With a null activity the values are still stored, but nothing is launched.
            if (activity != null) {
                val intent = Intent(activity, VipSubRedeemCodeActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }

    override fun onClick(v: View?) {
        // Clicks are routed by view id. Any other id is ignored.
        val id = v?.id
        if (id == R.id.mtsub_vip__tv_vip_sub_redeem_code_bt) {
            submitRedeemCode()
        } else if (id == R.id.mtsub_vip__iv_vip_sub_mamanger_title_go_back) {
            hideKeyboard()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A themeRes of 0 is the default before start has set it. finish only marks the activity
        // to close, so the rest of onCreate still runs in this call.
        if (themeRes == 0) {
            finish()
        }
        setTheme(themeRes)
        binding = RedeemCodeBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        mBinding.redeemButton.setOnClickListener(this)
        mBinding.backButton.setOnClickListener(this)
        initInputWatcher()

        // Logs entry using the activityId supplied to start.
        MtSubAnalytics.logMaterialEvent("vip_exchange_enter", activityId = activityId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the companion's references to the caller's callback objects once the screen is
        // gone.
        resultCallback = null
        errorCallback = null
        hideKeyboard()
    }
}
