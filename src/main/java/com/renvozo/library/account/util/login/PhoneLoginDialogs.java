/*
 * Shows two phone-login prompts on the activity's UI thread. Both have a fixed title, a cancel
 * button and a confirm button that records a statistics event and starts full-screen SMS login
 * with the given phone extra. The error dialog shows a fixed message. The set-password dialog
 * shows the phone as its message and adds a third button. It also records a statistics event when
 * it opens and on each callback, and it opens the set-password flow from its dismiss callback.
 */
package com.renvozo.library.account.util.login;

import android.text.TextUtils;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;
import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.account.api.StatisticsApi;
import com.renvozo.library.account.widget.AccountSdkDialog;

import login.LoginBuilder;

/**
 * 弹窗
 */
public class PhoneLoginDialogs {
    /**
     * A prompt for a phone login error, posted to the UI thread so that worker threads can call
     * it. Only confirm acts; cancel and dismiss do nothing.
     */
    public static void showPhoneErrorDialog(final BaseAccountSdkActivity activity,
        final AccountSdkPhoneExtra phoneExtra) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountSdkDialog dialog = new AccountSdkDialog.Builder(activity).setCancelable(false)
                    .setTitle(activity.getResources().getString(R.string.accountsdk_login_dialog_title))
                    .setMessage(activity.getResources().getString(R.string.accountsdk_login_phone_error_pwd))
                    .setNegativeButton(activity.getResources().getString(R.string.accountsdk_cancel))
                    .setPositiveButton(activity.getResources().getString(R.string.accountsdk_login_quick_dialog_sure))
                    .setCallback(new AccountSdkDialog.ButtonCallback() {
                        @Override
                        public void onConfirm() {
                            StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN,
                                "3", "2", "C3A2L2S1");
                            // Each confirm builds a new full-screen session, and phoneExtra is
                            // passed on as given.
                            LoginSession loginSession
                                = new LoginSession(new LoginBuilder(UI.FULL_SCREEN));
                            loginSession.setPhoneExtra(phoneExtra);
                            AccountSdkLoginSmsActivity.start(activity, loginSession);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    }).create();
                dialog.show();
            }
        });
    }

    /**
     * 提示短信登录或设置密码的弹窗
     */
    public static void showSetPasswordDialog(final BaseAccountSdkActivity activity, final String phone,
        final AccountSdkPhoneExtra phoneExtra) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Recorded once, when the dialog is built, before any button is pressed.
                StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN, "3",
                    "1", "C3A1L2");

                AccountSdkDialog dialog = new AccountSdkDialog.Builder(activity).setCancelable(false)
                    .setTitle(activity.getResources().getString(R.string.accountsdk_login_dialog_title))
                    .setMessage(phone)
                    .setNegativeButton(activity.getResources().getString(R.string.accountsdk_cancel))
                    .setThirdButton(activity.getResources().getString(R.string.accountsdk_login_phone_set_pwd))
                    .setPositiveButton(activity.getResources().getString(R.string.accountsdk_login_quick_dialog_sure))
                    .setCallback(new AccountSdkDialog.ButtonCallback() {
                        @Override
                        public void onConfirm() {
                            // Does the same as the error dialog's confirm and records the same
                            // event codes.
                            StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN,
                                "3", "2", "C3A2L2S1");
                            LoginSession loginSession =
                                new LoginSession(new LoginBuilder(UI.FULL_SCREEN));
                            loginSession.setPhoneExtra(phoneExtra);
                            AccountSdkLoginSmsActivity.start(activity, loginSession);
                        }

                        @Override
                        public void onCancel() {
                            // Cancel only records an event; it opens nothing.
                            StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN,
                                "3", "2", "C3A2L2S3");
                        }

                        @Override
                        public void onDismiss() {
                            // The set-password flow starts from the dismiss callback, after this
                            // event is recorded.
                            StatisticsApi.recordSceneEvent(SceneType.FULL_SCREEN,
                                "3", "2", "C3A2L2S2");

                            // Pre-fills the phone only when a number is present. Number "12345678"
                            // with area code "1" gives "phone=12345678&phone_cc=1", and without an
                            // area code it gives just "phone=12345678". A null extra or an empty
                            // number opens the plain set-password page.
                            if (phoneExtra != null && !TextUtils.isEmpty(phoneExtra.getPhoneNumber())) {
                                String param = "phone=" + phoneExtra.getPhoneNumber();
                                if (!TextUtils.isEmpty(phoneExtra.getAreaCode())) {
                                    param += "&phone_cc=" + phoneExtra.getAreaCode();
                                }
                                AccountSdkFacade.setPasswordWithParams(activity, param);
                            } else {
                                AccountSdkFacade.setPassword(activity);
                            }
                        }

                    }).create();
                dialog.show();
            }
        });
    }
}
