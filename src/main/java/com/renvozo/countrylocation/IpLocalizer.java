/*
 * Asks the configured URL for a location by IP address, without any position fix. startLocation
 * checks the URL and connectivity; a new thread then builds the parameters, posts them with any
 * headers the listener supplies and reports the parsed answer as an IP result. getParams first
 * uses ready-made parameters from the listener or the location parameter. Only without them does
 * it build the token, salted secret and encrypted device info in the same format as the GPS
 * request, with lat and lng left empty. The Android ID lookup goes through GetStringCallStub, so
 * AndroidIdAspect can take it over.
 */
package com.renvozo.countrylocation;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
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

public class IpLocalizer extends Localizer {

    public IpLocalizer(Context context, LocationParameter parameter) {
        super(context, parameter);
    }

    /**
     * Returns null when no listener is set, and then the request adds no extra headers.
     */
    private HashMap<String, String> getHeader() {
        return mLocalizerLinstener == null ? null : mLocalizerLinstener.getHeader();
    }

    /**
     * Parameters come from the first of three sources that gives a map: the listener's
     * getRequestParams called with an empty string, then getCustomParams, then the set built
     * below. A map from the first two sources is used as it is, with no token, secret or info
     * added.
     */
    private HashMap<String, Object> getParams() {
        HashMap<String, Object> params = null;
        if (mLocalizerLinstener != null) {
            params = mLocalizerLinstener.getRequestParams("");
        }
        if (params != null) {
            return params;
        }
        if (mLocationParameter.getCustomParams() != null) {
            return mLocationParameter.getCustomParams();
        }
        params = LocationUtil.getDefaultParams(mContext);

        Date date = new Date();
        String token = mLocationParameter.getToken();
        // With no token, the current time in milliseconds is used, so the salt below is still
        // computed.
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
        if (istest == 1) {
            params.put("istest", istest);
        }

        String md5 = Md5Util.getMD5(token);
        StringBuilder sb = new StringBuilder();
        String salt = "";

        // Uses the same salt rule as the GPS request: the digest characters at indexes 2, 4, 7, 9,
        // 12 and 22, then the GMT+8 hour. At 14:xx that gives six characters followed by "14".
        if (!TextUtils.isEmpty(md5) && md5.length() > 22) {
            sb.append(md5.charAt(2))
                    .append(md5.charAt(4))
                    .append(md5.charAt(7))
                    .append(md5.charAt(9))
                    .append(md5.charAt(12))
                    .append(md5.charAt(22));
            SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.CHINESE);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            sb.append(sdf.format(date));
            salt = sb.toString();
        }

        String secret = MtSecret.DesEnCrypt(token, salt);

        if (secret == null) {
            secret = "";
        }
        params.put("secret", secret);
        params.put("timestamp", date.getTime() / 1000);

        String info = "";
        try {
            JSONObject jsonObject = new JSONObject();
            String IMEI = "";
            String ICCID = "";
            // Unlike the GPS request, there is no European Union check, so the identifiers are
            // read whenever the permissions allow.
            if (LocationUtil.checkPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
                IMEI = LocationUtil.getImei(mContext);
                ICCID = LocationUtil.getIccid(mContext);
            }
            jsonObject.put("imei", IMEI == null ? "" : IMEI);
            jsonObject.put("iccid", ICCID == null ? "" : ICCID);
            String advertsingid = "";
            // If the advertising-ID lookup fails, the error is only logged and the value stays
            // empty.
            try {
                advertsingid = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonObject.put("advertsingid", advertsingid == null ? "" : advertsingid);
            ContentResolver contentResolver = mContext.getContentResolver();
            MethodInfo paramBean = new MethodInfo(new Object[]{contentResolver, "android_id"}, "getString",
                    new Class[]{ContentResolver.class, String.class}, String.class, true, false, false);
            paramBean.setCallerClass("com.renvozo.countrylocation.IpLocalizer");
            paramBean.setCallerPackage("com.renvozo.countrylocation");
            paramBean.setCallerMethod("getString");
            paramBean.setSignature("(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;");
            paramBean.setSourceFile("android.provider.Settings$System");
            String androidid;
            try {
                // An exception rethrown here is caught by the outer catch, which leaves info
                // empty; only an Error escapes getParams.
                androidid = (String) new GetStringCallStub(paramBean).invoke();
            } catch (Throwable t) {
                throw rethrow(t);
            }
            jsonObject.put("androidid", androidid == null ? "" : androidid);
            String mac = LocationUtil.getMac();
            jsonObject.put("mac", mac == null ? "" : mac);
            // lat and lng are always sent empty, which keeps the info keys the same as in the GPS
            // request.
            String lat = "";
            String lng = "";
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            info = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If building the JSON failed, the empty info is encrypted; a null result from the
        // encryption becomes an empty string.
        String encInfo = MtSecret.DesEnCrypt(info, salt);
        if (encInfo == null) {
            encInfo = "";
        }
        params.put("info", encInfo);
        return params;
    }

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
        // The request runs off the calling thread, which the advertising-ID lookup in getParams
        // requires.
        new Thread() {
            @Override
            public void run() {
                if (!LocationUtil.checkNetConnection(mContext)) {
                    locationFailed();
                    return;
                }

                HashMap<String, Object> params = getParams();
                HttpRequester httpRequester = new HttpRequester();

                // getParams never returns null, so this is always a POST.
                String result = httpRequester.request(mLocationParameter.getUrl(), params, getHeader(), mTimeOut);
                if (mLocationParameter.isForTest()) {
                    Log.v("Localizer", "ip result = " + result);
                }

                // After the timeout, the answer is dropped and neither callback is called.
                if (isLocationTimeout()) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    locationFailed();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String data;
                        // data is preferred over response; if both are missing or null, the
                        // attempt fails.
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
                        LocationBean locationBean = new Gson().fromJson(data, LocationBean.class);
                        // Unlike the GPS result, no device coordinates are set on the bean, so it
                        // holds only what the server sent.
                        locationSuccessed(Type.IP, data, locationBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        locationFailed();
                    }
                }
            }
        }.start();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast and the RuntimeException return type let checked throwables leave
        // getParams without a throws clause.
        throw (T) thrown;
    }

    /**
     * proceed performs Settings.System.getString with the stored resolver and name; redirect
     * passes the invocation to AndroidIdAspect.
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
}
