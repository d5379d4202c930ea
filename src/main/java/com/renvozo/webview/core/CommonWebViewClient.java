package com.renvozo.webview.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.webview.listener.WebViewUrlListener;
import com.renvozo.webview.mtscript.ClearHistoryCommand;
import com.renvozo.webview.mtscript.CloseCommand;
import com.renvozo.webview.mtscript.MTCommandImageBase64GetScript;
import com.renvozo.webview.mtscript.MTCommandLoadingScript;
import com.renvozo.webview.mtscript.MTCommandOpenAlbumScript;
import com.renvozo.webview.mtscript.MTCommandOpenAppScript;
import com.renvozo.webview.mtscript.MTCommandOpenCameraScript;
import com.renvozo.webview.mtscript.MTCommandOpenLoginScript;
import com.renvozo.webview.mtscript.MTCommandOpenWebViewScript;
import com.renvozo.webview.mtscript.MTCommandRequestProxyScript;
import com.renvozo.webview.mtscript.MTCommandSetEvaluateJavascriptEnable;
import com.renvozo.webview.mtscript.MTCommandSetTitleScript;
import com.renvozo.webview.mtscript.MTCommandSharePageInfoScript;
import com.renvozo.webview.mtscript.MTCommandSharePhotoScript;
import com.renvozo.webview.mtscript.MTCommandStorageScript;
import com.renvozo.webview.mtscript.NetworkTypeCommand;
import com.renvozo.webview.mtscript.ScriptRegistry;
import com.renvozo.webview.mtscript.WebScriptCommand;
import com.renvozo.webview.protocol.AppInfoProtocol;
import com.renvozo.webview.protocol.AppInstallProtocol;
import com.renvozo.webview.protocol.ImageInfoProtocol;
import com.renvozo.webview.protocol.LoadingProtocol;
import com.renvozo.webview.protocol.NavigationBarTitleProtocol;
import com.renvozo.webview.protocol.PreviewImageProtocol;
import com.renvozo.webview.protocol.ShareChannelsProtocol;
import com.renvozo.webview.protocol.ShareProtocol;
import com.renvozo.webview.protocol.WindowSoftInputModeProtocol;
import com.renvozo.webview.protocol.video.ClipVideoProtocol;
import com.renvozo.webview.protocol.video.CompressVideoProtocol;
import com.renvozo.webview.protocol.video.OpenVideoEditorProtocol;
import com.renvozo.webview.protocol.video.PreviewVideoProtocol;
import com.renvozo.webview.protocol.video.SaveVideoProtocol;
import com.renvozo.webview.protocol.video.VideoInfoProtocol;
import com.renvozo.webview.utils.WebViewUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The web view's client: page events go to the host's WebViewUrlListener, and each
 * mtcommand://host?... url is run as the command registered for its host, which answers the page.
 */
public class CommonWebViewClient extends WebViewClient {
    public static final String COMMAND_SCHEME = "mtcommand";

    /** Builds the command for one url. */
    public interface CommandFactory {
        WebScriptCommand create(Activity activity, CommonWebView webView, Uri uri);
    }

    private static final Map<String, CommandFactory> COMMANDS = new HashMap<>();

    static {
        registerCommand(ClearHistoryCommand::new, "clearHistory");
        registerCommand(CloseCommand::new, "closeWebview", "close");
        registerCommand(MTCommandImageBase64GetScript::new, "getImageBase64");
        registerCommand(MTCommandLoadingScript::new, "loading");
        registerCommand(MTCommandOpenAlbumScript::new, "openAlbum");
        registerCommand(MTCommandOpenAppScript::new, "openApp");
        registerCommand(MTCommandOpenCameraScript::new, "openCamera");
        registerCommand(MTCommandOpenLoginScript::new, "openLogin");
        registerCommand(MTCommandOpenWebViewScript::new, "openWebview");
        registerCommand(MTCommandRequestProxyScript::new, "getproxy", "postproxy", "mtgetproxy", "mtpostproxy");
        registerCommand(MTCommandSetEvaluateJavascriptEnable::new, "setEvaluateJavascriptEnable");
        registerCommand(MTCommandSetTitleScript::new, "setTitle");
        registerCommand(MTCommandSharePageInfoScript::new, "sharePageInfo");
        registerCommand(MTCommandSharePhotoScript::new, MTCommandSharePhotoScript.MT_SCRIPT);
        registerCommand(MTCommandStorageScript::new, "localstorageget", "localstorageset");
        registerCommand(NetworkTypeCommand::new, "getNetworkType");
        registerCommand(AppInfoProtocol::new, "getAppInfo");
        registerCommand(AppInstallProtocol::new, "isAppInstalled");
        registerCommand(ImageInfoProtocol::new, "getImageInfo");
        registerCommand(LoadingProtocol::new, "showLoading", "hideLoading");
        registerCommand(NavigationBarTitleProtocol::new, "setNavigationBarTitle");
        registerCommand(PreviewImageProtocol::new, "previewImage");
        registerCommand(ShareChannelsProtocol::new, "getShareChannels");
        registerCommand(ShareProtocol::new, "share");
        registerCommand(WindowSoftInputModeProtocol::new, "setWindowSoftInputMode");
        registerCommand(SaveVideoProtocol::new, "saveVideo");
        registerCommand(ClipVideoProtocol::new, "clipVideo");
        registerCommand(CompressVideoProtocol::new, "compressVideo");
        registerCommand(PreviewVideoProtocol::new, "previewVideo");
        registerCommand(VideoInfoProtocol::new, "getVideoInfo");
        registerCommand(OpenVideoEditorProtocol::new, "openVideoEditor");
    }

    /** Hosts match without regard to case; a later registration of a host replaces the earlier. */
    public static synchronized void registerCommand(CommandFactory factory, String... hosts) {
        for (String host : hosts) {
            COMMANDS.put(host.toLowerCase(Locale.ROOT), factory);
        }
    }

    private static synchronized CommandFactory commandFor(String host) {
        return host == null ? null : COMMANDS.get(host.toLowerCase(Locale.ROOT));
    }

    private CommonWebView webView;
    private boolean clearHistoryAfterPageFinish;

    public void setWebView(CommonWebView webView) {
        this.webView = webView;
    }

    public CommonWebView getWebView() {
        return webView;
    }

    public void setClearHistoryAfterPageFinish(boolean clear) {
        clearHistoryAfterPageFinish = clear;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url) || webView == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        WebViewUrlListener listener = webView.getCommonWebViewListener();
        if (listener != null && listener.shouldOverrideUri(webView, uri)) {
            return true;
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return listener != null && listener.shouldOverrideUrlLoading(webView, uri);
        }
        if (executeCommand(uri)) {
            return true;
        }
        if (listener != null && listener.shouldOverrideUriLoading(webView, uri)) {
            return true;
        }
        // An unknown scheme would only show an error page.
        return scheme != null && !"file".equalsIgnoreCase(scheme) && !"about".equalsIgnoreCase(scheme)
                && !"data".equalsIgnoreCase(scheme) && !"javascript".equalsIgnoreCase(scheme);
    }

    /**
     * Runs the registered script or the built-in command for the uri; false when none takes it.
     */
    public boolean executeCommand(Uri uri) {
        Activity activity = webView.getActivity();
        for (ScriptRegistry script : ScriptRegistry.getRegisteredScripts()) {
            if (script.matchesUrl(webView, uri)) {
                return script.executeScript(activity, webView, uri);
            }
        }
        if (!COMMAND_SCHEME.equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        CommandFactory factory = commandFor(uri.getHost());
        if (factory == null) {
            WebViewUtils.logWarn(CommonWebView.TAG, "no command for " + uri);
            return false;
        }
        WebScriptCommand command = factory.create(activity, webView, uri);
        command.setCommandScriptListener(webView.getMTCommandScriptListener());
        command.execute();
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebViewUrlListener listener = webView == null ? null : webView.getCommonWebViewListener();
        if (listener != null) {
            listener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (clearHistoryAfterPageFinish) {
            clearHistoryAfterPageFinish = false;
            view.clearHistory();
        }
        WebViewUrlListener listener = webView == null ? null : webView.getCommonWebViewListener();
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        WebViewUrlListener listener = webView == null ? null : webView.getCommonWebViewListener();
        if (listener != null) {
            listener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
