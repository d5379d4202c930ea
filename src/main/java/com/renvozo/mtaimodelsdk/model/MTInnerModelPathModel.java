package com.renvozo.mtaimodelsdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The models built into the app (md5 to path) for the app name set last. This app ships none, so
 * the map stays empty and every model is downloaded.
 */
public class MTInnerModelPathModel {
    private static final MTInnerModelPathModel INSTANCE = new MTInnerModelPathModel();
    private final Map<String, String> innerModelPathMap = new HashMap<>();
    private String appName;
    private String primaryAppName;

    public static MTInnerModelPathModel getInstance() {
        return INSTANCE;
    }

    public void setAppName(String appName) {
        setAppName(appName, null);
    }

    public void setAppName(String appName, String primaryAppName) {
        this.appName = appName;
        this.primaryAppName = primaryAppName;
    }

    public Map<String, String> getInnerModelPathMap() {
        return innerModelPathMap;
    }
}
