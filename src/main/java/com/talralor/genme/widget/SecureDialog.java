/*
 * Wraps show, cancel and dismiss so each runs only while the context is a live Activity, and logs
 * any Throwable instead of letting it propagate. show registers the dialog as a lifecycle observer
 * on an AppCompatActivity, and each closing path unregisters it. onDestroy closes the dialog when
 * the activity's lifecycle reaches ON_DESTROY.
 */
package com.talralor.genme.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.renvozo.library.util.Debug.Debug;

/**
 * Dialog that checks its activity's state before showing or closing, and dismisses itself
 * when the activity is destroyed.
 */
public class SecureDialog extends Dialog implements LifecycleObserver {
    private Context context;
    private static final String TAG = "CommonSecureDialog";

    protected SecureDialog() {
        super(null);
    }

    protected SecureDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void cancel() {
        try {
            // A context that is not an Activity throws ClassCastException here, which the catch
            // below logs, so the call does nothing.
            Activity activity = (Activity) context;
            // Returning early also leaves the lifecycle observer registered; onDestroy removes it
            // later.
            if (activity == null || activity.isFinishing()||activity.isDestroyed()) {
                return;
            }
            if (isShowing()) {
                super.cancel();
            }
            if (activity instanceof AppCompatActivity) {
                ((AppCompatActivity) activity).getLifecycle().removeObserver(this);
            }
        } catch (Throwable e) {
            Debug.g(TAG, e.toString());
        }
    }

    @Override
    public void dismiss() {
        try {
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing()||activity.isDestroyed()) {
                return;
            }
            if (isShowing()) {
                super.dismiss();
            }
            if (activity instanceof AppCompatActivity) {
                ((AppCompatActivity) activity).getLifecycle().removeObserver(this);
            }
        } catch (Throwable e) {
            Debug.g(TAG, e.toString());
        }
    }

    /**
     * Calls super.dismiss directly because the overridden dismiss would return early whenever the
     * activity is finishing or destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        try {
            if (isShowing()) {
                super.dismiss();
            }
            Activity activity = (Activity) context;
            if (activity instanceof AppCompatActivity) {
                ((AppCompatActivity) activity).getLifecycle().removeObserver(this);
            }
        } catch (Throwable e) {
            Debug.g(TAG, e.toString());
        }
    }

    @Override
    public void show() {
        try {
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing()||activity.isDestroyed()) {
                Debug.r(TAG, "show is invalid, activity is abnormal");
                return;
            }
            // Looper.myLooper is null on a thread without a looper, so this rejects every thread
            // but the main one.
            if (Looper.myLooper() == null || (Looper.myLooper() != Looper.getMainLooper())) {
                Debug.r(TAG, "show is invalid, no in UI thread");
                return;
            }
            // The observer is registered before showing, so a later destroy reaches onDestroy even
            // if the dialog is never closed through cancel or dismiss.
            if (activity instanceof AppCompatActivity) {
                ((AppCompatActivity) activity).getLifecycle().addObserver(this);
            }
            super.show();
        } catch (Throwable e) {
            Debug.g(TAG, e.toString());
        }
    }
}
