package com.renvozo.library.account.util.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.renvozo.library.account.R;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.util.AccountSdkWidgetManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** What the login screens share: the phone and e-mail being entered, the login mode, and checks. */
public final class AccountSdkLoginUtil {

    /** The area code and phone number last entered on a login screen. */
    public static String AREACODE = "";
    public static String PHONE = "";
    /** The e-mail last entered on the e-mail login screen. */
    public static String email = "";
    /** 1 while the login runs half-screen, 0 full-screen. */
    public static int loginMode = 0;

    private AccountSdkLoginUtil() {
    }

    /** True when a network is connected; otherwise, if showToast, says so. */
    public static boolean checkNetwork(Activity activity, boolean showToast) {
        if (activity == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showToast) {
            Toast.makeText(activity, R.string.accountsdk_error_network, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /** The captcha as the requests send it: trimmed, null for none. */
    public static String signCaptcha(String captcha) {
        if (captcha == null || captcha.trim().isEmpty()) {
            return null;
        }
        return captcha.trim();
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The account web page that a redirect error sends the user to. */
    public static String buildRedirectUrl(String action, String params) {
        return "/index.html#/client/dispatch?action=" + encode(action) + params;
    }

    /** Offers the two ways to reset a password, by e-mail or by phone, at the bottom of parent. */
    public static void showPopupWindow(final Activity activity, View parent, final int type) {
        AccountSdkWidgetManager.showForgetPwdPopup(new AccountSdkWidgetManager.ActivityCallback() {
            private PopupWindow popupWindow;

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public PopupWindow getPopupWindow() {
                return popupWindow;
            }

            @Override
            public void setPopupWindow(PopupWindow popupWindow) {
                this.popupWindow = popupWindow;
            }

            @Override
            public void setPendingDialog(Dialog dialog) {
            }

            @Override
            public void dismissPendingDialog() {
            }
        }, parent, new AccountSdkWidgetManager.ForgetPwdCallback() {
            @Override
            public void onForgetByEmail(Activity activity) {
                AccountSdkFacade.openForgetPassword(activity, "&type=email&mode=" + type);
            }

            @Override
            public void onForgetByPhone(Activity activity) {
                AccountSdkFacade.openForgetPassword(activity, "&type=phone&mode=" + type);
            }
        });
    }
}
