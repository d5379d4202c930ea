package com.renvozo.library.account.activity;

import android.text.TextUtils;

/** Fills an {@link AccountSdkExtra} with the page an account web screen opens. */
public final class AccountSdkExtraBuilder {

    private AccountSdkExtraBuilder() {
    }

    /**
     * An http(s) url is opened as it is. Anything else is a page of the local account web UI: it
     * is put after the extra's base url ("index.html#/..." or "/index.html#/..." both work), and a
     * null url opens the base page itself. params, when given, are appended as query text
     * ("&a=1" or "a=1").
     */
    public static void buildWebExtra(AccountSdkExtra extra, String url, String params) {
        String result;
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            extra.mIsLocalUrl = false;
            result = url;
        } else {
            extra.mIsLocalUrl = true;
            String base = extra.baseUrl == null ? "" : extra.baseUrl;
            if (TextUtils.isEmpty(url)) {
                result = base;
            } else {
                String page = url.startsWith("/") ? url.substring(1) : url;
                // The base names the index page; a page path starting with it replaces it.
                int slash = base.lastIndexOf('/');
                String folder = slash >= 0 ? base.substring(0, slash + 1) : "";
                result = folder + page;
            }
        }
        if (!TextUtils.isEmpty(params)) {
            String query = params.startsWith("&") ? params.substring(1) : params;
            result = result + (result.contains("?") ? "&" : "?") + query;
        }
        extra.url = result;
    }
}
