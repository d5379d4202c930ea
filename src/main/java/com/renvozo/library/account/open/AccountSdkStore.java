/*
 * Holds the account SDK's client credentials and settings; AccountSdkFacade keeps one instance of
 * it. The client id and secret are read lazily from manifest meta-data through SecretEncoder and
 * cached, unless setClientConfig sets them first. The environment URL combines the test flag with
 * the retry count, and most other getters return fixed values.
 */
package com.renvozo.library.account.open;

import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.PlaceholderUtil;
import com.renvozo.library.account.util.SecretEncoder;
import com.renvozo.library.account.util.DeviceInfoUtil;
import com.renvozo.library.application.BaseApplication;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import loginconfig.AccountConfig;
import loginconfig.DownloadEntity;
import loginconfig.DownloadListener;
import loginconfig.LoginTracker;
import loginconfig.OverlayManager;
import loginconfig.RequestConfig;

import network.AccountRequestHelper;

class AccountSdkStore {
    private String clientId;

    private String clientSecret;

    private AccountConfig accountInfo;

    private boolean verified;

    private AccountSdkPlatform[] platforms;

    private int retryCount = 0;

    private boolean loginAllowed = true;

    private AccountLogReport logReport;

    private boolean testEnv;

    private boolean enabled = true;


    /**
     * Built lazily once under a class lock; each log JSON goes to AccountSdkLog at the matching
     * level, and the tag is not used.
     */
    AccountLogReport getLogReport() {
        if (logReport == null) {
            synchronized (AccountSdkStore.class) {
                if (logReport == null) {
                    logReport = new AccountLogReport() {
                        @Override
                        public void report(@NotNull Level level, @NotNull String tag, @NotNull JSONObject log) {
                            switch (level) {
                                case D:
                                    AccountSdkLog.debug(log.toString());
                                    break;
                                case I:
                                    AccountSdkLog.info(log.toString());
                                    break;
                                case W:
                                    AccountSdkLog.warning(log.toString());
                                    break;
                                case E:
                                    AccountSdkLog.error(log.toString());
                                    break;

                            }
                        }
                    };
                }
            }
        }
        return logReport;
    }


    int getRetryCount() {
        return retryCount;
    }

    AccountSdkPlatform[] getPlatforms() {
        return platforms;
    }

    boolean isEnabled() {
        return enabled;
    }

    String getEnvironmentUrl() {
        // The retry count picks the host: 0 or any value above 2 gives the primary URL, and 1 and
        // 2 give the matching fallback, each from the test or release set chosen by isTestEnv.
        // With the initial count of 0 the primary URL is returned.
        String result = isTestEnv() ? AccountRequestHelper.TEST_URL : AccountRequestHelper.RELEASE_URL;
        int count = getRetryCount();
        switch (count) {
            case 0:
            default:
                break;
            case 1:
                result = isTestEnv() ? AccountRequestHelper.TEST_URL_1 : AccountRequestHelper.RELEASE_URL_1;
                break;
            case 2:
                result = isTestEnv() ? AccountRequestHelper.TEST_URL_2 : AccountRequestHelper.RELEASE_URL_2;
                break;
        }
        return result;
    }

    String getClientId() {
        // Every read goes through loadClientId, so the first call does the manifest lookup.
        return loadClientId();
    }

    String getClientSecret() {
        return loadClientSecret();
    }


    String loadClientId() {
        // Reloads only while the id is null, so an empty id set through setClientConfig stays
        // empty.
        if (this.clientId == null) {
            this.clientId = SecretEncoder.encode(DeviceInfoUtil.getMetaDataValue(BaseApplication.getApplication(), "ACCOUNT_CLIENT_ID"), false);
        }
        return clientId;
    }

    String loadClientSecret() {
        // Reloads while the secret is null or empty. Example: after setClientConfig("", "") the id
        // stays empty, but the next secret read replaces the empty secret with the manifest value.
        if (TextUtils.isEmpty(clientSecret)) {
            clientSecret = SecretEncoder.encode(DeviceInfoUtil.getMetaDataValue(BaseApplication.getApplication(), "ACCOUNT_CLIENT_SECRET"), false);
        }
        return clientSecret;
    }

    AccountConfig getAccountInfo() {
        return accountInfo;
    }

    PublishStatus getPublishStatus() {
        return PublishStatus.RELEASE;
    }

    boolean isVerified() {
        return verified;
    }

    boolean isLoginAllowed() {
        return loginAllowed;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    String getAdditionalInfo() {
        return null;
    }

    PlaceholderUtil getAccountUtil() {
        return null;
    }

    RequestConfig getRequestConfig() {
        return null;
    }

    public LoginTracker getAnalytics() {
        return null;
    }

    DownloadListener getRequest() {
        return null;
    }

    DownloadEntity getCallback() {
        return null;
    }

    OverlayManager getStatsCallback() {
        return null;
    }


    String getSdkVersion() {
        return "3.4.7";
    }

    boolean isAlibabaCloudEnabled() {
        return false;
    }

    boolean isTestEnv() {
        return testEnv;
    }

    boolean isSkipPrivacy() {
        return false;
    }

    /**
     * Values set here win over the manifest only while the id stays non-null and the secret stays
     * non-empty.
     */
    void setClientConfig(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

}
