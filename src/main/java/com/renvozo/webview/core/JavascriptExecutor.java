package com.renvozo.webview.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets a script's result back without evaluateJavascript: the script runs inside a prompt() whose
 * message carries a call id, and the chrome client hands that prompt back here.
 */
public class JavascriptExecutor {
    private static final String PREFIX = "MTJs:result:";

    private final Map<String, JavascriptResultCallback> callbacks = new HashMap<>();
    private int nextId;

    public static boolean canHandle(String message) {
        return message != null && message.startsWith(PREFIX);
    }

    public synchronized void execute(CommonWebView webView, String script, JavascriptResultCallback callback) {
        String id = String.valueOf(++nextId);
        callbacks.put(id, callback);
        webView.loadUrl("javascript:prompt('" + PREFIX + id + "', String((function(){return " + script + ";})()));");
    }

    public void handle(String message, String value) {
        JavascriptResultCallback callback;
        synchronized (this) {
            callback = callbacks.remove(message.substring(PREFIX.length()));
        }
        if (callback != null) {
            callback.onResult(value);
        }
    }

    public synchronized void clear() {
        callbacks.clear();
    }
}
