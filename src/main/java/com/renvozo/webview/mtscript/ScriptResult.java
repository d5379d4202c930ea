/*
 * Mutable holder for a script's outcome. It carries a result string and a map of object-valued
 * parameters, each with a getter and setter, plus a deprecated string-only map that has just a
 * getter.
 */
package com.renvozo.webview.mtscript;

import java.util.HashMap;

public class ScriptResult {

    @Deprecated
    private HashMap<String, String> stringParams;

    private HashMap<String, Object> params;

    private String resultString;

    @Deprecated
    public HashMap<String, String> getStringParams() {
        return stringParams;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public String getResultString() {
        return resultString;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public void setResultString(String resultString) {
        this.resultString = resultString;
    }
}
