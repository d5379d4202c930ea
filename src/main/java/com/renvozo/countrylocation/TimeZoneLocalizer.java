/*
 * Locates the device's country from its default time zone on a background thread: it looks the
 * zone ID up in a bundled JSON asset, reports the match through the Localizer callbacks, then
 * sends a request built by getParams. getParams adds request fields to LocationUtil's defaults. It
 * derives an eight-character key from an MD5 of the token plus the current GMT+08 hour, and passes
 * both the token and a JSON of device identifiers through MtSecret.DesEnCrypt with that key. The
 * Android ID is read through GetStringCallStub so that an aspect can take over the call.
 */
package com.renvozo.countrylocation;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.renvozo.countrylocation.util.LocationUtil;
import com.renvozo.countrylocation.util.Md5Util;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.secret.MtSecret;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import app.aspect.AndroidIdAspect;

public class TimeZoneLocalizer extends Localizer {

    public TimeZoneLocalizer(Context context, LocationParameter parameter) {
        super(context, parameter);
    }

    /**
     * Returns a fresh map on each call. The token and timestamp come from the same Date, so a
     * generated token is the millisecond form of the timestamp: 12345678 ms gives token "12345678"
     * and timestamp 12345.
     */
    private HashMap<String, Object> getParams(String countryCode) {
        HashMap<String, Object> params = LocationUtil.getDefaultParams(mContext);
        params.put("country_code", countryCode);

        Date date = new Date();
        String token = mLocationParameter.getToken();
        if (TextUtils.isEmpty(token)) {
            token = String.valueOf(date.getTime());
        }
        params.put("token", token);
        params.put("softid", mLocationParameter.getSoftid());

        String skin = mLocationParameter.getSkin();
        if (!TextUtils.isEmpty(skin)) params.put("skin", skin);

        String channel = mLocationParameter.getChannel();
        if (!TextUtils.isEmpty(channel)) params.put("channel", channel);

        // Only istest == 1 is sent; any other value leaves the field out instead of sending it.
        int istest = mLocationParameter.getIstest();
        if (istest == 1) params.put("istest", istest);

        String md5Token = Md5Util.getMD5(token);
        StringBuilder builder = new StringBuilder();
        String key = "";
        // The key is the digest characters at indices 2, 4, 7, 9, 12 and 22, followed by the
        // two-digit GMT+08 hour. For example, digest 0123456789abcdef0123456789abcdef at 14:00
        // there gives 2479c6 + 14 = 2479c614. The length check keeps charAt(22) in range.
        if (!TextUtils.isEmpty(md5Token) && md5Token.length() > 22) {
            builder.append(md5Token.charAt(2))
                    .append(md5Token.charAt(4))
                    .append(md5Token.charAt(7))
                    .append(md5Token.charAt(9))
                    .append(md5Token.charAt(12))
                    .append(md5Token.charAt(22));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH", Locale.CHINESE);
            // Fixing the zone makes the hour independent of the device's own time zone, so devices
            // anywhere derive the same hour at the same instant.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            key = builder.append(simpleDateFormat.format(date)).toString();
        }
        String secret = MtSecret.DesEnCrypt(token, key);
        // A null from the cipher becomes an empty string so the field is always present.
        if (secret != null) {
            params.put("secret", secret);
        } else {
            params.put("secret", "");
        }

        long currentTime = date.getTime() / 1000;
        params.put("timestamp", currentTime);

        String info = "";
        String originInfo;
        try {
            JSONObject infoObject = new JSONObject();
            String imei = "";
            String iccid = "";
            String advertisingId = "";
            String androidId = "";
            String mac = "";
            // For European Union users none of the identifiers are read, so all five stay empty
            // strings while the JSON still carries every field.
            if (!mLocationParameter.isEuropeanUnion()) {
                // IMEI and ICCID are only read when READ_PHONE_STATE is granted; otherwise they
                // stay empty.
                if (LocationUtil.checkPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
                    imei = LocationUtil.getImei(mContext);
                    iccid = LocationUtil.getIccid(mContext);
                }
                try {
                    // This lookup blocks and can throw, for example when Google Play services is
                    // unavailable. A failure is logged and the ID stays empty while collection
                    // continues; it runs on startLocation's worker thread rather than the main
                    // thread.
                    advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Settings.System.getString is routed through a call stub so it can be intercepted
                ContentResolver contentResolver = mContext.getContentResolver();
                // The MethodInfo describes the static Settings.System.getString(ContentResolver,
                // String) call, with the resolver and "android_id" as arguments. This lets the
                // stub either make the real call or let AndroidIdAspect supply the value.
                MethodInfo methodInfo = new MethodInfo(new Object[]{contentResolver, "android_id"}, "getString",
                        new Class[]{ContentResolver.class, String.class}, String.class, true, false, false);
                methodInfo.setCallerClassName("com.renvozo.countrylocation.TimeZoneLocalizer");
                methodInfo.setCallerPackageName("com.renvozo.countrylocation");
                methodInfo.setMethodName("getString");
                methodInfo.setMethodDescriptor("(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;");
                methodInfo.setTargetClassName("android.provider.Settings$System");
                try {
                    androidId = (String) new GetStringCallStub(methodInfo).invoke();
                } catch (Throwable throwable) {
                    // An Exception rethrown here is caught by the outer catch, which turns the
                    // whole info payload into an empty string.
                    throw sneakyThrow(throwable);
                }
                mac = LocationUtil.getMac();
            }
            // Each identifier is null-guarded because the helpers and stubs can return null;
            // getImei does so when its telephony call fails.
            infoObject.put("imei", imei == null ? "" : imei);
            infoObject.put("iccid", iccid == null ? "" : iccid);
            infoObject.put("advertsingid", advertisingId == null ? "" : advertisingId);
            infoObject.put("androidid", androidId == null ? "" : androidId);
            infoObject.put("mac", mac == null ? "" : mac);
            infoObject.put("lat", "");
            infoObject.put("lng", "");
            originInfo = infoObject.toString();
        } catch (Exception e) {
            originInfo = "";
            e.printStackTrace();
        }
        info = MtSecret.DesEnCrypt(originInfo, key);
        if (info != null) {
            params.put("info", info);
        } else {
            params.put("info", "");
        }

        return params;
    }

    @Override
    public void startLocation() {
        // Runs on a new thread because asset reading, the advertising ID lookup and the HTTP
        // request all block, so the callbacks fire off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream is = mContext.getAssets().open("location/location_timezone.json")) {
                    byte[] buffer = new byte[4096];
                    StringBuilder builder = new StringBuilder();
                    while (true) {
                        // Reads in 4096-byte chunks until read reports no more data.
                        int count = is.read(buffer);
                        if (count <= 0) {
                            break;
                        }
                        builder.append(new String(buffer, 0, count, Charset.defaultCharset()));
                    }
                    String json = builder.toString();
                    JSONObject jsonObject = new JSONObject(json);
                    TimeZone timeZone = TimeZone.getDefault();
                    String id = timeZone.getID();
                    // The asset is keyed by time zone ID, such as Asia/Tokyo. isNull is true for
                    // both a missing key and an explicit JSON null, and either one reports
                    // failure.
                    if (jsonObject.isNull(id)) {
                        locationFailed();
                    } else {
                        Gson gson = new Gson();
                        // getString turns a nested object into its JSON text, which Gson then maps
                        // onto LocationBean.
                        String time = jsonObject.getString(id);
                        String country = jsonObject.getString(id);
                        LocationBean locationBean = gson.fromJson(country, LocationBean.class);
                        // Success is reported before the request is built and sent, so the caller
                        // receives the country even if the later steps throw.
                        locationSuccessed(Type.TIMEZONE, time, locationBean);
                        HashMap<String, Object> map = getParams(locationBean.getCountry_code());
                        HttpRequester httpRequester = new HttpRequester();
                        // Sends to the caller-supplied URL with the mTimeOut inherited from
                        // Localizer, carrying the bean's country code and the encrypted device
                        // info.
                        httpRequester.request(mLocationParameter.getUrl(), map, null, mTimeOut);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    locationFailed();
                }
            }
        }).start();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so checked throwables pass through unchanged. The
        // RuntimeException return type only exists so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * proceed() performs the real getString lookup from the captured arguments, and redirect()
     * hands the invocation to AndroidIdAspect; MethodInvocation.invoke() decides which one runs.
     */
    public static class GetStringCallStub extends MethodInvocation {
        public GetStringCallStub(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = getArgs();
            // The argument order matches the array built in getParams: the resolver first, then
            // the setting name.
            return Settings.System.getString((ContentResolver) args[0], (String) args[1]);
        }

        @Override
        public Object redirect() throws Throwable {
            return AndroidIdAspect.getAndroidId(this);
        }
    }
}
