/*
 * Base for a single location attempt: it keeps the application context, the parameters and one
 * listener, and passes subclass results on to that listener. startLocation marks the attempt
 * active and posts a timeout check to the main thread after the parameter's timeout in
 * milliseconds. If the attempt is still active at that point, locationTimeout sets the timeout
 * flag, and any later changed, failed or success reports are dropped. A failed or successful
 * report clears the active flag, so a timeout check that is still pending does nothing.
 */
package com.renvozo.countrylocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 定位器基类
 */
public abstract class Localizer {
    public static final String TAG = "Localizer";

    public enum Type {
        IP,
        GPS,
        /**
         * 时区
         */
        TIMEZONE,
        /**
         * SIM 卡信息
         */
        SIM
    }

    protected Context mContext;
    protected int mTimeOut = 10000;
    protected LocalizerLinstener mLocalizerLinstener;
    protected boolean mIsLocationing = false;
    protected LocationParameter mLocationParameter;
    protected boolean mLocationTimeout;
    /**
     * Bound to the main looper, so the timeout check runs on the main thread whichever thread
     * called startLocation.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public Localizer(Context context, LocationParameter locationParameter) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        if (locationParameter == null) {
            throw new NullPointerException("locationParameter == null");
        }
        mLocationParameter = locationParameter;
        mContext = context.getApplicationContext();
        mTimeOut = mLocationParameter.getTimeout();
    }

    protected void checkTimeout() {
        mLocationTimeout = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsLocationing) {
                    return;
                }
                // Goes through the overridable method, which LocalizerController replaces with its
                // fallback.
                locationTimeout();
            }
        }, mTimeOut);
    }

    public boolean isIsLocationing() {
        return mIsLocationing;
    }

    public boolean isLocationTimeout() {
        return mLocationTimeout;
    }

    protected void locationChanged(double longitude, double latitude) {
        if (mLocationTimeout) {
            return;
        }
        if (mLocalizerLinstener != null) {
            mLocalizerLinstener.onLocationChanged(longitude, latitude);
        }
    }

    protected void locationFailed() {
        if (mLocationTimeout) {
            return;
        }
        mIsLocationing = false;
        if (mLocalizerLinstener != null) {
            mLocalizerLinstener.onFailed();
        }
    }

    protected void locationSuccessed(Type type, String rawString, LocationBean location) {
        if (mLocationTimeout) {
            return;
        }
        mIsLocationing = false;
        if (mLocalizerLinstener != null) {
            mLocalizerLinstener.onSuccessed(type, rawString, location);
        }
    }

    /**
     * Sets the timeout flag but leaves mIsLocationing true, so isIsLocationing still reports an
     * active attempt after a timeout.
     */
    protected void locationTimeout() {
        if (!mIsLocationing) {
            return;
        }
        mLocationTimeout = true;
        if (mLocalizerLinstener != null) {
            mLocalizerLinstener.onTimeOut();
        }
    }

    public void setLocalizerLinstener(LocalizerLinstener linstener) {
        this.mLocalizerLinstener = linstener;
    }

    public void startLocation() {
        mIsLocationing = true;
        mLocationTimeout = false;
        checkTimeout();
    }
}
