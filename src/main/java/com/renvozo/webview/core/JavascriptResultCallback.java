package com.renvozo.webview.core;

/** Receives what a script evaluated to in the page. */
public interface JavascriptResultCallback {
    void onResult(String value);
}
