/*
 * Base fragment for account screens that gives subclasses toasts from any thread, activity
 * finishing, host lookup and a soft-keyboard hide/restore cycle tied to the lifecycle. On pause it
 * hides the keyboard for the field from getInputField and stores the hide call's result in
 * keyboardRestorePending. On resume it reopens the keyboard after 100 ms only when that flag is
 * set, then clears it. Subclasses opt in by overriding getInputField.
 */
package com.renvozo.library.account.fragment;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.activity.screen.fragment.FragmentHost;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.KeyboardUtils;
import com.renvozo.library.application.BaseApplication;

public class AccountBaseFragment extends Fragment {

    /**
     * Static, so the click throttle is shared by every fragment instance, not kept per screen.
     */
    private static long lastClickTime = 0;

    /**
     * 用于标记 Fragment 是否需要在恢复时重新弹出软键盘。
     */
    protected boolean keyboardRestorePending = false;


    /**
     * Returns true when fewer than mis ms passed since the previous call from any instance, and
     * updates the timestamp on every call, even a rejected one. With mis = 500, calls at 1000 and
     * 1300 give true for the second; a call at 1900 (600 later) gives false.
     */
    public static synchronized boolean isFrequentClick(long mis) {
        boolean result = ((System.currentTimeMillis() - lastClickTime) < mis);
        lastClickTime = System.currentTimeMillis();
        return result;
    }

    /**
     * 显示软键盘
     */
    private void showKeyboard(EditText mobileEt) {
        KeyboardUtils.showSoftInput(getActivity(), mobileEt);
    }

    /**
     * Catches any Throwable so a failing toast is only logged and never crashes the caller.
     */
    private static void showToastSafely(Activity activity, String toast, int duration) {
        try {
            Toast toast1 = Toast.makeText(activity, toast, duration);
            toast1.setGravity(Gravity.CENTER, 0, 0);
            toast1.show();
        } catch (Throwable e) {
            AccountSdkLog.errorWithException(e.toString(), e);
        }
    }

    protected void finishActivity() {
        Activity activity = getActivity();
        // Skips finish when the fragment is detached or the activity is already finishing.
        if (null != activity && !activity.isFinishing()) {
            activity.finish();
        }
    }
    /**
     * Returns null when detached or when the host does not implement FragmentHost, so callers must
     * check.
     */
    public FragmentHost getScreenActivity() {
        Activity activity = getActivity();
        if (activity instanceof FragmentHost) {
            return (FragmentHost) activity;
        } else {
            return null;
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(EditText inputView) {
        if (inputView != null) {
            FragmentActivity activity = getActivity();
            // 尚未记录时才隐藏并记录键盘状态
            if (!keyboardRestorePending) {
                // While the flag is set, later calls do nothing, so the state from the first pause
                // is kept until a restore clears it.
                keyboardRestorePending = KeyboardUtils.hideSoftInput(activity, inputView);
            }
        }
    }

    /**
     * 延迟显示软键盘
     */
    public void restoreKeyboard(EditText inputView) {
        if (inputView != null && keyboardRestorePending) {
            // 延迟 100ms 后弹出键盘
            inputView.postDelayed(() -> showKeyboard(inputView), 100);
        }
        // 无论如何都重置标记
        keyboardRestorePending = false;
    }

    /**
     * 显示 Toast
     */
    public void showToastResId(int resId) {
        showToastResIdWithDuration(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示 Toast
     */
    public void showToastResIdWithDuration(int resId, int duration) {
        // The text comes from the application context, but the toast is still dropped when the
        // fragment has no activity.
        final String tips = BaseApplication.getApplication().getString(resId);
        showToastOnMainThread(tips, duration);
    }

    /**
     * 显示 Toast
     */
    public void showToastMessage(String strToast) {
        showToastOnMainThread(strToast, Toast.LENGTH_SHORT);
    }

    /**
     * Toast 提示
     * 可以在非 UI 线程调用(时机的问题还是要注意下)
     * 已经处理了获取不到 Activity 异常
     */
    public void showToastOnMainThread(final String toast, final int duration) {
        final Activity activity = getActivity();
        if (activity != null) {
            // On the main thread the toast is shown directly; from any other thread it is posted
            // to the activity's UI thread.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                try {
                    Toast toast1 = Toast.makeText(activity, toast, duration);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                } catch (Throwable e) {
                    AccountSdkLog.errorWithException(e.toString(), e);
                }
            } else {
                activity.runOnUiThread(() -> showToastSafely(activity, toast, duration));
            }
        }
    }

    /**
     * 使用 Activity 的 Application 创建 ViewModel 工厂
     */
    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication());
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // 记录当前键盘状态并隐藏
        hideKeyboard(getInputField());
    }
    
    /**
     * Fragment 重新变为可见和交互状态时被调用。
     * 在这里尝试恢复键盘。
     */
    @Override
    public void onResume() {
        super.onResume();
        // Uses the flag recorded in onPause, so the keyboard reopens only if that pause actually
        // hid it.
        restoreKeyboard(getInputField());
    }
    
    /**
     * 子类需要重写这个方法来提供主要的输入框。
     * 如果返回 null，则键盘的显示/隐藏将不起作用。
     *
     * @return 当前 Fragment 中的主要输入 EditText，或 null。
     */
    protected EditText getInputField() {
        // The default null makes hideKeyboard and restoreKeyboard do nothing.
        return null;
    }

    // 页面类型，默认 -1
    public int getPageType() {
        // Subclasses override this to report their own page type.
        return -1;
    }
}
