/*
 * Handles web view commands whose host is miniprogram by running a mini program script that uses
 * this registry's script handler as its listener.
 */
package miniprogram;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.mtscript.MTCommandMiniProgramScript;
import com.renvozo.webview.mtscript.ScriptRegistry;

public class MiniProgramScheme extends ScriptRegistry {
    @Override
    public boolean executeScript(Activity activity, CommonWebView webView, Uri uri) {
        MTCommandMiniProgramScript script = new MTCommandMiniProgramScript(activity, webView, uri);
        script.setScriptListener(getScriptHandler());
        script.execute();
        // The script runs in either case; the method returns true only when the registry or the
        // web view has a handler.
        return getScriptHandler() != null || webView.getCommandScriptHandler() != null;
    }

    @Override
    public boolean matchesUrl(CommonWebView commonWebView, Uri uri) {
        // A null uri or a null host never matches.
        return "miniprogram".equals(uri == null ? "" : uri.getHost());
    }
}
