/*
 * Hands a URI to the first registered factory that returns a script. Before any factory is asked,
 * it rejects a URI with no scheme or host, a missing activity or web view, and any scheme that
 * SchemeChecker does not accept as a command scheme. Factories sit in one shared list and are
 * queried in registration order, so earlier registrations take priority. Diagnostic logging
 * happens only in network mode one.
 */
package app.script.factory

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.renvozo.library.util.Debug.Debug
import com.renvozo.webview.core.CommonWebView
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.mtscript.BaseMtScript
import com.talralor.genme.mtscript.SchemeChecker

/**
 * [BaseMtScript]的工厂管理者，统一管理所有的[BaseMtScript]的创建
 */
object ScriptFactoryManager {

    /**
     * Registration order is also query order, and nothing here ever removes an entry.
     */
    private var factories: ArrayList<ScriptFactory> = ArrayList()

    fun createScript(uri: Uri, activity: Activity?, webView: CommonWebView?): BaseMtScript? {
        // If any of these checks fails, null is returned before a factory is consulted, for
        // example for a URI that has a scheme but no host.
        if (TextUtils.isEmpty(uri.scheme) || TextUtils.isEmpty(uri.host)
            || activity == null || webView == null
        ) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.r("ScriptFactoryManager", "createScript uri error = $uri")
            }
            return null
        }
        if (!SchemeChecker.isCommandScheme(uri.scheme)) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.r("ScriptFactoryManager", "createScript uri illegal = $uri")
            }
            return null
        }

        var scriptHandler: BaseMtScript? = null
        // The loop stops at the first non-null result; if no factory matches, scriptHandler stays
        // null and null is returned.
        for (factory in factories) {
            val handler = factory.createScript(uri, activity, webView)
            if (handler != null) {
                scriptHandler = handler
                break
            }
        }

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.r("ScriptFactoryManager", "createScript scriptHandler = $scriptHandler uri = $uri")
        }
        return scriptHandler
    }

    fun registerFactory(factory: ScriptFactory) {
        // The duplicate check uses equals, so registering the same factory twice only logs the
        // second time.
        if (!factories.contains(factory)) {
            factories.add(factory)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.r("ScriptFactoryManager", "registerFactory add {$factory}")
            }
        } else {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.r("ScriptFactoryManager", "registerFactory hasAdded {$factory} ")
            }
        }

    }
}
