/*
 * Global registry of URI-handling scripts. Each subclass decides with matchesUrl whether a scheme
 * URI is its own and acts on it in executeScript. Instances are added to and removed from one
 * shared list through static synchronized methods, and a single static handler is exposed to every
 * script through getScriptHandler.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.listener.WeChatMiniProgramListener;
import com.renvozo.webview.utils.WebViewUtils;

import java.util.ArrayList;

/**
 * Script registry.
 */
public abstract class ScriptRegistry {

    private static final ArrayList<ScriptRegistry> registry = new ArrayList<>();
    private static WeChatMiniProgramListener commandScriptHandler = null;

    /**
     * Return a snapshot of all registered scripts.
     */
    public static synchronized ArrayList<ScriptRegistry> getRegisteredScripts() {
        // Copies into a new list and skips nulls, so callers can iterate the result while other
        // threads register or unregister.
        ArrayList<ScriptRegistry> result = new ArrayList<>();
        for (ScriptRegistry script : registry) {
            if (script != null) {
                result.add(script);
            }
        }
        return result;
    }

    /**
     * Check whether the given scheme URI matches this script.
     */
    public abstract boolean matchesUrl(CommonWebView webView, Uri uri);

    /**
     * Execute the script logic.
     */
    public abstract boolean executeScript(Activity activity, CommonWebView webView,
                                          Uri uri);

    public static synchronized void register(ScriptRegistry script) {
        if (null == script) {
            throw new IllegalArgumentException("Script must no be null please!!!");
        }

        // Duplicates are not checked: a script registered twice appears twice, and each unregister
        // call removes one occurrence.
        registry.add(script);
    }

    /**
     * Not synchronized; every script sees the last value set.
     */
    public static void setCommandScriptHandler(WeChatMiniProgramListener commandScriptHandler) {
        ScriptRegistry.commandScriptHandler = commandScriptHandler;
    }

    public static synchronized void unregister(ScriptRegistry script) {
        if (script != null) {
            registry.remove(script);
        } else {
            WebViewUtils.logDebug("CommonWebView", "Do not call unregister script with null object!");
        }
    }

    protected WeChatMiniProgramListener getScriptHandler() {
        return commandScriptHandler;
    }
}
