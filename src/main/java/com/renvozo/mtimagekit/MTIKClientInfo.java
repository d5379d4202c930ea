/*
 * Plain holder for four client identity strings that callers fill in and hand to
 * MTIKGlobalInterface.setClientInfo, which reads the public fields directly rather than through
 * these getters. @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.renvozo.mtimagekit;

import androidx.annotation.Keep;

@Keep
public class MTIKClientInfo {

    /**
     * 客户端App对应的Id
     */
    public String app_id;

    /**
     * 客户端平台信息（如 iOS、Android）
     */
    public String os_type;

    /**
     * 用户的国家 ID
     */
    public String country_id;

    /**
     * 用户的GID，即每个用户独立的唯一ID
     */
    public String gid;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getOs_type() {
        return os_type;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
