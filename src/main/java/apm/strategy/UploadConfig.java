package apm.strategy;

import org.json.JSONObject;

import java.util.Map;

/**
 * Where APM logs go and the sampling strategy fetched for them: the strategy URL with its app key
 * and info, the uploader's uid and access token, and the cached strategy with its filter map.
 */
public class UploadConfig {
    private String url;
    private String appKey;
    private String info;
    private String uid;
    private String accessToken;
    private volatile JSONObject strategyObj;
    private volatile Map<String, String> filterMap;

    public String getUrl() {
        return url;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getInfo() {
        return info;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public JSONObject getStrategyObj() {
        return strategyObj;
    }

    public void setStrategyObj(JSONObject strategyObj) {
        this.strategyObj = strategyObj;
    }

    public Map<String, String> getFilterMap() {
        return filterMap;
    }

    public void setFilterMap(Map<String, String> filterMap) {
        this.filterMap = filterMap;
    }

    /** Debug uploads (test builds). */
    private volatile boolean debug;
    /** The id of the user the reports belong to. */
    private volatile String mid;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /** The reporting SDK's server base URL and version (the AIGC client sets them before each report). */
    private volatile String baseUrl;
    private volatile String version;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** The app's channel, server environment and user, sent with each report. */
    private volatile String channel;
    private volatile String environment;
    private volatile String userId;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
