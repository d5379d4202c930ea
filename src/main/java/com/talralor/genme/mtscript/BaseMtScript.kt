/*
 * Base class for web script commands that adds a settable camera listener, which the camera script
 * notifies with its parsed model.
 */
package com.talralor.genme.mtscript

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand

abstract class BaseMtScript(
    activity: Activity,
    view: CommonWebView,
    uri: Uri,
) : WebScriptCommand(
    activity,
    view,
    uri
) {
    var listener: OpenCameraListener? = null
}
