package com.renvozo.webview.mtscript;

import android.text.TextUtils;

/**
 * Tells whether a script may be run on the page.
 */
public final class ScriptChecker {
    private ScriptChecker() {
    }

    /** A non-empty script that is not itself a url. */
    public static boolean isValid(String script) {
        return !TextUtils.isEmpty(script) && !script.trim().startsWith("javascript:");
    }
}
