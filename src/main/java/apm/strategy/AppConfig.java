/*
 * Holds the APM credentials and build data. A static cache is filled either by cacheConfig, which
 * ApmBase.initWithConfig calls after validating, or lazily by createConfig from the manifest
 * meta-data and package info. Every createConfig call returns a new instance copied from that
 * cache.
 */
package apm.strategy;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import apm.util.ApmLogger;

public class AppConfig {
    /**
     * Static cache shared by every createConfig call. It is written by cacheConfig or by the
     * manifest fallback.
     */
    private static volatile String sAppKey;
    private static volatile String sRsaKey;
    private static volatile String sPassword;
    private static volatile String sChannel;
    private static volatile int sVersion;
    private static volatile int sVersionCode;

    private String appKey;
    private String rsaKey;
    private String password;
    /**
     * APM版本号
     */
    private int appVersion = 0;
    /**
     * 渠道号
     */
    private String channel;
    /**
     * APP的版本code
     */
    private int appVersionCode = 0;

    public AppConfig(String appKey, String rsaKey, String password) {
        setAppKey(appKey);
        setRsaKey(rsaKey);
        setPassword(password);
    }

    public static AppConfig createConfig(Application app) {
        AppConfig config;
        // Any missing key, password, RSA key or a zero version sends the whole set back to the
        // manifest.
        if (TextUtils.isEmpty(sAppKey)
                || TextUtils.isEmpty(sPassword)
                || TextUtils.isEmpty(sRsaKey)
                || sVersion == 0) {
            ApplicationInfo appInfo = null;
            PackageInfo pkgInfo = null;
            try {
                PackageManager packageManager = app.getPackageManager();
                String packageName = app.getPackageName();
                // If getPackageInfo throws, getApplicationInfo is skipped and both stay null, so
                // the fatal branch below runs.
                pkgInfo = packageManager.getPackageInfo(packageName, 0);
                appInfo = app.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (Exception e) {
                ApmLogger.error("createConfig error.", e);
            }
            if (appInfo != null && appInfo.metaData != null) {
                // All four required values are reread from meta-data, overwriting values cached
                // earlier. For example, a key set by cacheConfig with version 0 is replaced by
                // APM_APP_KEY.
                sAppKey = appInfo.metaData.getString("APM_APP_KEY", null);
                if (sAppKey == null) {
                    ApmLogger.fatal("App key must not be null.");
                }

                sChannel = appInfo.metaData.getString("APM_CHANNEL", null);

                sPassword = appInfo.metaData.getString("APM_PASSWORD", null);
                if (sPassword == null) {
                    ApmLogger.fatal("Password must not be null.");
                }

                sRsaKey = appInfo.metaData.getString("APM_RSA_KEY", null);
                if (sRsaKey == null) {
                    ApmLogger.fatal("Rsa key must not be null.");
                }

                sVersion = appInfo.metaData.getInt("APM_VERSION", 0);
                if (sVersion == 0) {
                    ApmLogger.fatal("Version must not be set.");
                }
            } else {
                ApmLogger.fatal("applicationInfo must not be null.");
            }
            if (pkgInfo != null) {
                sVersionCode = pkgInfo.versionCode;
            }
        } else if (TextUtils.isEmpty(sChannel) || sVersionCode == 0) {
            try {
                PackageManager packageManager = app.getPackageManager();
                String packageName = app.getPackageName();
                PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 0);
                ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (pkgInfo != null) {
                    sVersionCode = pkgInfo.versionCode;
                }
                if (appInfo != null) {
                    // sChannel is replaced by the manifest value whenever this branch runs, even
                    // if only versionCode was 0. A null metaData throws and is logged by the
                    // catch.
                    sChannel = appInfo.metaData.getString("APM_CHANNEL", null);
                }
            } catch (Exception e) {
                ApmLogger.error("createConfig error.", e);
            }
        }
        // A snapshot: later cacheConfig calls do not change a config that was already returned.
        config = new AppConfig(sAppKey, sRsaKey, sPassword);
        config.setAppVersionCode(sVersionCode);
        config.setAppVersion(sVersion);
        config.setChannel(sChannel);
        return config;
    }

    static void cacheConfig(String appKey, String appPassword, String rsaKey,
                            int appVersion, String channel, int appVersionCode) {
        // No validation is done here; callers must check values first, as initWithConfig does.
        sAppKey = appKey;
        sPassword = appPassword;
        sRsaKey = rsaKey;
        sVersion = appVersion;
        sChannel = channel;
        sVersionCode = appVersionCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getChannel() {
        return channel;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getPassword() {
        return password;
    }

    public String getRsaKey() {
        return rsaKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVersionCode(int versionCode) {
        this.appVersionCode = versionCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppVersion(int version) {
        this.appVersion = version;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRsaKey(String rsaKey) {
        this.rsaKey = rsaKey;
    }
}
