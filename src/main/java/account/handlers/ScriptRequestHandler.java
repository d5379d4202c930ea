/*
 * Lets callers send a typed ModelRequest through the inherited requestParams. execute() does
 * nothing, and interval processing is switched off.
 */
package account.handlers;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.mtscript.WebScriptCommand;
import com.renvozo.webview.utils.UnProguard;

public class ScriptRequestHandler extends WebScriptCommand {
    public ScriptRequestHandler(Activity activity, CommonWebView view, Uri uri) {
        super(activity, view, uri);
    }

    /**
     * Forwards to the inherited requestParams for any model type bounded by UnProguard.
     */
    public <T extends UnProguard> void invokeRequest(ModelRequest<T> request) {
        requestParams(request);
    }

    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }

    @Override
    public boolean execute() {
        return true;
    }
}
