package com.renvozo.library.account.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renvozo.library.account.util.AccountSdkWidgetManager;

/** Base of the account SDK's screens: the loading dialog, keyboard hiding and the fast-click guard. */
public class BaseAccountSdkActivity extends AppCompatActivity implements AccountSdkWidgetManager.ActivityCallback {

    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    private Dialog loadingDialog;
    private PopupWindow popupWindow;
    private Dialog pendingDialog;

    /** True when called again within half a second of the last call that returned false. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Shows a message to the user of a full-screen page. */
    public void showMessage(String message) {
        showToast(message);
    }

    public void showToast(String message) {
        if (!isFinishing() && message != null && !message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast2(String message) {
        showToast(message);
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus == null) {
            focus = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /** A dialog shown for this screen, closed with it. */
    @Override
    public void setPendingDialog(Dialog dialog) {
        this.pendingDialog = dialog;
    }

    @Override
    public void dismissPendingDialog() {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        pendingDialog = null;
    }

    /** Whether this screen leaves with its own exit animation (screens behind it stay visible). */
    protected boolean hasExitAnimation() {
        return false;
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        dismissPendingDialog();
        super.onDestroy();
    }
}
