/*
 * Runs the configured localizer types one after another until one succeeds. The constructor copies
 * the types, requires a non-empty URL if GPS or IP is among them, and maps every type to its
 * class. startLocation starts the controller's own timeout and posts one LocationTask. That task
 * builds the current type's localizer by reflection and listens to it; on failure it advances
 * mIndex and reposts itself with the time left, and after the last type fails the client listener
 * gets onFailed. When the controller itself times out, a TIMEZONE entry later in the list is
 * started instead of reporting a timeout.
 */
package com.renvozo.countrylocation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 地址服务控制器
 */
public class LocalizerController extends Localizer {
    private Type[] mLocalizerTypes;
    private int mIndex = 0;
    private Map<Type, Class<?>> mLocalizerClasses = new HashMap<>();

    public LocalizerController(Context context, LocationParameter locationParameter, Type[] types) {
        super(context, locationParameter);
        if (types == null || types.length < 1) {
            throw new NullPointerException("types == null or types.length < 1");
        }
        mLocalizerTypes = new Type[types.length];
        for (int i = 0; i < types.length; i++) {
            Type type = types[i];
            if (Type.GPS.equals(type) || Type.IP.equals(type)) {
                if (TextUtils.isEmpty(mLocationParameter.getUrl())) {
                    throw new NullPointerException("url == null");
                }
            }
            mLocalizerTypes[i] = type;
        }
        mLocalizerClasses.put(Type.GPS, GpsLocalizer.class);
        mLocalizerClasses.put(Type.IP, IpLocalizer.class);
        mLocalizerClasses.put(Type.TIMEZONE, TimeZoneLocalizer.class);
        mLocalizerClasses.put(Type.SIM, SimLocalizer.class);
    }

    @Override
    protected void locationTimeout() {
        // Fallback applies only while entries remain after mIndex, and it searches forward for the
        // first TIMEZONE. Example: types [IP, GPS, TIMEZONE] timing out during IP skip GPS and
        // start TIMEZONE, which reports straight to the client listener; the client gets no
        // onTimeOut and the controller's timeout flag stays false.
        if (mIndex < mLocalizerTypes.length - 1) {
            boolean isNext = false;
            int index = mIndex + 1;
            try {
                while (index < mLocalizerTypes.length) {
                    if (Type.TIMEZONE.equals(mLocalizerTypes[index])) {
                        isNext = true;
                        // It shares mLocationParameter, whose timeout run may already have lowered
                        // to the remaining budget.
                        TimeZoneLocalizer localizer = new TimeZoneLocalizer(mContext, mLocationParameter);
                        localizer.setLocalizerLinstener(mLocalizerLinstener);
                        localizer.startLocation();
                        break;
                    }
                    index++;
                }
                if (!isNext) {
                    super.locationTimeout();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                super.locationTimeout();
            }
        } else {
            super.locationTimeout();
        }
    }

    @Override
    public void startLocation() {
        super.startLocation();
        mHandler.post(new LocationTask());
    }

    /**
     * One instance serves every step: it is the listener of each inner localizer and carries the
     * remaining time in mTimeout.
     */
    private class LocationTask implements Runnable, LocalizerLinstener {
        private int mTimeout = mLocationParameter.getTimeout();
        private long mStartTime;

        @Override
        public HashMap<String, String> getHeader() {
            if (mLocalizerLinstener == null) {
                return null;
            }
            return mLocalizerLinstener.getHeader();
        }

        @Override
        public HashMap<String, Object> getRequestParams(String countryCode) {
            return mLocalizerLinstener != null ? mLocalizerLinstener.getRequestParams(countryCode) : null;
        }

        @Override
        public void onFailed() {
            if (mLocationParameter.isForTest()) {
                Log.w(TAG, "LocationTask onFailed = ");
            }
            if (mIndex < mLocalizerTypes.length - 1) {
                mIndex = mIndex + 1;
                mHandler.post(this);
            } else {
                locationFailed();
            }
        }

        @Override
        public void onLocationChanged(double longitude, double latitude) {
            if (mLocationParameter.isForTest()) {
                Log.w(TAG, "onLocationChanged longitude = " + longitude + " latitude = " + latitude);
            }
            locationChanged(longitude, latitude);
        }

        @Override
        public void onSuccessed(Type type, String rawString, LocationBean location) {
            if (mLocationParameter.isForTest()) {
                Log.w(TAG, "LocationTask onSuccessed = " + location);
            }
            locationSuccessed(type, rawString, location);
        }

        /**
         * An inner localizer's timeout only logs; moving on is left to the controller's own timer
         * in locationTimeout.
         */
        @Override
        public void onTimeOut() {
            if (mLocationParameter.isForTest()) {
                Log.w(TAG, "LocationTask onTimeOut = ");
            }
        }

        @Override
        public void run() {
            if (mIndex == 0) {
                mStartTime = System.currentTimeMillis();
            } else {
                long now = System.currentTimeMillis();
                // Subtracts the time since the previous step started, clamped at zero. Example: a
                // 10000 ms budget and a first step that fails after 3000 ms leaves 7000 ms for the
                // second step.
                mTimeout = mTimeout - (int) (now - mStartTime);
                mStartTime = now;
                if (mTimeout < 0) {
                    mTimeout = 0;
                }
                // Also written into the shared parameters, so a TIMEZONE fallback started later
                // sees the reduced budget.
                mLocationParameter.setTimeout(mTimeout);
            }
            // A null entry in the types array finds no class here, so the constructor lookup below
            // throws and the step counts as failed.
            Class<?> classLocal = mLocalizerClasses.get(mLocalizerTypes[mIndex]);
            try {
                // Any exception, including a class that lacks a (Context, LocationParameter)
                // constructor, moves on to the next type via onFailed.
                Constructor<?> cReduce = classLocal.getDeclaredConstructor(Context.class, LocationParameter.class);
                // Object.clone gives a shallow copy, so each step has its own timeout while
                // customParams stays shared.
                LocationParameter locationParameter = (LocationParameter) mLocationParameter.clone();
                locationParameter.setTimeout(mTimeout);
                Localizer localizer = (Localizer) cReduce.newInstance(mContext, locationParameter);
                localizer.setLocalizerLinstener(this);
                localizer.startLocation();
            } catch (Exception ex) {
                ex.printStackTrace();
                onFailed();
            }
        }
    }

}
