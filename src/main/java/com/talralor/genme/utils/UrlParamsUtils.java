/*
 * Assembles the common request parameters and headers and signs requests with SigEntity.
 * initStaticFields, run from the static initializer, reads device and app facts once, and
 * buildCommonParams reuses them. fillParams reads most of the same facts live into a
 * StringPairList. decorateGet and decoratePost copy the common set into a RequestBuilder's query
 * or body. signRequest, signParams and addSignature compute sig, sigVersion and sigTime over the
 * collected parameter values and the URL path. The class also tracks earlier installed version
 * names in AppConfigStore.
 */
package com.talralor.genme.utils;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.secret.SigEntity;
import com.talralor.genme.appconfig.AppConfigHelper;
import com.talralor.genme.bean.StringPairList;
import com.talralor.genme.testab.AbTestingHelper;
import com.talralor.genme.utils.network.NetworkStateHolder;
import app.http2.RequestBuilder;
import app.prefs.AppConfigStore;
import device.DensityUtils;
import network.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("ALL")
public class UrlParamsUtils {

    /**
     * Public and mutable; signRequest reads it at call time, so assigning it changes the key for
     * every later signed request.
     */
    public static String sigKey = "YOUR_SIG_APP_ID";

    private static String language;

    /**
     * Both are -1 until initStaticFields runs; totalMemory then holds megabytes and sdkVersion
     * holds the API level.
     */
    private static long totalMemory = -1;
    private static long sdkVersion = -1;

    private static String deviceModel;
    private static String deviceOs;
    private static String deviceBrand;
    private static String userAgent;
    private static String channelId;
    private static String appVersionName;
    private static boolean synced;

    /**
     * Boxed, so these stay null until initStaticFields assigns them.
     */
    public static Boolean is64Bit;
    public static Boolean isDeviceSupport64Bit;

    public static Integer devicePerfLevel;

    /**
     * Filled lazily by getGnum.
     */
    private static String cachedGnum;

    /**
     * Stays null until getPreviousVersionName computes it.
     */
    public static String previousVersionName = null;

    private static String pendingGnum = "";

    public static String extraParams = "";

    /**
     * AppConfigStore key for a comma-separated list to which each newly seen version name is
     * appended.
     */
    public static String versionNameTagKey = "preVersionNameTag";

    static {
        // Runs once at class load, after the field initialisers above, so the cached device fields
        // are set before any method uses them. BaseApplication must already hold the application
        // at this point.
        initStaticFields();
    }

    private static void addCommonQueryParams(@NonNull RequestBuilder builder) {
        // A fresh map is built per call, so client_time reflects the moment of decoration.
        Map<String, String> params = getCommonParams();
        for (String key : params.keySet()) {
            builder.addQueryParam(key, params.get(key));
        }
    }

    private static void addCommonBodyParams(@NonNull RequestBuilder builder) {
        Map<String, String> params = getCommonParams();
        for (String key : params.keySet()) {
            builder.addBodyParam(key, params.get(key));
        }
    }

    private static void addExtras(@NonNull RequestBuilder builder) {
    }

    public static void signRequestSafely(RequestBuilder builder) {
        // Catches every Throwable, errors included, so a signing failure only prints a stack trace
        // and returns to the caller.
        try {
            signRequest(builder);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("rawtypes")
    private static void signRequest(@NonNull RequestBuilder builder) {
        // The signed path is the URL path without its leading slash; see getUrlPath.
        String urlPath = getUrlPath(builder.getUrl());
        String[] args;
        // Values are collected as query values, then the Access-Token header, then body values,
        // then form values; within each map the order is ConcurrentHashMap iteration order.
        List<String> values = new ArrayList<>();

        ConcurrentHashMap<String, String> queryParams = builder.getQueryParams();
        if (null != queryParams && !queryParams.isEmpty()) {
            for (Map.Entry<String, String> param : queryParams.entrySet()) {
                values.add(param.getValue());
            }
        }
        ConcurrentHashMap<String, String> headers = builder.getHeaders();
        if (null != headers && headers.get("Access-Token") != null) {
            values.add(headers.get("Access-Token"));
        }
        boolean isPost = false;
        ConcurrentHashMap<String, String> bodyParams = builder.getBodyParams();
        if (null != bodyParams && !bodyParams.isEmpty()) {
            for (Map.Entry<String, String> param : bodyParams.entrySet()) {
                values.add(param.getValue());
            }
            // Any body or form value marks the request as POST, which decides where the signature
            // fields are added.
            isPost = true;
        }
        if (null != builder.getFormParams() && !builder.getFormParams().isEmpty()) {
            for (Map.Entry<String, String> param : builder.getFormParams().entrySet()) {
                values.add(param.getValue());
            }
            isPost = true;
        }

        // With no parameters and no token, an empty array is passed to SigEntity.
        args = values.toArray(new String[values.size()]);
        SigEntity siginfo = SigEntity.generatorSig(urlPath, args, sigKey, BaseApplication.getApplication());

        // Form params take priority: when both form and body params exist, the signature goes to
        // the form only. A request with neither gets it in the query string.
        if (isPost) {
            if (null != builder.getFormParams() && !builder.getFormParams().isEmpty()) {
                builder.addFormParam("sig", siginfo.sig);
                builder.addFormParam("sigVersion", siginfo.sigVersion);
                builder.addFormParam("sigTime", siginfo.sigTime);
            } else {
                builder.addBodyParam("sig", siginfo.sig);
                builder.addBodyParam("sigVersion", siginfo.sigVersion);
                builder.addBodyParam("sigTime", siginfo.sigTime);
            }
        } else {
            builder.addQueryParam("sig", siginfo.sig);
            builder.addQueryParam("sigVersion", siginfo.sigVersion);
            builder.addQueryParam("sigTime", siginfo.sigTime);
        }
    }

    public static Map<String, String> getCommonHeaders() {
        // Access-Token is added only when the account SDK returns a non-empty token; Ab-List is
        // always added.
        Map<String, String> headers = new HashMap<>(8);
        String token = com.renvozo.library.account.open.AccountSdkFacade.getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("Access-Token", token);
        }
        headers.put("Ab-List", AbTestingHelper.getCodeList(BaseApplication.getBaseApplication()));
        return headers;
    }

    public static void fillParams(StringPairList params) {
        AppConfigHelper helper = AppConfigHelper.instance;
        // Unlike buildCommonParams, the identity here comes straight from
        // getUserIdentityOrDefault, with no getGnum fallback.
        String gnum = helper.getUserIdentityOrDefault();
        if (!TextUtils.isEmpty(gnum)) {
            params.addIfAbsent("gnum", gnum);
        }

        params.addIfAbsent("client_id", "YOUR_CLIENT_ID");
        // Seconds since the epoch, e.g. 1,700,000,123,456 ms becomes 1700000123.
        params.addIfAbsent("client_time", "" + System.currentTimeMillis() / 1000);
        params.addIfAbsent("version", nullToEmpty(appVersionName));
        params.addIfAbsent("client_language", nullToEmpty(language));

        // Read live from DensityUtils and Build here, whereas buildCommonParams uses the values
        // cached by initStaticFields.
        params.addIfAbsent("client_os", nullToEmpty(DensityUtils.getOsVersion()));
        params.addIfAbsent("client_brand", nullToEmpty(DensityUtils.getBrand()));
        params.addIfAbsent("client_sdk_version", nullToEmpty("" + Build.VERSION.SDK_INT));

        params.addIfAbsent("os_type", "android");
        params.addIfAbsent("client_model", nullToEmpty(DensityUtils.getModel()));

        params.addIfAbsent("client_product", nullToEmpty(Build.PRODUCT));
        params.addIfAbsent("client_device", nullToEmpty(Build.DEVICE));
        params.addIfAbsent("client_network", nullToEmpty(NetworkStateHolder.getNetworkType()));

        // Google-channel builds report "google"; when the configured channel differs, it is also
        // sent prefixed, e.g. channel xyz gives original_client_channel_id google_xyz.
        boolean googleChannel = helper.isGoogleChannel();
        if (googleChannel) {
            params.addIfAbsent("client_channel_id", "google");
            String originChannelId = helper.getChannelId();
            if (!TextUtils.isEmpty(originChannelId) && !"google".equals(originChannelId)) {
                params.addIfAbsent("original_client_channel_id", "google_" + nullToEmpty(originChannelId));
            }
        } else {
            params.addIfAbsent("client_channel_id", nullToEmpty(helper.getChannelId()));
        }
        // device_level and texture_level both carry the device tier; performance_level is sent
        // only once DeviceLevel reports the level as computed.
        params.addIfAbsent("device_level", String.valueOf(DeviceLevel.getDeviceTier()));
        params.addIfAbsent("texture_level", String.valueOf(DeviceLevel.getDeviceTier()));
        if (DeviceLevel.isLevelComputed()) {
            params.addIfAbsent("performance_level", String.valueOf(DeviceLevel.getDeviceLevel()));
        }

        params.addIfAbsent("country_code", CountryLocationUtil.getCountryCodeOrDefault());

        // The beta env here depends on isNetStateA, but on isDebugBuild in buildCommonParams.
        if (helper.isNetStateA()) {
            params.add("env", "beta");
        }

        // arm64 is sent only on 64-bit CPUs here, while buildCommonParams always sends it as 1 or
        // 0.
        if (CpuAbiUtils.isCpu64Bit()) {
            params.add("arm64", "1");
        }

        // 请求地区参数
        final CountryLocationUtil util = CountryLocationUtil.INSTANCE;
        String country_id = util.getCountryId();
        if (!TextUtils.isEmpty(country_id)) {
            params.add("g_country_id", country_id);
        }
        String province_id = util.getProvinceId();
        if (!TextUtils.isEmpty(province_id)) {
            params.add("g_province_id", province_id);
        }
        String city_id = util.getCityId();
        if (!TextUtils.isEmpty(city_id)) {
            params.add("g_city_id", city_id);
        }
    }

    public static ConcurrentHashMap<String, String> getCommonParams() {
        return buildCommonParams(false);
    }

    private static ConcurrentHashMap<String, String> buildCommonParams(boolean isSignature) {
        // ConcurrentHashMap rejects null values, which is why nullable strings go through
        // nullToEmpty before being put.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>(20);

        AppConfigHelper helper = AppConfigHelper.instance;
        // Prefers getUserIdentity and falls back to getGnum; gnum is left out when both are empty.
        String gnum = helper.getUserIdentity();

        if (!TextUtils.isEmpty(gnum)) {
            params.put("gnum", gnum);
        } else {
            gnum = getGnum();
            if (!TextUtils.isEmpty(gnum)) {
                params.put("gnum", gnum);
            }
        }

        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_time", "" + System.currentTimeMillis() / 1000);
        params.put("version", nullToEmpty(appVersionName));
        params.put("client_language", nullToEmpty(language));
        params.put("client_os", nullToEmpty(deviceOs));
        params.put("client_brand", nullToEmpty(deviceBrand));
        // The API level cached by initStaticFields.
        params.put("client_sdk_version", "" + sdkVersion);
        params.put("os_type", "android");
        params.put("client_model", nullToEmpty(deviceModel));
        params.put("client_product", nullToEmpty(Build.PRODUCT));
        params.put("client_device", nullToEmpty(Build.DEVICE));
        params.put("client_network", nullToEmpty(NetworkUtils.getNetworkType(BaseApplication.getApplication())));
        params.put("client_channel_id", nullToEmpty(channelId));

        params.put("device_level", "" + DeviceLevel.getDeviceTier());
        params.put("texture_level", "" + DeviceLevel.getDeviceTier());
        if (DeviceLevel.isLevelComputed()) {
            params.put("performance_level", "" + DeviceLevel.getDeviceLevel());
        }

        //add country code here
        params.put("country_code", CountryLocationUtil.getCountryCodeOrDefault());

        // Sends env=beta for debug builds only.
        if (helper.isDebugBuild()) {
            params.put("env", "beta");
        }

        params.put("arm64", CpuAbiUtils.isCpu64Bit() ? "1" : "0");

        // Dumps the whole map to the debug log only when logging is enabled.
        if (helper.isLoggingEnabled()) {
            Debug.c("UrlPreProcessUtil", params.toString());
        }
        return params;
    }

    private static String getUserAgent() {
        // The platform's default HTTP user agent property, which may be null.
        return System.getProperty("http.agent");
    }

    public static String getGnum() {
        // An empty result is not cached, so an identity that becomes available later is picked up
        // on a later call; the method returns "" rather than null.
        if (TextUtils.isEmpty(cachedGnum)) {
            AppConfigHelper helper = AppConfigHelper.instance;
            cachedGnum = helper.getUserIdentityOrDefault();
        }
        return cachedGnum == null ? "" : cachedGnum;
    }

    /**
     * Signs params for url as signRequest signs a request: the sig fields, computed over the
     * values (and the access token when one is given), are added to params.
     */
    public static void signParams(String url, StringPairList params, String key, String accessToken) {
        // Values come from a HashMap, so duplicate keys in the pair list collapse to one value;
        // the access token is appended last.
        List<String> values = new ArrayList<>(params.toStringMap().values());
        if (!TextUtils.isEmpty(accessToken)) {
            values.add(accessToken);
        }
        // Unlike signRequest, the caller supplies the key.
        SigEntity siginfo = SigEntity.generatorSig(getUrlPath(url), values.toArray(new String[0]), key, BaseApplication.getApplication());
        params.add("sig", siginfo.sig);
        params.add("sigVersion", siginfo.sigVersion);
        params.add("sigTime", siginfo.sigTime);
    }

    /**
     * The device's gid (the user identity when one is set), "" before it is known.
     */
    public static String getGid() {
        return AppConfigHelper.instance.getUserIdentityOrDefault();
    }

    @Nullable
    public static String getPreviousVersionName() {
        // Reads the installed version name, records it in the stored list the first time it is
        // seen, then reports the second-to-last entry.
        final String currentVersionName = getAppVersionName();
        // The membership check and append run only while previousVersionName is still unset in
        // this process.
        if (previousVersionName == null && currentVersionName != null) {
            boolean found = AppConfigStore.containsInDataList(currentVersionName, versionNameTagKey, ",");
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("preVersionNameTag", "find=" + found + "currentVersionName=" + currentVersionName);
            }
            if (!found) {
                AppConfigStore.appendToDataList(currentVersionName, versionNameTagKey, ",");
            }
        }

        List<String> list = AppConfigStore.getDataList(versionNameTagKey, ",");
        if (list != null) {
            final int size = list.size();
            // With one recorded version, e.g. [A], the current version is returned; with [A, B]
            // the result is A.
            if (size < 2) {
                previousVersionName = currentVersionName;
            } else {
                previousVersionName = list.get(size - 2);
            }
            // The list is re-read on every call, so the result is recomputed each time; if the
            // list is null, the earlier value, possibly null, is returned.
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("preVersionNameTag", "cacheSize=" + size + "preVersionName=" + previousVersionName);
            }
        }
        return previousVersionName;
    }

    @Nullable
    public static String getAppVersionName() {
        PackageManager pm = BaseApplication.getApplication().getPackageManager();
        try {
            // The installed versionName; the method returns null if the package info is not found.
            return pm.getPackageInfo(BaseApplication.getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加签名 sig、sigTime、sigVersion
     */
    public static void addSignature(
			String url, @Nullable StringPairList params, String sigValue, String extraParamValue) {
        // Does nothing when url is empty, params is null, or params holds no entries.
        if (!TextUtils.isEmpty(url) && params != null) {
            HashMap<String, String> map = params.toStringMap();
            if (map == null || map.isEmpty()) { 
                return;
            }

            Collection<String> collection = map.values();
            Object[] values = collection.toArray(new Object[collection.size()]);
            // One extra slot at the end holds extraParamValue, so the parameter values come first
            // and the extra value last.
            String[] sigParams = new String[collection.size() + 1];
            for (int i = 0; i < values.length; i++) {
                try {
                    // String.valueOf turns a null value into the text "null".
                    sigParams[i] = String.valueOf(values[i]);
                } catch (Exception e) {
                    Debug.u(e);
                }
            }
            sigParams[sigParams.length - 1] = extraParamValue;
            String host = Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(host)) {
                int len = host.length();
                int index = url.indexOf("/", url.indexOf(host) + len) + 1;
                if (index <= url.length()) {
                    url = url.substring(index);
                }
            }
            // sigValue fills the key position that signRequest fills with sigKey.
            SigEntity entity = SigEntity.generatorSig(url, sigParams, sigValue, BaseApplication.getApplication());
            params.add("sig", entity.sig);
            params.add("sigTime", entity.sigTime);
            params.add("sigVersion", entity.sigVersion);
        }
    }

    public static String getUrlPath(String url) {
        // Drops only a leading slash: /v1/items gives v1/items. The query and fragment are never
        // included, because Uri.getPath returns only the path.
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (path == null) {
            return "";
        } else if (path.startsWith("/")) {
            return path.substring(path.indexOf("/") + 1);
        } else {
            return path;
        }
    }

    public static void decorateGet(RequestBuilder builder) {
        // Signing is separate; signRequestSafely must run after decoration for these common values
        // to be covered by the signature.
        addCommonQueryParams(builder);
        addExtras(builder);
    }

    public static void decoratePost(RequestBuilder builder) {
        addCommonBodyParams(builder);
        addExtras(builder);
    }

    /**
     * Public, so calling it again re-reads every cached field.
     */
    public static void initStaticFields() {
        deviceModel = DensityUtils.getModel();
        deviceOs = DensityUtils.getOsVersion();

        AppConfigHelper helper = AppConfigHelper.instance;
        channelId = helper.getChannelId();
        appVersionName = getAppVersionName();

        language = LanguageUtils.INSTANCE.getLanguageCode();

        // Always set to 3 here rather than measured.
        devicePerfLevel = 3;
        deviceBrand = DensityUtils.getBrand();
        userAgent = getUserAgent();

        synced = false;

        is64Bit = CpuAbiUtils.is64Bit();
        isDeviceSupport64Bit = CpuAbiUtils.hasSupported64BitAbi();
        // Megabytes, via MemoryUtils.
        totalMemory = MemoryUtils.getTotalMemoryMb();

        sdkVersion = Build.VERSION.SDK_INT;

        Debug.c("UrlPreProcessUtil", "syncParams model=" + deviceModel + " is64Bit=" + is64Bit + " ramM=" + totalMemory + " isDeviceSupport64Bit=" + isDeviceSupport64Bit);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
