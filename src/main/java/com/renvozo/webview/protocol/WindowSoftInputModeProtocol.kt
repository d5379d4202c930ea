/*
 * Lets a page switch the Activity's soft keyboard behaviour between resizing and panning the
 * window. The mode is parsed from the command parameters into Data and applied to the window. It
 * is then reported to the command script listener, after which the default JS reply is posted.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import android.view.WindowManager

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.utils.UnProguard

class WindowSoftInputModeProtocol(
        activity: Activity,
        commonWebView: CommonWebView,
        protocolUri: Uri
) : WebScriptCommand(activity, commonWebView, protocolUri) {

    override fun execute(): Boolean {
        this.requestParams(SoftInputModeCallback(Data::class.java))
        return true
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    data class Data(@SerializedName("mode") val mode: Int = 0) : UnProguard

    private inner class SoftInputModeCallback(clazz: Class<Data>) : ModelRequest<Data>(clazz) {

        override fun onModelParsed(model: Data) {
            // Only mode 1 selects resize; 0 and every other value fall back to pan.
            if (model.mode == 1) {
                // A missing Activity or window skips setting the mode, but the listener is still
                // notified.
                activity?.window?.apply {
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                }
                commandScriptListener.onSoftInputModeChanged(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            } else {
                activity?.window?.apply {
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                }
                commandScriptListener.onSoftInputModeChanged(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            }
            evaluateJavascript(defaultCmdJsPost)
        }

    }


}
