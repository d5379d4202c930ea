/*
 * Dialog that shows, cancels or dismisses only while its host Activity is neither finishing nor
 * destroyed. When the host is an AppCompatActivity, the dialog ties itself to that activity's
 * lifecycle. show registers the dialog as a lifecycle observer, on the main thread only, before
 * displaying it. cancel, dismiss and the ON_DESTROY callback remove the observer again, and
 * ON_DESTROY also closes a dialog that is still visible. Every operation logs and swallows any
 * Throwable, so a context that is not an Activity only logs a ClassCastException.
 */
package com.renvozo.library.mtsubxml.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import logging.Logger;

/**
 * 拥有生命周期感知的弹窗类型
 */
public class SecureDialog extends Dialog implements LifecycleObserver {
    private Context mContext;

    public SecureDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContext(context);
    }

    private void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void cancel() {
        try {
            Activity activity = (Activity) this.mContext;
            // When the activity is finishing or destroyed, nothing happens, not even observer
            // removal; onDestroy covers that case.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                if (isShowing()) {
                    super.cancel();
                }
                // The observer is removed even when the dialog was not showing, so a second cancel
                // only repeats the removal.
                if (activity instanceof AppCompatActivity) {
                    ((AppCompatActivity) activity).getLifecycle().removeObserver(this);
                }
            }
        } catch (Throwable e) {
            Logger.error("CommonSecureDialog", e, e.toString());
        }
    }

    @Override
    public void dismiss() {
        try {
            Activity activity = (Activity) this.mContext;
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                if (isShowing()) {
                    super.dismiss();
                }
                if (activity instanceof AppCompatActivity) {
                    ((AppCompatActivity) activity).getLifecycle().removeObserver(this);
                }

            }
        } catch (Throwable e) {
            Logger.error("CommonSecureDialog", e, e.toString());
        }
    }

    /**
     * 这个不可避免、只能作为主动触发生命周期的补充
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        try {
            if (isShowing()) {
                // Calls super.dismiss directly, skipping the activity-state check that dismiss
                // applies, so the dialog closes during destruction.
                super.dismiss();
            }
            Activity activity = (Activity) this.mContext;
            if (activity instanceof AppCompatActivity) {
                ((AppCompatActivity) activity).getLifecycle().removeObserver(this);
            }
        } catch (Throwable e) {
            Logger.error("CommonSecureDialog", e, e.toString());
        }
    }

    @Override
    public void show() {
        try {
            Activity activity = (Activity) this.mContext;
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                //如果不是UI线程也要拦截
                if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
                    // The observer is added before super.show, so the ON_DESTROY cleanup is
                    // registered by the time the dialog is visible.
                    if (activity instanceof AppCompatActivity) {
                        ((AppCompatActivity) activity).getLifecycle().addObserver(this);
                    }
                    super.show();
                } else {
                    Logger.warn("CommonSecureDialog", null, "show is invalid, no in UI thread");
                }
            } else {
                Logger.warn("CommonSecureDialog", null, "show is invalid, activity is abnormal");
            }
        } catch (Throwable e) {
            Logger.error("CommonSecureDialog", e, e.toString());
        }
    }
}
