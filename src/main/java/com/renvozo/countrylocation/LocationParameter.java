/*
 * Mutable settings shared by the localizers: server URL, credentials, product fields, the timeout
 * in milliseconds, and flags for SIM server lookups, test mode and EU handling. Copies come from
 * clone, which LocalizerController uses to give each step its own timeout.
 */
package com.renvozo.countrylocation;

import java.util.HashMap;

public class LocationParameter implements Cloneable {

    /**
     * Used only by the no-argument constructor; the full constructor stores whatever URL it is
     * given, including null.
     */
    private static final String DEFAULT_LOCATION_URL = "https://api.location.example/location";

    private String url = DEFAULT_LOCATION_URL;

    //认证 token
    private String token;

    //产品id
    private int softid;

    private String skin;

    //渠道号，默认没有
    private String channel;

    /**
     * Milliseconds; used as the Handler delay for timeouts and passed as the HTTP request timeout.
     */
    private int timeout = 10 * 1000;

    /**
     * When false, SimLocalizer answers from its bundled country table without any network call.
     */
    private boolean simNeedRequestServer = false;

    //是否是调试，默认为0
    private int istest = 0;

    /**
     * When true, SimLocalizer leaves every device identifier in its info payload empty.
     */
    private boolean isEuropeanUnion = false;

    //自定义参数
    private HashMap<String, Object> customParams;

    /**
     * Shallow field copy from Object.clone: the customParams map is shared between the original
     * and the copy.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getChannel() {
        return channel;
    }

    public HashMap<String, Object> getCustomParams() {
        return customParams;
    }

    public int getIstest() {
        return istest;
    }

    public String getSkin() {
        return skin;
    }

    public int getSoftid() {
        return softid;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEuropeanUnion() {
        return isEuropeanUnion;
    }

    /**
     * Only the value 1 counts as test mode; it turns on logging and adds istest to SimLocalizer
     * requests.
     */
    public boolean isForTest() {
        return istest == 1;
    }

    public boolean isSimNeedRequestServer() {
        return simNeedRequestServer;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCustomParams(HashMap<String, Object> customParams) {
        this.customParams = customParams;
    }

    public void setEuropeanUnion(boolean isEuropeanUnion) {
        this.isEuropeanUnion = isEuropeanUnion;
    }

    public void setIstest(int istest) {
        this.istest = istest;
    }

    public void setSimNeedRequestServer(boolean simNeedRequestServer) {
        this.simNeedRequestServer = simNeedRequestServer;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public void setSoftid(int softid) {
        this.softid = softid;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public LocationParameter() {
    }

    /**
     * customParams is not set here and stays null.
     */
    public LocationParameter(String url, String token, int softid, String skin, String channel, int timeout, boolean simNeedRequestServer, int istest, boolean isEuropeanUnion) {
        this.url = url;
        this.token = token;
        this.softid = softid;
        this.skin = skin;
        this.channel = channel;
        this.timeout = timeout;
        this.simNeedRequestServer = simNeedRequestServer;
        this.istest = istest;
        this.isEuropeanUnion = isEuropeanUnion;
    }
}
