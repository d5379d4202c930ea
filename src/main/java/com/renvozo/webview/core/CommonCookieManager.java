/*
 * Wraps the platform's process-wide CookieManager in a lazily created singleton that runs every
 * cookie operation under one private lock. Each public method logs the call, forwards it to the
 * platform manager and catches any failure so that it is logged rather than thrown. Because of
 * this, hasCookies reports false when the query itself fails.
 */
package com.renvozo.webview.core;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.renvozo.webview.utils.WebViewUtils;

public class CommonCookieManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static volatile CommonCookieManager instance;

    /**
     * Guards each call into the platform manager, so cookie operations from different threads run
     * one at a time.
     */
    private final Object lock = new Object();

    private CookieManager cookieManager;

    private CommonCookieManager() {
        cookieManager = CookieManager.getInstance();
    }

    /**
     * The whole check-and-create step runs under the class lock, so only one instance is built
     * even when several threads race on the first call.
     */
    public static CommonCookieManager getInstance() {
        synchronized (CommonCookieManager.class) {
            if (instance == null) {
                synchronized (CommonCookieManager.class) {
                    if (instance == null) {
                        instance = new CommonCookieManager();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Writes the cookies held in memory to persistent storage. A failure is logged and the call
     * still returns normally.
     */
    public void flush() {
        synchronized (lock) {
            try {
                WebViewUtils.logInfo("CommonCookieManager", "--- flush start !");
                cookieManager.flush();
                WebViewUtils.logInfo("CommonCookieManager", "--- flush end !");
            } catch (Exception e) {
                WebViewUtils.logError("CommonCookieManager", "flush", e);
            }
        }
    }

    /**
     * 判断Cookies
     */
    public boolean hasCookies() {
        synchronized (lock) {
            try {
                return cookieManager.hasCookies();
            } catch (Exception e) {
                WebViewUtils.logError("CommonWebView", e.toString(), e);
            }
        }
        // Reached only when the platform call threw, so a failed query reads the same as having no
        // cookies.
        return false;
    }

    /**
     * 清除Cookies
     */
    public void removeAllCookies() {
        synchronized (lock) {
            try {
                WebViewUtils.logWarning("CommonCookieManager", "removeAllCookie");
                // Uses the older removal call that takes no callback, and it clears the cookies of
                // every host.
                cookieManager.removeAllCookie();
            } catch (Exception e) {
                WebViewUtils.logError("CommonWebView", e.toString(), e);
            }
        }
    }

    /**
     * 设置是否接受Cookie
     */
    public void setAcceptCookie(boolean acceptCookies) {
        synchronized (lock) {
            try {
                WebViewUtils.logInfo("CommonCookieManager", "--- setAcceptCookie(" + acceptCookies + ")");
                cookieManager.setAcceptCookie(acceptCookies);
            } catch (Exception e) {
                WebViewUtils.logError("CommonWebView", e.toString(), e);
            }
        }
    }

    /**
     * Third-party cookie acceptance is set for one WebView at a time, unlike the global accept
     * flag set by setAcceptCookie.
     */
    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        synchronized (lock) {
            try {
                WebViewUtils.logInfo("CommonCookieManager", "--- setAcceptThirdPartyCookies(" + accept + ")");
                cookieManager.setAcceptThirdPartyCookies(webView, accept);
            } catch (Exception | Error e) {
                WebViewUtils.logError("CommonWebView", e.toString(), e);
            }
        }
    }

    /**
     * 设置Cookie
     */
    public void setCookie(String url, String value) {
        synchronized (lock) {
            try {
                // Only the URL is logged here, not the cookie value.
                WebViewUtils.logDebug("CommonCookieManager", "setCookie:" + url);
                cookieManager.setCookie(url, value);
            } catch (Exception e) {
                WebViewUtils.logError("CommonWebView", e.toString(), e);
            }
        }
    }
}
