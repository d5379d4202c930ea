/*
 * Handles the open-camera web command. execute asks for the command's parameters through a
 * CameraRequest typed to Model. When that request's onModelParsed runs, it stamps the model with
 * the handler code and passes it to the listener inherited from BaseMtScript.
 */
package com.talralor.genme.mtscript

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.utils.UnProguard
import java.io.Serializable

class OpenCameraScript(activity: Activity, view: CommonWebView, uri: Uri) :
    BaseMtScript(activity, view, uri) {

    companion object {}

    override fun execute(): Boolean {
        requestParams(CameraRequest(Model::class.java))
        return true
    }

    class ModeData : Serializable {
        var backToHome = false
        var from: String? = null
        var isOrigin = false
        var mode: String? = null
        var subMode: String? = null
        var needPhoto = true //默认为true
    }

    class Model : UnProguard {
        var height = 0
        var maxCount = 0
        var quality = 80 // 默认80
        var selectIndex = 0
        var width = 0

        var data: ModeData? = null

        var handleCode: String? = null
    }

    private inner class CameraRequest constructor(clz: Class<Model>) :
        ModelRequest<Model>(clz) {
        override fun onModelParsed(model: Model) {
            model.handleCode = getHandlerCode()
            // If no listener was set, the parsed model is dropped without any notice.
            listener?.onModelReady(model)
        }
    }

    override fun isNeedProcessInterval() = false //此接口不需要做执行间隔判断
}
