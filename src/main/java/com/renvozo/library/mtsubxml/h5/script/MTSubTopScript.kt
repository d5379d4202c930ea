/*
 * Handles commands a web page sends about subscription rights, legal pages, customer contact and
 * redeem codes. execute() parses the request into a Model and passes it to dispatchModel.
 * dispatchModel builds a window config and routes on type to one of six handlers. Four of these
 * handlers notify the config's window callback, each through a different callback method, and
 * answer the page with code 0. Recover runs a check request, then a transfer request, while
 * managing a loading dialog, toasts and page answers. Exchange makes sure the user is logged in
 * and then opens the redeem-code screen. loadingDialog and toastDialog are state shared across
 * these calls.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsub.bean.CommonData
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.SubCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LoadingDialogFragment
import com.renvozo.library.mtsubxml.ui.VipSubRedeemCodeActivity
import com.renvozo.library.mtsubxml.ui.VipSubToastDialog
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil
import com.renvozo.library.mtsubxml.util.ConfigTransfer
import com.renvozo.library.mtsubxml.util.ResourceHelper
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WeChatMiniProgramListener
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.utils.UnProguard
import org.json.JSONObject
import config.AppConfig
import app.vip.isError20015OrRetry
import app.vip.isError20016Group
import app.vip.isError20017

class MTSubTopScript(activity: Activity, webView: CommonWebView, protocolUri: Uri) : WebScriptCommand(activity, webView, protocolUri){

    private val recoverType = "Recover" //Recover

    // 兑换码
    private val exchangeType = "Exchange" //Exchange

    // 服务协议
    private val serviceTermsType = "ServiceTerms" //ServiceTerms

    // 联系客服
    private val contactUsType = "ContactUs" //ContactUs

    // 开通会员协议
    private val membershipAgreementType = "MembershipAgreement" //MembershipAgreement

    // 隐私政策
    private val privacyPolicyType = "PrivacyPolicy" //PrivacyPolicy

    /**
     * Non-null only while a loading dialog is held. showLoadingDialog creates one only when this
     * is null, so repeated calls do not stack dialogs. dismissLoadingDialog resets it so that the
     * next show builds a fresh one.
     */
    private var loadingDialog: LoadingDialogFragment? = null

    /**
     * Overwritten on each showToast, so only the most recent toast dialog is referenced.
     */
    private var toastDialog: VipSubToastDialog? = null

    private var listener: WeChatMiniProgramListener? = null


    /**
     * Returns true right away. The work runs when the parsed Model arrives in onModelParsed.
     */
    override fun execute(): Boolean {
        requestParams(true , object : ModelRequest<Model>(Model::class.java){
            override fun onModelParsed(model: Model) {
                dispatchModel(model)
            }
        })

        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return true
    }

    fun setListener(listener: WeChatMiniProgramListener?) {
        this.listener = listener
    }

    /**
     * If no config can be built, or the type matches none of the six strings, the method returns
     * without touching any dialog and without answering the page.
     */
    fun dispatchModel(model: Model){
        val serve = ConfigTransfer.getAppConfig(
            model.scene, model.appId,
            null, null, "1")
        if(serve == null){
            return
        }
        if (model.type == this.recoverType) {
            this.handleRecover(model, serve)
        } else if (model.type == this.exchangeType){
            this.handleExchange(serve)
        } else if (model.type == this.contactUsType){
            this.handleContactUs(model, serve)
        } else if (model.type == this.serviceTermsType){
            this.handleServiceTerms(model, serve)
        } else if (model.type == this.membershipAgreementType){
            this.handleMembershipAgreement(model, serve)
        } else if (model.type == this.privacyPolicyType){
            this.handlePrivacyPolicy(model, serve)
        }
    }

    /**
     * The window callback is optional. Without one, the page is still answered.
     */
    private fun handleServiceTerms(model: Model, serve: MTSubWindowConfigForServe){
        val vipWindowCallback = serve.vipWindowCallback
        if (vipWindowCallback != null) {
            val activity = this.activity
            vipWindowCallback.onActivityStarted(activity)
        }

        // The answer carries code 0, a null message, the Model and an empty JSON object as extra
        // data.
        val js = this.getHandlerCode()
        val meta = Meta(0, null, model)
        val jsonObject = JSONObject()
        val jsCallbackScript = JsCallbackScript(js, meta, jsonObject)
        this.evaluateJavascript(jsCallbackScript)
    }

    /**
     * Notifies through onActivityClosed, then answers the page the same way as the other link
     * handlers.
     */
    private fun handleContactUs(model: Model, serve: MTSubWindowConfigForServe){
        val vipWindowCallback = serve.vipWindowCallback
        if (vipWindowCallback != null) {
            val activity = this.activity
            vipWindowCallback.onActivityClosed(activity)
        }

        val js = this.getHandlerCode()
        val meta = Meta(0, null, model)

        val jsonObject = JSONObject()
        val jsCallbackScript = JsCallbackScript(js, meta, jsonObject)
        this.evaluateJavascript(jsCallbackScript)
    }

    /**
     * Reports through onErrorCodeShown with code 0, then gives the page the usual code-0 answer.
     */
    private fun handleMembershipAgreement(model: Model, serve: MTSubWindowConfigForServe){
        val vipWindowCallback = serve.vipWindowCallback
        if (vipWindowCallback != null) {
            val activity = this.activity
            vipWindowCallback.onErrorCodeShown(activity, 0)
        }

        val js = this.getHandlerCode()
        val meta = Meta(0, null, model)

        val jsonObject = JSONObject()
        val jsCallbackScript = JsCallbackScript(js, meta, jsonObject)
        this.evaluateJavascript(jsCallbackScript)
    }

    /**
     * Notifies through onActivityPaused before giving the page the usual code-0 answer.
     */
    private fun handlePrivacyPolicy(model: Model, serve: MTSubWindowConfigForServe){
        val vipWindowCallback = serve.vipWindowCallback
        if (vipWindowCallback != null) {
            val activity = this.activity
            vipWindowCallback.onActivityPaused(activity)
        }

        val js = this.getHandlerCode()
        val meta = Meta(0, null, model)

        val jsonObject = JSONObject()
        val jsCallbackScript = JsCallbackScript(js, meta, jsonObject)
        this.evaluateJavascript(jsCallbackScript)
    }

    /**
     * Runs only on the Google channel. On any other channel it returns with no request and no page
     * answer.
     */
    private fun handleRecover(model: Model, serve: MTSubWindowConfigForServe) {
        if (!AppConfig.isGoogleChannel()){
            return
        }
        VipSubApiHelper.checkGIDRightTransfer(serve.appId,
            object : SubCallback<String>{
                // The loading dialog is opened from complete(), and showLoadingDialog ignores the
                // call if a dialog is already held.
                override fun complete() {
                    showLoadingDialog(serve)
                }

                // The returned string is handed to startTransfer as the value it checks for
                // emptiness and sends on.
                override fun handleSuccess(request: String) {
                    startTransfer(
                        request,
                        serve.vipWindowCallback,
                        model,
                        serve
                    )
                }

                // Dismisses the loading dialog first, then picks one toast. The 20016 group is
                // checked before 20017, and any other error falls back to the network-error text.
                override fun handleFailure(error: ErrorData) {
                    dismissLoadingDialog()
                    if(error.isError20016Group()){
                        showToastMessage(R.string.mtsub_vip__dialog_vip_sub_google_play_common_failed,
                            serve
                        )
                    }else if(error.isError20017()){
                        showToastMessage(R.string.mtsub_vip__dialog_vip_sub_google_play_unlogin,
                            serve
                        )
                    } else {
                        showToastMessage(R.string.mtsub_vip__vip_sub_network_error,
                            serve
                        )
                    }
                    val js = getHandlerCode()
                    // The code stays 0 on failure. The failure shows up only as the error's
                    // message in the Meta.
                    val meta = Meta(0, error.message, model)
                    val jsonObject = JSONObject()
                    val jsCallbackScript = JsCallbackScript(js, meta, jsonObject)
                    evaluateJavascript(jsCallbackScript)
                }

            }
        )
    }

    /**
     * An empty gid ends the flow with a dismiss and the transfer-success toast. No transfer
     * request is made and the page gets no answer. A non-empty gid is sent with the appId to
     * transferGIDRight.
     */
    private fun startTransfer(
        gid: String,
        callback: MTSubXml.PayWindowCallback?,
        model: Model,
        serve: MTSubWindowConfigForServe) {
        if (gid.isEmpty()) {
            dismissLoadingDialog()
            showToastMessage(R.string.mtsub_vip__dialog_vip_sub_gid_right_transfer_success, serve)
        } else {
            VipSubApiHelper.transferGIDRight(serve.appId, gid,
                object : SubCallback<CommonData>{
                // Dismisses the dialog from the GID check, and complete() any dialog still up once
                // the request is over, so none outlasts the result.
                override fun start() {
                    dismissLoadingDialog()
                }

                override fun complete() {
                    dismissLoadingDialog()
                }

                override fun handleSuccess(request: CommonData) {
                    // onRefresh is called only when a window callback was configured. It runs
                    // before the dialog is dismissed and the toast is shown.
                    callback?.onRefresh()
                    dismissLoadingDialog()
                    showToastMessage(R.string.mtsub_vip__dialog_vip_sub_gid_right_transfer_success
                        , serve)
                    val js = getHandlerCode()
                    val meta = Meta(0, null, model)
                    val jsonObject = JSONObject()
                    val jsCallbackScript = JsCallbackScript(js, meta, jsonObject)
                    evaluateJavascript(jsCallbackScript)

                }

                override fun handleFailure(error: ErrorData) {
                    // Conditions are tried in order and the first match wins: the 20016 group,
                    // then 20017, then 20015-or-retry, and otherwise the network-error text.
                    if (error.isError20016Group()) {
                        showToastMessage(
                            R.string.mtsub_vip__dialog_vip_sub_google_play_common_failed,
                            serve
                        )
                    } else if (error.isError20017()) {
                        showToastMessage(
                            R.string.mtsub_vip__dialog_vip_sub_google_play_unlogin,
                            serve
                        )
                    } else if (error.isError20015OrRetry()) {
                        showToastMessage(
                            R.string.mtsub_vip__dialog_vip_sub_google_play_rebuy_fail,
                            serve
                        )
                    } else {
                        showToastMessage(
                            R.string.mtsub_vip__vip_sub_network_error,
                            serve
                        )
                    }
                    val js = getHandlerCode()
                    // As in the check step, the page gets code 0 with the error message in the
                    // Meta.
                    val meta = Meta(0, error.message, model)
                    val jsonObject = JSONObject()
                    val jsCallbackScript = JsCallbackScript(js, meta, jsonObject)
                    evaluateJavascript(jsCallbackScript)

                }

            })
        }
    }

    /**
     * Runs only off the Google channel, the reverse of handleRecover. No path here answers the
     * page.
     */
    private fun handleExchange(serve: MTSubWindowConfigForServe){
        if (AppConfig.isGoogleChannel()){
            return
        }
        if (!AccountsBaseUtil.isLoggedIn()) {
            val activity = this.activity
            if (activity == null) {
                throw NullPointerException("null cannot be cast to non-null type androidx.fragment.app.FragmentActivity")
            } else {
                // The redeem screen opens only from onLoginSuccess. Any other login outcome leaves
                // the flow without opening it.
                AccountsBaseUtil.login(activity as FragmentActivity, object : AccountsBaseUtil.LoginCallback() {
                    override fun onLoginSuccess() {
                        super.onLoginSuccess()
                        showRedeemCode(serve)
                    }
                })
            }
        } else {
            showRedeemCode(serve)
        }
    }

    /**
     * Builds a new themed toast dialog on each call. A null activity throws the same exception
     * that a failed cast to FragmentActivity would.
     */
    private fun showToast(message: String, mtSubWindowConfig: MTSubWindowConfigForServe) {
        val themePathInt = mtSubWindowConfig.themePathInt
        this.toastDialog = VipSubToastDialog(themePathInt, message)
        val activity = this.activity
        if (activity == null) {
            throw NullPointerException("null cannot be cast to non-null type androidx.fragment.app.FragmentActivity")
        } else {
            val supportFragmentManager = (activity as FragmentActivity).supportFragmentManager
            this.toastDialog?.show(supportFragmentManager, "VipSubLoadingDialog")
        }
    }

    /**
     * Resolves the string resource first, so the toast always gets the text for the current
     * resources.
     */
    fun showToastMessage(messageRes: Int, mtSubWindowConfig: MTSubWindowConfigForServe) {
        val message = ResourceHelper.getStringById(messageRes)
        showToast(message, mtSubWindowConfig)
    }

    /**
     * The cast throws if activity is null or is not a FragmentActivity. Callers reach this only
     * after the login check in handleExchange.
     */
    fun showRedeemCode(mtSubWindowConfig: MTSubWindowConfigForServe){
        VipSubRedeemCodeActivity.start(
            this.activity as FragmentActivity,
            mtSubWindowConfig.appId, mtSubWindowConfig.themePathInt,
            mtSubWindowConfig.useRedeemCodeSuccessImage, mtSubWindowConfig.vipWindowCallback,
            mtSubWindowConfig.activityId)
    }

    /**
     * Creates and shows a dialog only when none is held. A second call while one is up changes
     * nothing.
     */
    fun showLoadingDialog(mtSubWindowConfig: MTSubWindowConfigForServe) {
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialogFragment(mtSubWindowConfig.themePathInt)
            val activity = this.activity
            if (activity == null) {
                throw NullPointerException("null cannot be cast to non-null type androidx.fragment.app.FragmentActivity")
            } else {
                val supportFragmentManager = (activity as FragmentActivity).supportFragmentManager
                this.loadingDialog?.show(supportFragmentManager, "VipSubLoadingDialog")
            }
        }
    }

    /**
     * Always leaves loadingDialog null, even when no dialog was held.
     */
    fun dismissLoadingDialog() {
        this.loadingDialog?.dismiss()
        this.loadingDialog = null
    }

    /**
     * Filled from the request parameters. appId falls back to AppConfig.defaultAppId, and an empty
     * type matches no branch in dispatchModel.
     */
    class Model() : UnProguard {
        var type : String = ""
        var appId : String = AppConfig.defaultAppId
        var scene : String = ""
    }

}
