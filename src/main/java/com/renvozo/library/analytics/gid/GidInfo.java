/*
 * Holds one gid record: the server-assigned id, its status, update time and format version, plus
 * the device identifiers collected with it. A record can be rebuilt from a Base64-encoded JSON
 * string, which getBinaryString writes back with the same keys, or collected fresh from the
 * AnalyticsControl. update() stamps a new id and status from a server reply. Identifier fields are
 * final and package-visible so the request builders read them directly; only id, status, update
 * time and version change after construction.
 */
package com.renvozo.library.analytics.gid;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import analytics3.AnalyticsControl;

import utils.DeviceInfo;
import utils.IdProvider;
import app.device.JsonWrapper;

import gid.GidRecord;

import org.json.JSONObject;

import storage.PrefKey;
import storage.StorageManager;

@Keep
public class GidInfo implements GidRecord {
    /**
     * The version written by update(). Records decoded from a string take their stored "Ver" value
     * instead, or 0 when it is absent.
     */
    public static final int GID_VERSION = 1;
    static final String KEY_ID = "Id";
    static final String KEY_STATUS = "Status";
    static final String KEY_UPDATE_AT = "UpdateAt";
    static final String KEY_VERSION = "Ver";
    static final String KEY_IMEI = "Imei";
    static final String KEY_ICC_ID = "IccId";
    static final String KEY_MAC = "Mac";
    static final String KEY_ANDROID_ID = "AndroidId";
    static final String KEY_DEVICE_MODEL = "DeviceModel";
    static final String KEY_ADS_ID = "AdsId";
    static final String KEY_G_UUID = "GuuId";

    static final String KEY_MSA_AAID = "AAID";
    static final String KEY_MSA_VAID = "VAID";
    static final String KEY_MSA_OAID = "OAID";

    final String mImei;
    final String mIccId;
    final String mMac;
    final String mAndroidId;
    final String mDeviceModel;
    final String mAdsId;
    final String mGuuId;
    final String mOaid;
    final String mVaid;
    final String mAaid;
    /**
     * Starts at GID_VERSION, but the decoding constructor overwrites it whenever the string is
     * non-empty.
     */
    private int mVersion = GID_VERSION;
    private String mId;
    private int mStatus;
    private long mUpdateAt;

    public GidInfo(String base64GidJson) {
        this(base64GidJson, false, false);
    }

    /**
     * With an empty string every identifier is null; id, status and update time keep null, 0 and
     * 0, and the version stays GID_VERSION.
     */
    public GidInfo(String base64GidJson, boolean ignoreAndroidId, boolean ignoreGuuId) {
        if (TextUtils.isEmpty(base64GidJson)) {
            mImei = null;
            mIccId = null;
            mMac = null;
            mAndroidId = null;
            mAdsId = null;
            mGuuId = null;
            mOaid = null;
            mVaid = null;
            mAaid = null;
            mDeviceModel = null;
        } else {
            // Decodes with Base64.DEFAULT and the platform charset, the same flags getBinaryString
            // uses to encode.
            final String gidJson = new String(Base64.decode(base64GidJson, Base64.DEFAULT));
            final JsonWrapper.JsonObjectWrapper json = JsonWrapper.parse(gidJson);
            mId = json.getString(KEY_ID, null);
            mStatus = json.getInt(KEY_STATUS, 0);
            mUpdateAt = json.getLong(KEY_UPDATE_AT, 0);
            mVersion = json.getInt(KEY_VERSION, 0);
            mGuuId = json.getString(KEY_G_UUID, null);
            mDeviceModel = json.getString(KEY_DEVICE_MODEL, null);

            // Either flag nulls all eight identifiers below. The guuid and device model read above
            // are kept even when ignoreGuuId is true.
            boolean ignoreSensitiveData = ignoreGuuId || ignoreAndroidId;
            if(ignoreSensitiveData) {
                mImei = null;
                mIccId = null;
                mMac = null;
                mAndroidId = null;
                mAdsId = null;
                mOaid = null;
                mVaid = null;
                mAaid = null;
            }else {
                mImei = json.getString(KEY_IMEI, null);
                mIccId = json.getString(KEY_ICC_ID, null);
                mMac = json.getString(KEY_MAC, null);
                mAndroidId = json.getString(KEY_ANDROID_ID, null);
                mAdsId = json.getString(KEY_ADS_ID, null);
                mOaid = json.getString(KEY_MSA_OAID, null);
                mVaid = json.getString(KEY_MSA_VAID, null);
                mAaid = json.getString(KEY_MSA_AAID, null);
            }
        }
    }

    /**
     * Collects identifiers for the running device. When isNetworkEnabled() is true, only the
     * stored guuid and the device model are taken and everything else is null; otherwise the
     * locked branch below fills the fields.
     */
    GidInfo(AnalyticsControl control) {
        StorageManager config = control.getEventConfig();
        control.getContext();
        if (control.isNetworkEnabled()) {
            mImei = null;
            mIccId = null;
            mMac = null;
            mAndroidId = null;
            mAdsId = null;
            mGuuId = config.get(PrefKey.D_G_UUID);
            mDeviceModel = DeviceInfo.getDeviceModel(control);
            mOaid = null;
            mVaid = null;
            mAaid = null;
        } else {
            // The class lock serialises collection across instances, so the check-then-store on
            // the cached ads id below is not interleaved between threads.
            synchronized (GidInfo.class) {
                // IMEI, ICCID and MAC are set to empty strings rather than read, unlike the nulls
                // used in the other branch.
                mImei = "";
                mIccId = "";
                mMac = "";
                mAndroidId = config.get(PrefKey.D_ANDROID_ID);

                // The ads id is fetched from IdProvider only when GidManager's cache is empty, and
                // the fetched value is stored back even if it is empty.
                String adsId = GidManager.instance.getCachedAdsId();
                if (TextUtils.isEmpty(adsId)) {
                    adsId = IdProvider.getAdsId(control);
                    GidManager.instance.setCachedAdsId(adsId);
                }
                mAdsId = adsId;

                mDeviceModel = DeviceInfo.getDeviceModel(control);

                mGuuId = config.get(PrefKey.D_G_UUID);

                String oaid = config.get(PrefKey.DEVICE_ID_OAID);
                // A stored OAID takes precedence; IdProvider is asked only when none is stored and
                // the API level is at least P (28).
                if (TextUtils.isEmpty(oaid) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    oaid = IdProvider.getOaid(control);
                }
                mOaid = oaid;

                mVaid = config.get(PrefKey.DEVICE_ID_VAID);
                mAaid = config.get(PrefKey.DEVICE_ID_AAID);
            }
        }
    }

    /**
     * Writes every field into one JSON object under the KEY_ constants and Base64-encodes its
     * platform-charset bytes. Feeding the result to GidInfo(String) without ignore flags restores
     * the same values.
     */
    public String getBinaryString() {
        final JSONObject gidJson = new JSONObject();
        String gidString = JsonWrapper.wrap(gidJson).putString(KEY_ID, mId)
                .putInt(KEY_STATUS, mStatus)
                .putLong(KEY_UPDATE_AT, mUpdateAt)
                .putString(KEY_IMEI, mImei)
                .putString(KEY_ICC_ID, mIccId)
                .putString(KEY_MAC, mMac)
                .putString(KEY_ANDROID_ID, mAndroidId)
                .putString(KEY_DEVICE_MODEL, mDeviceModel)
                .putString(KEY_ADS_ID, mAdsId)
                .putString(KEY_G_UUID, mGuuId)
                .putInt(KEY_VERSION, mVersion)
                .putString(KEY_MSA_VAID, mVaid)
                .putString(KEY_MSA_OAID, mOaid)
                .putString(KEY_MSA_AAID, mAaid)
                .get().toString();
        return Base64.encodeToString(gidString.getBytes(), Base64.DEFAULT);
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    public long getUpdateAt() {
        return mUpdateAt;
    }

    public int getVersion() {
        return mVersion;
    }

    @Override
    public String toString() {
        return "GidInfo{" +
                "mId='" + mId + '\'' +
                ", mStatus=" + mStatus +
                ", mUpdateAt=" + mUpdateAt +
                ", mVersion=" + mVersion +
                ", mImei='" + mImei + '\'' +
                ", mIccId='" + mIccId + '\'' +
                ", mMac='" + mMac + '\'' +
                ", mAndroidId='" + mAndroidId + '\'' +
                ", mDeviceModel='" + mDeviceModel + '\'' +
                ", mAdsId='" + mAdsId + '\'' +
                ", mGuuId='" + mGuuId + '\'' +
                ", mOaid='" + mOaid + '\'' +
                ", mVaid='" + mVaid + '\'' +
                ", mAaid='" + mAaid + '\'' +
                '}';
    }

    /**
     * Sets id and status, stamps the current wall-clock time in milliseconds, and resets the
     * version to GID_VERSION, so a record decoded with an older "Ver" is upgraded when updated.
     */
    public void update(String id, int status) {
        mId = id;
        mStatus = status;
        mUpdateAt = System.currentTimeMillis();
        mVersion = GID_VERSION;
    }
}
