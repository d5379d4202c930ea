/*
 * AsyncTask that holds its target only through a WeakReference and passes the result to onResult
 * on the main thread only while the target is still usable. onPostExecute skips delivery when no
 * target was given, the target has been collected, an Activity target is finishing, or a Fragment
 * target is detached. onTargetPreExecute receives the target, or null when it is missing, and does
 * nothing unless a subclass overrides it.
 */
package com.renvozo.library.account.util;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * 具备弱引用对象的AsyncTask
 */
public abstract class WeakTargetAsyncTask<Target, Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private WeakReference<Target> targetRef;

    protected void onTargetPreExecute(Target target) {

    }

    protected abstract void onResult(@NonNull Target target, Result result);

    public WeakTargetAsyncTask(Target target) {
        if (target != null) {
            targetRef = new WeakReference<>(target);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (targetRef == null) {
            return;
        }

        final Target target = targetRef.get();
        if (target == null) {
            return;
        }
        if (target instanceof Activity) {
            if (((Activity) target).isFinishing()) {
                return;
            }
        }
        if (target instanceof Fragment) {
            if (((Fragment) target).isDetached()) {
                return;
            }
        }

        onResult(target, result);
    }

    @Override
    protected void onPreExecute() {
        onTargetPreExecute(targetRef != null ? targetRef.get() : null);
    }

}
