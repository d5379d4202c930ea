/*
 * Finds the country from the SIM card's ISO country code. startLocation does its work on a new
 * thread, so listener callbacks arrive on that thread. It does not call the base startLocation, so
 * this class schedules no timeout of its own. The code is looked up in a bundled JSON table; when
 * the parameters ask for a server lookup, it is instead sent with parameters from getParams to the
 * configured URL, and the reply's data or response field is parsed into a LocationBean. Any error
 * along the way ends in locationFailed.
 */
package com.renvozo.countrylocation;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.renvozo.countrylocation.util.LocationUtil;
import com.renvozo.countrylocation.util.Md5Util;
import com.renvozo.secret.MtSecret;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 通过SIM卡信息定位
 */
public class SimLocalizer extends Localizer {

    public SimLocalizer(Context context, LocationParameter locationParameter) {
        super(context, locationParameter);
    }

    private HashMap<String, String> getHeader() {
        return mLocalizerLinstener == null ? null : mLocalizerLinstener.getHeader();
    }

    /**
     * A non-null map from the listener is returned as is, so none of the defaults, signing or
     * device info below are added.
     */
    private HashMap<String, Object> getParams(String countryCode) {
        if (mLocalizerLinstener != null) {
            HashMap<String, Object> params = mLocalizerLinstener.getRequestParams(countryCode);
            if (params != null) {
                return params;
            }
        }
        HashMap<String, Object> params = LocationUtil.getDefaultParams(mContext);
        params.put("country_code", countryCode);
        Date cNow = new Date();
        String token = mLocationParameter.getToken();
        // An empty token falls back to the current time in milliseconds, taken from the same Date
        // as the timestamp and hour used below.
        if (TextUtils.isEmpty(token)) {
            token = String.valueOf(cNow.getTime());
        }
        params.put("token", token);
        int softid = mLocationParameter.getSoftid();
        params.put("softid", softid);
        String skin = mLocationParameter.getSkin();
        if (!TextUtils.isEmpty(skin)) {
            params.put("skin", skin);
        }
        String channel = mLocationParameter.getChannel();
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        int istest = mLocationParameter.getIstest();
        if (istest == 1) {
            params.put("istest", istest);
        }
        String md5Str = Md5Util.getMD5(token);
        StringBuilder stringBuilder = new StringBuilder();
        // The key is six characters at fixed positions of the token's MD5 string followed by the
        // two-digit hour in GMT+08, e.g. "14" at 14:00 there. If the hash string is empty or has
        // 22 characters or fewer, nothing is appended.
        if (!TextUtils.isEmpty(md5Str) && md5Str.length() > 22) {
            stringBuilder.append(md5Str.charAt(2));
            stringBuilder.append(md5Str.charAt(4));
            stringBuilder.append(md5Str.charAt(7));
            stringBuilder.append(md5Str.charAt(9));
            stringBuilder.append(md5Str.charAt(12));
            stringBuilder.append(md5Str.charAt(22));
            SimpleDateFormat tzActual = new SimpleDateFormat("HH", Locale.CHINESE);
            // A fixed zone keeps the hour, and so the key, independent of the device's time zone.
            tzActual.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String hh = tzActual.format(cNow);
            stringBuilder.append(hh);
        }
        String secretKey = stringBuilder.toString();
        String secret = MtSecret.DesEnCrypt(token, secretKey);
        if (secret == null) {
            secret = "";
        }
        params.put("secret", secret);
        // Seconds since the epoch, from the same instant as the token fallback.
        params.put("timestamp", cNow.getTime() / 1000);

        String imei = "";
        String advertsingid = "";
        String androidid = "";
        String mac = "";
        String iccid = "";
        String info = "";
        try {
            JSONObject objInfo = new JSONObject();
            // With the EU flag set, every identifier stays empty, yet the info object still
            // carries all its keys. IMEI and ICCID need READ_PHONE_STATE. A failed advertising ID
            // lookup is only logged, and that lookup runs here on the background thread from
            // startLocation.
            if (!mLocationParameter.isEuropeanUnion()) {
                if (LocationUtil.checkPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
                    imei = LocationUtil.getImei(mContext);
                    iccid = LocationUtil.getIccid(mContext);
                }
                try {
                    advertsingid = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                androidid = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                mac = LocationUtil.getMac();
            }
            // Nulls become empty strings so the seven keys are always present; lat and lng are
            // always empty.
            objInfo.put("imei", imei == null ? "" : imei);
            objInfo.put("iccid", iccid == null ? "" : iccid);
            objInfo.put("advertsingid", advertsingid == null ? "" : advertsingid);
            objInfo.put("androidid", androidid == null ? "" : androidid);
            objInfo.put("mac", mac == null ? "" : mac);
            objInfo.put("lat", "");
            objInfo.put("lng", "");
            info = objInfo.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // If building the JSON threw, info keeps its initial value and is still passed through
        // DesEnCrypt; a null result becomes empty, as with the secret.
        info = MtSecret.DesEnCrypt(info, secretKey);
        if (info == null) {
            info = "";
        }
        params.put("info", info);
        return params;
    }

    @Override
    public void startLocation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Read whole into memory in 4096-byte chunks; the stream is closed in finally
                    // even if reading throws.
                    InputStream inputStream = mContext.getAssets().open("location/location_iso.json");
                    int bytesRead = 0;
                    byte[] buffer = new byte[4096];
                    StringBuilder stringBuilder = new StringBuilder();
                    try {
                        while ((bytesRead = inputStream.read(buffer)) > 0) {
                            stringBuilder.append(new String(buffer, 0, bytesRead, Charset.defaultCharset()));
                        }
                    } finally {
                        inputStream.close();
                    }
                    JSONObject objIso = new JSONObject(stringBuilder.toString());
                    String countryCode = LocationUtil.getSimCountryIso(mContext);
                    // No SIM country ends the attempt before any table lookup or network call.
                    if (TextUtils.isEmpty(countryCode)) {
                        locationFailed();
                        return;
                    }
                    // Table keys are upper case, so a SIM code of "us" is looked up as "US".
                    countryCode = countryCode.toUpperCase();
                    Gson gson = new Gson();
                    if (!mLocationParameter.isSimNeedRequestServer()) {
                        // getString throws for a code missing from the table, which the outer
                        // catch turns into locationFailed.
                        String data = objIso.getString(countryCode);
                        LocationBean location = gson.fromJson(data, LocationBean.class);
                        locationSuccessed(Type.SIM, data, location);
                        if (mLocationParameter.isForTest()) {
                            Log.w(TAG, "sim success do not need request server");
                        }
                        return;
                    }
                    HashMap<String, Object> params = getParams(countryCode);
                    HttpRequester requester = new HttpRequester();
                    // mTimeOut came from the parameters, which under LocalizerController hold the
                    // remaining budget for this step.
                    String result = requester.request(mLocationParameter.getUrl(), params, getHeader(), mTimeOut);
                    if (mLocationParameter.isForTest()) {
                        Log.w(TAG, "sim result = " + result);
                    }
                    // Drops a late reply once the base timeout flag is set.
                    if (isLocationTimeout()) {
                        if (mLocationParameter.isForTest()) {
                            Log.w(TAG, "sim location timeout");
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        locationFailed();
                        return;
                    }
                    try {
                        JSONObject objRsult = new JSONObject(result);
                        String data = null;
                        // Prefers data and falls back to response. isNull is true for a missing
                        // key or JSON null, and if both are missing the attempt fails.
                        if (objRsult.isNull("data")) {
                            if (objRsult.isNull("response")) {
                                locationFailed();
                                return;
                            }
                            data = objRsult.getString("response");
                        } else {
                            data = objRsult.getString("data");
                        }
                        // A Gson parse error is caught below and reported as a failure.
                        LocationBean location = gson.fromJson(data, LocationBean.class);
                        locationSuccessed(Type.SIM, data, location);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        locationFailed();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    locationFailed();
                }
            }
        }).start();
    }
}
