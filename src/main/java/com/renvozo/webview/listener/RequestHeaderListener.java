package com.renvozo.webview.listener;

import java.util.Map;

/** Adds the host's headers to each page load; isSafeUrl tells a trusted https host. */
public interface RequestHeaderListener {
    void processHeaders(Map<String, String> headers, boolean isSafeUrl);
}
