/*
 * Routes a scheme URI and reports whether it was handled. With a web view, ScriptFactoryManager is
 * tried first, and a created script runs with the view's command listener and the camera listener.
 * Without a view, or when no script is made, SchemeFactoryManager builds a SchemeHandler, which
 * needs an activity. An exception yields false unless AppConfigHelper.isNetStateB() holds, in
 * which case it is rethrown wrapped with the uri.
 */
package app.scheme

import android.net.Uri
import androidx.activity.ComponentActivity
import com.renvozo.library.util.Debug.Debug
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptIntervalChecker
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.mtscript.BaseMtScript
import com.talralor.genme.mtscript.OpenCameraListener
import app.script.factory.ScriptFactoryManager
import webview.scheme.SchemeFactoryManager

object CommonSchemeManager {
    /**
     * 执行Scheme
     */
    @JvmOverloads
    fun executeScheme(
        activity: ComponentActivity?,
        view: CommonWebView?,
        uri: Uri?,
        sourceType: Int = 0,
        listener: OpenCameraListener? = null,
        mode: Int = 1
    ): Boolean {
        try {
            if (uri == null) {
                Debug.g("CommonSchemeManager", "uri is null")
                return false
            }
            // A script takes priority; without a view only the SchemeHandler lookup remains.
            if (view != null) {
                val script: BaseMtScript? =
                    ScriptFactoryManager.createScript(uri, activity, view)
                if (script != null) {
                    script.commandScriptListener = view.mtCommandScriptListener
                    script.listener = listener
                    // If the script asks for interval processing and ScriptIntervalChecker finds it too frequent for its class
                    // name, the scheme is reported as not handled.
                    if (script.isNeedProcessInterval()) {
                        if (ScriptIntervalChecker.isTooFrequent(script.javaClass.name)) {
                            return false
                        }
                    }
                    return script.execute()
                }
            }
            // Checked after the script path, so a null activity still lets a web-view script run.
            if (activity == null) {
                Debug.g("CommonSchemeManager", "activity is null")
                return false
            }
            val handler: SchemeHandler? =
                SchemeFactoryManager.createHandler(uri, activity, view)
            // A missing handler counts as unhandled; sourceType and mode pass through unchanged.
            return if (handler != null) {
                handler.handleScheme(sourceType, mode)
            } else {
                false
            }
        } catch (e: Exception) {
            // Rethrows only when isNetStateB is true; otherwise it logs when isNetworkModeOne and
            // returns false.
            if (AppConfigHelper.isNetStateB()) {
                throw RuntimeException(
                    "executeScheme error uri = " + uri + "; exception:" + e.stackTrace.contentToString() +
                            " " + e.message + " " + e.localizedMessage, e
                )
            } else if (AppConfigHelper.isNetworkModeOne()) {
                Debug.h("CommonSchemeManager", "executeScheme exception: $e", e)
            }
            return false
        }
    }
}
