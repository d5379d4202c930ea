// Stand-in for the vendor upload SDK's per-upload options (PuffOption): extras, headers, the
// user agent and the token URL.
package com.renvozo.puff;

import java.util.HashMap;
import java.util.Map;

public class PuffOption {
    private final Map<String, Object> extras = new HashMap<>();
    private final Map<String, String> extraHeaders = new HashMap<>();
    private String userAgent;
    private String requestTokenUrl;

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getRequestTokenUrl() {
        return requestTokenUrl;
    }

    public void setRequestTokenUrl(String requestTokenUrl) {
        this.requestTokenUrl = requestTokenUrl;
    }
}
