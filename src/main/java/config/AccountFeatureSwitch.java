package config;

import android.content.Context;

import com.renvozo.library.account.bean.AccountSdkConfigBean;
import com.renvozo.library.account.bean.AccountSdkItemBean;
import com.renvozo.library.account.common.enums.BindUIMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The account SDK's feature switches: defaults until the server's app configuration arrives,
 * then the values it sets ({@link #applyConfig}).
 */
public final class AccountFeatureSwitch {

    private static boolean loginHistoryEnabled = true;
    private static boolean devicePasswordEnabled = true;
    private static boolean devicePasswordValid = true;
    private static boolean silentLoginEnabled = false;
    private static boolean singleAccountMode = false;
    private static int mainlandLoginPlan = 0;
    private static AccountSdkConfigBean.IconInfo iconInfo = new AccountSdkConfigBean.IconInfo();
    private static String loginBackgroundUrl = "";

    private AccountFeatureSwitch() {
    }

    public static void applyConfig(Context context, AccountSdkConfigBean.Response response) {
        loginHistoryEnabled = response.open_login_history != 0;
        devicePasswordEnabled = response.device_login_pwd != 0;
        silentLoginEnabled = response.silent_login != 0;
        singleAccountMode = response.single_account_mode != 0;
        mainlandLoginPlan = response.mainland_login_plan;
        if (response.icon_info != null) {
            iconInfo = response.icon_info;
        }
    }

    public static AccountSdkConfigBean.IconInfo getIconInfo() {
        return iconInfo;
    }

    /** The bind screen's mode; the app asks for it as given. */
    public static BindUIMode applySwitch(BindUIMode mode) {
        return mode == null ? BindUIMode.CANCEL_AND_BIND : mode;
    }

    public static BindUIMode getBindUIMode(BindUIMode mode) {
        return applySwitch(mode);
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isLoginHistoryEnabled() {
        return loginHistoryEnabled;
    }

    public static boolean isRecentEnabled() {
        return loginHistoryEnabled;
    }

    public static boolean isDevicePasswordEnabled() {
        return devicePasswordEnabled && devicePasswordValid;
    }

    public static void setDevicePasswordValid(boolean valid) {
        devicePasswordValid = valid;
    }

    public static boolean isSilentLoginEnabled() {
        return silentLoginEnabled;
    }

    public static boolean isAutoLoginDisabled() {
        return !silentLoginEnabled;
    }

    public static boolean isSingleAccountMode() {
        return singleAccountMode;
    }

    public static Integer getMainlandLoginPlan() {
        return mainlandLoginPlan;
    }

    public static boolean isCmccSupported() {
        return true;
    }

    public static boolean isCuccSupported() {
        return true;
    }

    public static boolean isCtccSupported() {
        return true;
    }

    public static boolean useNativePopUps() {
        return true;
    }

    public static boolean isShowPlatformLabelPasswordLoginPage() {
        return true;
    }

    public static boolean isPlatformLoginEnabled() {
        return true;
    }

    public static boolean isPlatformExpandOn() {
        return false;
    }

    public static boolean isExpandSwitchOn() {
        return false;
    }

    /** Nothing is agreed until the user ticks the box. */
    public static boolean isDefaultAgreed() {
        return false;
    }

    public static String getLoginBackgroundUrl() {
        return loginBackgroundUrl;
    }

    /** The user agreement and the privacy policy that the login screens link to: the app's own pages in its assets. */
    public static List<AccountSdkItemBean> getAgreements() {
        List<AccountSdkItemBean> list = new ArrayList<>();
        list.add(new AccountSdkItemBean("User Agreement", "file:///android_asset/user_protocol.html", "agreement"));
        list.add(new AccountSdkItemBean("Privacy Policy", "file:///android_asset/privacy_policy.html", "privacy"));
        return list;
    }
}
