/*
 * Decides whether a URL or host counts as safe, and collects extra request headers from registered
 * listeners. A URL is safe only when it uses https and its host either ends with one of three
 * built-in domain suffixes or matches a stored rule, by equality or by suffix. The manager is a
 * lazily created singleton shared through getInstance.
 */
package com.renvozo.webview.core;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renvozo.webview.listener.RequestHeaderListener;
import com.renvozo.webview.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public final class SafeDomainManager {
    private static volatile SafeDomainManager instance;
    /**
     * Rules are keyed by string, and the iteration in isSafeHost holds this map's monitor while it
     * runs.
     */
    private final ConcurrentHashMap<String, SafeDomainRule> rules = new ConcurrentHashMap();
    private final List<RequestHeaderListener> headerListeners = new ArrayList();

    private SafeDomainManager() {
    }

    public static SafeDomainManager getInstance() {
        if (instance == null) {
            synchronized(SafeDomainManager.class) {
                if (instance == null) {
                    instance = new SafeDomainManager();
                }
            }
        }

        return instance;
    }

    /**
     * A plain suffix test, so a host that equals a suffix without its leading dot does not match.
     */
    public static boolean isMeituDomain(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        } else {
            return host.endsWith(".renvozo.com") || host.endsWith(".meipai.com") || host.endsWith(".meiyan.com");
        }
    }

    public boolean isSafeHost(String host) {
        if (isMeituDomain(host)) {
            return true;
        } else if (!this.rules.isEmpty()) {
            synchronized(this.rules) {
                // The emptiness check is repeated under the lock because the map can change
                // between the first check and taking the lock.
                if (this.rules.isEmpty()) {
                    return false;
                } else {
                    Iterator iterator = this.rules.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Entry<String, SafeDomainRule> item = (Entry)iterator.next();
                        SafeDomainRule rule = (SafeDomainRule)item.getValue();
                        if (rule != null) {
                            boolean match = false;
                            // Rule types other than equality and suffix leave match false, so such
                            // rules never make a host safe.
                            switch(rule.getType()) {
                                case PATTERN_EQUALS:
                                    match = host.equals(rule.getPattern());
                                    break;
                                case PATTERN_END_WITH:
                                    // Suffix rules apply endsWith to the whole host. For example,
                                    // the pattern .example.org matches a.example.org.
                                    match = host.endsWith(rule.getPattern());
                            }

                            if (match) {
                                return true;
                            }
                        }
                    }

                    return false;
                }
            }
        } else {
            return false;
        }
    }

    public boolean isSafeUrl(String url) {
        boolean isSafe = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                // http and any other scheme are never safe, whatever the host is.
                if ("https".equals(uri.getScheme())) {
                    String host = uri.getHost();
                    if (host != null && !TextUtils.isEmpty(host)) {
                        isSafe = this.isSafeHost(host);
                    }
                }
            } catch (Throwable e) {
                WebViewUtils.logError("CommonWebView", e.toString(), e);
            }
        }

        return isSafe;
    }

    /**
     * Each listener fills a fresh map, which is then merged into headers in listener order, so a
     * later listener overwrites an earlier one's value for the same key. An exception from one
     * listener stops the loop, and the listeners after it add nothing.
     */
    public void addHeaders(@NonNull Map<String, String> headers, boolean isSafeUrl) {
        if (!this.headerListeners.isEmpty()) {
            try {
                Iterator iterator = this.headerListeners.iterator();

                while(iterator.hasNext()) {
                    RequestHeaderListener item = (RequestHeaderListener)iterator.next();
                    Map<String, String> map = new HashMap();
                    item.processHeaders(map, isSafeUrl);
                    if (!map.isEmpty()) {
                        headers.putAll(map);
                    }
                }
            } catch (Throwable e) {
                WebViewUtils.logError("CommonSafeDomainRegister", "processHeader error", e);
            }
        }

    }
}
