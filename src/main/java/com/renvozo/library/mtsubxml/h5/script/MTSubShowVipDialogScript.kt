/*
 * Turns a web page's request into a subscription dialog and then answers the page. execute() asks
 * for the request parameters as a Model, and the parsed Model goes to dispatchModel. dispatchModel
 * builds a window config from scene and appId and picks a handler by the exact value of type. It
 * then evaluates a callback script that carries code 0 and the Model. If no config can be built,
 * nothing is shown and the page gets no answer.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.MTSubXml
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.util.ConfigTransfer
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.WeChatMiniProgramListener
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.utils.UnProguard
import config.AppConfig

class MTSubShowVipDialogScript(activity: Activity, webView: CommonWebView, protocolUri: Uri) : WebScriptCommand(activity, webView, protocolUri){

    private val agreementType = "Agreement" //Agreement

    // 重新续订
    private val renewType = "Renew" //Renew

    private val exchangeType = "Exchange" //Exchange

    private val successType = "Success" //Success

    // 金豆余额
    private val beanBalanceType = "BeanBalance"

    private val accountErrorType = "AccountError"

    private var listener: WeChatMiniProgramListener? = null


    /**
     * Returns true at once. Parsing and dispatch happen later, in the onModelParsed callback.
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

    /**
     * Replaces any earlier listener. Passing null clears it.
     */
    fun setListener(listener: WeChatMiniProgramListener?) {
        this.listener = listener
    }

    /**
     * Type is matched with case-sensitive equality. For example, "Renew" opens the renew alert and
     * then the page gets its answer. A type that matches no branch still gets the answer, with no
     * dialog.
     */
    fun dispatchModel(model: Model){
        val serve = ConfigTransfer.getAppConfig(
            model.scene, model.appId,
            null, null, "1")
        if(serve == null){
            return
        }
        if (model.type == this.agreementType) {
            this.handleAgreement()
        } else if (model.type == this.renewType){
            this.showRenewDialog(serve)
        } else if (model.type == this.exchangeType){
            this.handleExchange()
        } else if (model.type == this.successType){
            this.handleSuccess()
        } else if (model.type == this.beanBalanceType){
            this.showBeanBalanceDialog(model.scene, model.appId)
        } else if (model.type == this.accountErrorType){
            this.showVipGroupDialog(serve)
        }
        // Runs for every type once the chosen handler has returned, so the page is answered after
        // the dialog call is made, not after the dialog closes.
        val js = this.getHandlerCode()
        val meta = Meta(0, null, model)
        val jsCallbackScript = JsCallbackScript(js, meta)
        this.evaluateJavascript(jsCallbackScript)
    }

    private fun handleAgreement() {
    }

    private fun handleExchange() {
    }

    private fun handleSuccess() {
    }

    /**
     * appId.toLong() throws NumberFormatException when appId is not numeric. The default from
     * AppConfig is used whenever the request left appId out.
     */
    private fun showBeanBalanceDialog(scene: String, appId: String) {
        val activity = this.activity
        if (activity == null) {
            throw NullPointerException("null cannot be cast to non-null type androidx.fragment.app.FragmentActivity")
        } else {
            MTSubXml.showBalanceDialog(activity as FragmentActivity, scene, appId.toLong(), false)
        }
    }

    private fun showRenewDialog(serve: MTSubWindowConfigForServe) {
        val activity = this.activity
        // The activity is passed as it is, without the null check or FragmentActivity cast that
        // the other dialogs use.
        MTSubXml.showAlert(activity, serve.themePathInt)
    }

    private fun showVipGroupDialog(serve: MTSubWindowConfigForServe) {
        val activity = this.activity
        if (activity == null) {
            throw NullPointerException("null cannot be cast to non-null type androidx.fragment.app.FragmentActivity")
        } else {
            MTSubXml.showVipDialogForGroup(activity as FragmentActivity, serve.themePathInt, serve.appId, serve.vipGroupId)
        }
    }

    /**
     * Filled from the request parameters. An empty type matches no branch.
     */
    class Model() : UnProguard {
        var type : String = ""
        var appId : String = AppConfig.defaultAppId
        var scene : String = ""
    }

}
