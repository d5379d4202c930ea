package com.renvozo.library.account.open;

import android.content.Context;

import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.common.enums.SceneType;

import java.util.ArrayList;
import java.util.List;

import account.livedata.AccountEventLiveData;

/** The account SDK's public entry, over {@link AccountSdkFacade}. */
public final class MTAccount {

    private MTAccount() {
    }

    /** The host the account API requests go to. */
    public static String getCurrentApiHost() {
        return AccountSdkFacade.getEnvironmentUrl();
    }

    /** The bus that carries the SDK's login, bind and finish events. */
    public static AccountEventLiveData subscribe() {
        return AccountSdkFacade.getEventBus();
    }

    public static String getClientId() {
        return AccountSdkFacade.getClientId();
    }

    public static String getClientSecret() {
        return AccountSdkFacade.getClientSecret();
    }

    /** The client id the account web pages are opened with. */
    public static String getWebConfig() {
        return AccountSdkFacade.getClientId();
    }

    public static String getAccessToken() {
        return AccountSdkFacade.getAccessToken();
    }

    public static boolean isLogin() {
        return AccountSdkFacade.isLoggedIn();
    }

    public static String getUid() {
        return AccountSdkFacade.getUid();
    }

    public static String getUserId() {
        return AccountSdkFacade.getUid();
    }

    public static boolean isEnabled() {
        return AccountSdkFacade.isEnabled();
    }

    /** Whether a phone bound elsewhere may be kept as this account's verification phone. */
    public static boolean isAssocEnabled() {
        return AccountSdkFacade.isEnabled();
    }

    public static boolean isAssocPhoneEnabled() {
        return AccountSdkFacade.isEnabled();
    }

    public static void logoutWithScene(int ui, SceneType sceneType, AccountSdkPhoneExtra phoneData) {
        AccountSdkFacade.logoutWithScene(ui, sceneType, phoneData);
    }

    /** Opens the log-off (cancellation) page for the account of these tokens. */
    public static void openLogoffPage(Context context, String accessToken, long expiresAt,
                                      String refreshToken, long refreshExpiresAt) {
        AccountSdkFacade.openCancellation(context, accessToken, expiresAt, refreshToken, refreshExpiresAt);
    }

    public static void ensureInitialized() {
        AccountSdkFacade.ensureInitialized();
    }

    /** Whether back on the only login screen closes it. */
    public static boolean isLoginPageBackAllowed() {
        return true;
    }

    public static Object getAccountConfig() {
        return AccountSdkFacade.getConfig();
    }

    /** The platforms the app turns off; Huawei sign-in is off where the device lacks it. */
    public static List<AccountSdkPlatform> getDisabledPlatforms() {
        List<AccountSdkPlatform> list = new ArrayList<>();
        if (!app.huawei.HuaweiSupportChecker.isHuaweiSupported()) {
            list.add(AccountSdkPlatform.HUAWEI);
        }
        return list;
    }
}
