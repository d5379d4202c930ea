package com.renvozo.mtaimodelsdk.model;

/**
 * What the host app tells the model kit about itself; sent with every strategy request.
 */
public class MTAIEffectBaseInfoModel {
    private String appName;
    private String appVersion;
    private String gnum;
    private String uid;
    private String aienginVersion;
    private boolean debug;
    private String extensionStr;

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getGnum() { return gnum; }
    public void setGnum(String gnum) { this.gnum = gnum; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAienginVersion() { return aienginVersion; }
    public void setAienginVersion(String aienginVersion) { this.aienginVersion = aienginVersion; }
    public boolean isDebug() { return debug; }
    public void setDebug(boolean debug) { this.debug = debug; }
    public String getExtensionStr() { return extensionStr; }
    public void setExtensionStr(String extensionStr) { this.extensionStr = extensionStr; }
}
