/*
 * Obtains one position fix from the network or GPS provider, then posts it with a salted,
 * DES-encrypted parameter set to the configured URL and reports the server's answer as a GPS
 * result. startLocation checks the URL and connectivity, picks a provider, registers a one-shot
 * listener and schedules its removal after mTimeOut. The first fix goes to updateCountryInfo,
 * which reports the coordinates at once and runs the HTTP request on a new thread, where getParams
 * builds the form fields. The Android ID lookup and the location-update request go through
 * MethodInvocation stubs, so AndroidIdAspect and LocationAspect can take them over.
 */
package com.renvozo.countrylocation;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.renvozo.countrylocation.util.LocationUtil;
import com.renvozo.countrylocation.util.Md5Util;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.secret.MtSecret;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import app.aspect.AndroidIdAspect;
import app.aspect.LocationAspect;

public class GpsLocalizer extends Localizer {

    public GpsLocalizer(Context context, LocationParameter parameter) {
        super(context, parameter);
    }

    /**
     * Builds the POST fields for one request: the LocationUtil defaults, token, softid and
     * optional skin, channel and istest, then a secret and an info blob, both encrypted with the
     * same salt. It is called from the worker thread in updateCountryInfo, which the
     * advertising-ID lookup needs because it may not run on the main thread.
     */
    private HashMap<String, Object> getParams(final Location location) {
        HashMap<String, Object> params = LocationUtil.getDefaultParams(mContext);
        Date date = new Date();
        String token = mLocationParameter.getToken();
        // Without a configured token, the current time in milliseconds is used, so the secret and
        // salt are still derived from a non-empty value.
        if (TextUtils.isEmpty(token)) {
            token = String.valueOf(date.getTime());
        }
        params.put("token", token);
        params.put("softid", mLocationParameter.getSoftid());
        String skin = mLocationParameter.getSkin();
        if (!TextUtils.isEmpty(skin)) {
            params.put("skin", skin);
        }
        String channel = mLocationParameter.getChannel();
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        int istest = mLocationParameter.getIstest();
        // istest is sent only when it equals 1; any other value leaves the key out.
        if (istest == 1) {
            params.put("istest", istest);
        }

        String md5 = Md5Util.getMD5(token);
        StringBuilder sb = new StringBuilder();
        String salt = "";

        // The salt is six characters taken from the MD5 hex at indexes 2, 4, 7, 9, 12 and 22,
        // followed by the two-digit hour in GMT+8. For 09:xx it is those six characters plus "09",
        // eight in all. The length check guards charAt(22); for an empty or shorter digest the
        // salt stays empty.
        if (!TextUtils.isEmpty(md5) && md5.length() > 22) {
            sb.append(md5.charAt(2))
                    .append(md5.charAt(4))
                    .append(md5.charAt(7))
                    .append(md5.charAt(9))
                    .append(md5.charAt(12))
                    .append(md5.charAt(22));
            // The hour comes from the same Date as the fallback token and the timestamp, so all
            // three agree within one request. Fixing the zone keeps the salt independent of the
            // device's time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.CHINESE);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            sb.append(sdf.format(date));
            salt = sb.toString();
        }

        // A null result from the encryption becomes an empty string, so the map never holds null
        // for secret.
        String secret = MtSecret.DesEnCrypt(token, salt);

        if (secret == null) {
            secret = "";
        }
        params.put("secret", secret);
        // timestamp is in whole seconds, while the fallback token is in milliseconds.
        params.put("timestamp", date.getTime() / 1000);

        String info = "";
        try {
            JSONObject jsonObject = new JSONObject();
            String IMEI = "";
            String ICCID = "";
            String advertsingid = "";
            String androidid = "";
            String mac = "";
            String lat = "";
            String lng = "";

            // For users flagged as European Union, no identifiers or coordinates are read, so info
            // still carries every key, but each value is empty.
            if (!mLocationParameter.isEuropeanUnion()) {
                // IMEI and ICCID are read only when READ_PHONE_STATE is granted; otherwise they
                // stay empty.
                if (LocationUtil.checkPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
                    IMEI = LocationUtil.getImei(mContext);
                    ICCID = LocationUtil.getIccid(mContext);
                }

                // If the advertising-ID lookup fails, the error is only logged, the field stays
                // empty and the rest of info is still built.
                try {
                    advertsingid = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ContentResolver contentResolver = mContext.getContentResolver();
                // The Settings lookup of android_id is packed into a MethodInfo with its
                // arguments, parameter types, return type and caller details. GetStringCallStub
                // can then either run it directly or hand it to AndroidIdAspect.
                MethodInfo paramBean = new MethodInfo(new Object[]{contentResolver, "android_id"}, "getString",
                        new Class[]{ContentResolver.class, String.class}, String.class, true, false, false);
                paramBean.setCallerClass("com.renvozo.countrylocation.GpsLocalizer");
                paramBean.setCallerPackage("com.renvozo.countrylocation");
                paramBean.setCallerMethod("getString");
                paramBean.setSignature("(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;");
                paramBean.setSourceFile("android.provider.Settings$System");
                try {
                    // An exception rethrown here is still caught by the outer catch (Exception),
                    // which logs it and leaves info empty; only an Error escapes getParams.
                    androidid = (String) new GetStringCallStub(paramBean).invoke();
                } catch (Throwable t) {
                    throw rethrow(t);
                }
                mac = LocationUtil.getMac();
                // The coordinates are sent as decimal strings taken from the fix passed in.
                lat = String.valueOf(location.getLatitude());
                lng = String.valueOf(location.getLongitude());
            }
            jsonObject.put("imei", IMEI == null ? "" : IMEI);
            jsonObject.put("iccid", ICCID == null ? "" : ICCID);
            jsonObject.put("advertsingid", advertsingid == null ? "" : advertsingid);
            jsonObject.put("androidid", androidid == null ? "" : androidid);
            jsonObject.put("mac", mac == null ? "" : mac);
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            info = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // info is encrypted with the same salt as the token. If building the JSON failed, the
        // empty string is encrypted instead.
        String encInfo = MtSecret.DesEnCrypt(info, salt);
        if (encInfo == null) {
            encInfo = "";
        }
        params.put("info", encInfo);
        return params;
    }

    /**
     * Handles the first fix. A null fix counts as failure. Otherwise locationChanged gets the
     * coordinates immediately, longitude first, and a background thread does the network round
     * trip.
     */
    private void updateCountryInfo(final Location location) {
        if (location == null) {
            locationFailed();
            return;
        }
        locationChanged(location.getLongitude(), location.getLatitude());
        new Thread() {
            @Override
            public void run() {
                // Connectivity is checked again on the thread, since time has passed since
                // startLocation checked it.
                if (!LocationUtil.checkNetConnection(mContext)) {
                    locationFailed();
                    return;
                }

                HashMap<String, Object> params = getParams(location);
                HttpRequester httpRequester = new HttpRequester();
                // No extra headers are passed. params is non-null, so HttpRequester sends a POST.
                String result = httpRequester.request(mLocationParameter.getUrl(), params, null, mTimeOut);
                if (mLocationParameter.isForTest()) {
                    Log.w("Localizer", "gps result = " + result);
                }

                // Once isLocationTimeout() is true, the response is dropped without calling
                // locationFailed or locationSuccessed.
                if (isLocationTimeout()) {
                    return;
                }
                // Null means the server returned a status other than 200. The string "error" from
                // a failed request is not empty, so it reaches the JSON parse below, which throws
                // and ends in locationFailed.
                if (TextUtils.isEmpty(result)) {
                    locationFailed();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String data;
                        // The payload is taken from data first, then from response; if both are
                        // absent or null, the attempt fails. For {"response":{...}}, data becomes
                        // the JSON text of that inner object.
                        if (jsonObject.isNull("data")) {
                            if (jsonObject.isNull("response")) {
                                locationFailed();
                                return;
                            } else {
                                data = jsonObject.getString("response");
                            }
                        } else {
                            data = jsonObject.getString("data");
                        }
                        // The answer is parsed into a LocationBean. The device's own coordinates
                        // then replace any the server sent, and the raw data string is passed
                        // along as well.
                        LocationBean locationBean = new Gson().fromJson(data, LocationBean.class);
                        locationBean.setLongitude(location.getLongitude());
                        locationBean.setLatitude(location.getLatitude());
                        locationSuccessed(Type.GPS, data, locationBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        locationFailed();
                    }
                }
            }
        }.start();
    }

    /**
     * Starts one attempt after the base class's startLocation. An unset URL, no network or no
     * usable provider each end in locationFailed without registering a listener.
     */
    @Override
    public void startLocation() {
        super.startLocation();

        if (mLocationParameter == null || TextUtils.isEmpty(mLocationParameter.getUrl())) {
            locationFailed();
            return;
        }
        if (!LocationUtil.checkNetConnection(mContext)) {
            locationFailed();
            return;
        }
        //位置监听
        final LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        String locationProvider = null;
        // NETWORK_PROVIDER is preferred when coarse permission is granted and that provider is
        // enabled. GPS is tried only otherwise, and it needs fine permission.
        if (LocationUtil.checkPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (LocationUtil.checkPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        }
        if (!TextUtils.isEmpty(locationProvider)) {
            //获取位置信息
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (mLocationParameter.isForTest()) {
                        Log.w("Localizer", "onLocationChanged location  = " + location);
                    }
                    // The listener unregisters itself on its first fix, which makes it one-shot.
                    // The timeout check stops a fix that arrives late from starting a request.
                    locationManager.removeUpdates(this);
                    if (!isLocationTimeout()) {
                        updateCountryInfo(location);
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                    if (mLocationParameter.isForTest()) {
                        Log.w("Localizer", "onProviderDisabled   " + provider);
                    }
                    // A provider that is switched off ends the attempt as a failure, unless the
                    // timeout has already passed.
                    locationManager.removeUpdates(this);
                    if (!isLocationTimeout()) {
                        locationFailed();
                    }
                }

                @Override
                public void onProviderEnabled(String provider) {
                    if (mLocationParameter.isForTest()) {
                        Log.w("Localizer", "onProviderEnabled   " + provider);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    if (mLocationParameter.isForTest()) {
                        Log.w("Localizer", "onStatusChanged   " + provider);
                    }
                }
            };
            // An interval of 0 and a distance of 0 ask for updates as often as the provider gives
            // them; the listener's own removeUpdates keeps it to one. The LocationManager is set
            // as the call's target so the stub can call it, or LocationAspect can take the call
            // over.
            MethodInfo paramBean = new MethodInfo(new Object[]{locationProvider, 0L, 0.0F, locationListener}, "requestLocationUpdates",
                    new Class[]{String.class, long.class, float.class, LocationListener.class}, void.class, false, false, false);
            paramBean.setThat(locationManager);
            paramBean.setCallerClass("com.renvozo.countrylocation.GpsLocalizer");
            paramBean.setCallerPackage("com.renvozo.countrylocation");
            paramBean.setCallerMethod("requestLocationUpdates");
            paramBean.setSignature("(Ljava/lang/String;JFLandroid/location/LocationListener;)V");
            paramBean.setSourceFile("android.location.LocationManager");
            try {
                new RequestLocationUpdatesCallStub(paramBean).invoke();
            } catch (Throwable t) {
                throw rethrow(t);
            }
            // No fix by the timeout: the updates stop with it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // removeUpdates does nothing if the listener has already removed itself after
                    // a fix.
                    locationManager.removeUpdates(locationListener);
                }
            }, mTimeOut);
        } else {
            locationFailed();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, and callers infer T as
        // RuntimeException, so checked throwables pass through without a throws clause. The
        // RuntimeException return type lets call sites write throw rethrow(t), so the compiler
        // sees that the branch ends.
        throw (T) thrown;
    }

    /**
     * Wraps the Settings.System.getString call for android_id. proceed runs it with the stored
     * resolver and name in that order; redirect passes the whole invocation to
     * AndroidIdAspect.getAndroidId.
     */
    public static class GetStringCallStub extends MethodInvocation {

        public GetStringCallStub(MethodInfo paramBean) {
            super(paramBean);
        }

        @Override
        public Object proceed() {
            Object[] arr = getArgs();
            ContentResolver cr = (ContentResolver) arr[0];
            String name = (String) arr[1];
            return Settings.System.getString(cr, name);
        }

        @Override
        public Object redirect() throws Throwable {
            return AndroidIdAspect.getAndroidId(this);
        }
    }

    /**
     * Wraps requestLocationUpdates. proceed unboxes the stored Long and Float back to primitives
     * and calls the method on getThat(), which startLocation set to the LocationManager. redirect
     * hands the invocation to LocationAspect.
     */
    public static class RequestLocationUpdatesCallStub extends MethodInvocation {

        public RequestLocationUpdatesCallStub(MethodInfo paramBean) {
            super(paramBean);
        }

        @Override
        public Object proceed() {
            Object[] arr = getArgs();
            String str = (String) arr[0];
            long longValue = ((Long) arr[1]).longValue();
            float floatValue = ((Float) arr[2]).floatValue();
            LocationListener locationListener = (LocationListener) arr[3];
            ((LocationManager) getThat()).requestLocationUpdates(str, longValue, floatValue, locationListener);
            return null;
        }

        @Override
        public Object redirect() throws Throwable {
            return LocationAspect.requestLocationUpdates(this);
        }
    }
}
