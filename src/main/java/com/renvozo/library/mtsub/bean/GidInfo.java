/*
 * Plain data record holding an identifier, a status, an update time and a version. SerializedName
 * pins each JSON key to the field's own name, so renaming a field does not change the wire format.
 * The version starts at GID_VERSION (1). When Gson builds the object through the no-argument
 * constructor, a JSON document without an mVersion key therefore leaves the version at 1.
 */
package com.renvozo.library.mtsub.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 设备 ID 信息
 */
public class GidInfo {

    /**
     * 版本号
     */
    public static final int GID_VERSION = 1;

    /**
     * 标识
     */
    @SerializedName("mId")
    private String mId;

    /**
     * 状态
     */
    @SerializedName("mStatus")
    private int mStatus;

    /**
     * 更新时间
     */
    @SerializedName("mUpdateAt")
    private long mUpdateAt;

    /**
     * 版本号
     */
    @SerializedName("mVersion")
    private int mVersion = GID_VERSION;

    public String getmId() {
        return mId;
    }

    public int getmStatus() {
        return mStatus;
    }

    public long getmUpdateAt() {
        return mUpdateAt;
    }

    public int getmVersion() {
        return mVersion;
    }

    public void setmId(String id) {
        this.mId = id;
    }

    public void setmStatus(int status) {
        this.mStatus = status;
    }

    public void setmUpdateAt(long updateAt) {
        this.mUpdateAt = updateAt;
    }

    public void setmVersion(int version) {
        this.mVersion = version;
    }
}
