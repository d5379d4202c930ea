/*
 * Builds the account SDK's confirmation dialogs and its forgot-password bottom popup. The two
 * redirect dialogs open a web page with the session id appended and then finish the activity. One
 * of them stands alone; the other replaces the host's pending dialog. A third dialog sends the
 * user to the login-protect page. Host screens take part through ActivityCallback, which holds one
 * popup window and one pending dialog, so a new one either replaces the old or is blocked by it.
 * ForgetPwdCallback gets the user's choice from the popup after the popup has closed.
 */
package com.renvozo.library.account.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.widget.AccountSdkDialog;

public class AccountSdkWidgetManager {

    /**
     * Shows a confirm dialog with a redirect message. On confirm, a non-empty url is opened in the
     * SDK web view with "&sid=" plus sid appended, so url "p?a=1" and sid "s9" give
     * "p?a=1&sid=s9". The activity is then finished whether or not a page was opened. Cancel and
     * dismiss do nothing.
     */
    public static void showRedirectDialog(@NonNull final Activity activity, final String message, final String url,
        final String sid) {
        // A finishing activity cannot host a new window, so the call is dropped here instead of
        // being posted.
        if (activity.isFinishing()) {
            return;
        }
        // Posted to the UI thread so that callers on worker threads can use this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountSdkDialog dialog = new AccountSdkDialog.Builder(activity)
                    .setCancelable(false)
                    .setMessage(message)
                    .setNegativeButton(activity.getResources().getString(R.string.accountsdk_cancel))
                    .setPositiveButton(activity.getResources().getString(R.string.accountsdk_sure))
                    .setCanceledOnTouchOutside(true)
                    .setCallback(new AccountSdkDialog.ButtonCallback() {
                        @Override
                        public void onConfirm() {
                            if (!TextUtils.isEmpty(url)) {
                                AccountSdkFacade.openWebView(activity, url + "&" + "sid" + "=" + sid);
                            }
                            activity.finish();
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
     * Shows the same redirect dialog as showRedirectDialog, but it takes the activity from the
     * callback and registers the dialog with the host as its pending dialog.
     */
    public static void showRedirectDialogInHost(@NonNull final ActivityCallback callback, final String message,
        final String url,
        final String sid) {
        final Activity activity = callback.getActivity();

        // The callback may have no activity yet, or no longer have one. In either case, and for a
        // finishing activity, the call returns silently.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the host's previous pending dialog first, so only one of these dialogs is
                // on screen at a time.
                callback.dismissPendingDialog();
                AccountSdkDialog dialog = new AccountSdkDialog.Builder(activity)
                    .setCancelable(false)
                    .setMessage(message)
                    .setNegativeButton(activity.getResources().getString(R.string.accountsdk_cancel))
                    .setPositiveButton(activity.getResources().getString(R.string.accountsdk_sure))
                    .setCanceledOnTouchOutside(true)
                    .setCallback(new AccountSdkDialog.ButtonCallback() {
                        @Override
                        public void onConfirm() {
                            if (!TextUtils.isEmpty(url)) {
                                AccountSdkFacade.openWebView(activity, url + "&" + "sid" + "=" + sid);
                            }
                            activity.finish();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    }).create();
                dialog.show();
                // Stored after show so that the next call can close this dialog through
                // dismissPendingDialog.
                callback.setPendingDialog(dialog);
            }
        });
    }

    /**
     * Unlike the redirect methods, this neither posts to the UI thread nor checks isFinishing, so
     * the caller must already be on the UI thread with a live activity. Confirm opens the
     * login-protect page for url and does not finish the activity.
     */
    public static void showActivityDialog(@NonNull final BaseAccountSdkActivity activity, final String message,
        final String url) {
        AccountSdkDialog dialog = new AccountSdkDialog.Builder(activity)
            .setCancelable(false)
            .setMessage(message)
            .setNegativeButton(activity.getResources().getString(R.string.accountsdk_cancel))
            .setPositiveButton(activity.getResources().getString(R.string.accountsdk_sure))
            .setCanceledOnTouchOutside(true)
            .setCallback(new AccountSdkDialog.ButtonCallback() {
                @Override
                public void onConfirm() {
                    AccountWebViewRouter.openLoginProtectPage(activity, url);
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

    /**
     * Host-side state that the popup and pending-dialog helpers read and replace. The host keeps
     * at most one popup window and one pending dialog.
     */
    public interface ActivityCallback {
        Activity getActivity();

        PopupWindow getPopupWindow();

        void setPopupWindow(PopupWindow popupWindow);

        void setPendingDialog(Dialog dialog);

        void dismissPendingDialog();
    }

    public interface ForgetPwdCallback {
        void onForgetByEmail(Activity activity);

        void onForgetByPhone(Activity activity);
    }

    /**
     * Shows the forgot-password popup at the bottom of parent, unless a popup stored by the host
     * is still showing. Each option dismisses the popup and clears the host's reference before it
     * calls the matching ForgetPwdCallback method with the host activity.
     */
    public static void showForgetPwdPopup(@NonNull final ActivityCallback callback, View parent,
        @NonNull final ForgetPwdCallback forgetPwdCallback) {

        PopupWindow shownWindow = callback.getPopupWindow();
        // A popup closed by an outside touch is never cleared from the host. It fails isShowing,
        // though, so it does not block a new popup.
        if (shownWindow != null && shownWindow.isShowing()) {
            return;
        }

        View popUpView = LayoutInflater.from(callback.getActivity())
            .inflate(R.layout.accountsdk_login_forget_pwd_layout, null);

        TextView tvForgetEmailRepwd = popUpView.findViewById(R.id.tv_forget_email);
        TextView tvForgetPhoneRepwd = popUpView.findViewById(R.id.tv_forget_phone);
        // Spans the full width; the height wraps the inflated layout.
        final PopupWindow popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setAnimationStyle(R.style.accountsdk_popup_window_animation);
        // The background drawable is set together with focus and outside touch so that taps
        // outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //设置popupWindow可获取焦点
        popupWindow.setFocusable(true);
        //popupWindow以外可点击
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        //添加阴影
        PopupDimHelper.setPopupDimAmount(popupWindow, 0.5f);

        // The dim is applied at half strength after the popup is shown. This listener sets it back
        // to 0 however the popup closes, including outside touches and the three buttons below.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupDimHelper.setPopupDimAmount(popupWindow, 0f);
            }
        });

        TextView tvCancelRepwd = popUpView.findViewById(R.id.tv_cancel);

        tvCancelRepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                callback.setPopupWindow(null);
            }
        });

        tvForgetEmailRepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                callback.setPopupWindow(null);
                forgetPwdCallback.onForgetByEmail(callback.getActivity());
            }
        });

        tvForgetPhoneRepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                callback.setPopupWindow(null);
                forgetPwdCallback.onForgetByPhone(callback.getActivity());
            }
        });

        // Recorded last so that the isShowing check at the top of a later call sees this popup.
        callback.setPopupWindow(popupWindow);
    }
}
