/*
 * Static helpers for network monitoring. They check whether OkHttp classes carry a PluginMarker
 * field and read or set that marker on calls. They read connectivity state, DNS servers and host
 * addresses, routing some framework calls through ProxyCall wrappers described by MethodInfo. They
 * map exceptions to numeric error codes, derive hosts and origins from URLs, and create trace ids.
 * They also put values into JSONObjects while estimating their serialized size. checkPluginOk
 * caches its answer in pluginOk and gates getIsHubbleBuildField. isHubbleBuild and
 * setIsHubbleBuild do nothing useful until isHubbleBuildField has been assigned.
 */
package app.netinfo;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.aspect.SimInfoAspect;
import app.aspect.TelephonyInvokeAspect;
import connection.OkHttpEvent;
import model.DnsResult;
import model.ErrorDetail;
import model.NetInfo;
import app.plugin.PluginMarker;

import com.renvozo.hubble.Hubble;
import com.renvozo.hubble.HubbleConfig;
import com.renvozo.hubble.exception.MissingNetPermissionException;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.ProxyCall;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import okhttp3.HttpUrl;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.OkHttpClient;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {
    /**
     * Tri-state cache: null means the plugin check has not run yet; otherwise it holds the result
     * of checkPluginOk.
     */
    private static Boolean pluginOk;

    /**
     * Nothing in this class assigns this field; while it is null, isHubbleBuild returns false and
     * setIsHubbleBuild returns without writing.
     */
    public static Field isHubbleBuildField;

    /**
     * Returns true only for an OkHttpEvent whose marker field holds the very same
     * PluginMarker.VALUE object, compared by reference. Reflection errors are logged and count as
     * false.
     */
    public static boolean isHubbleBuild(Connection call) {
        if (call == null || isHubbleBuildField == null) {
            return false;
        }
        if (!(call instanceof OkHttpEvent)) {
            return false;
        }
        try {
            Object valueObject = isHubbleBuildField.get(call);

            return valueObject == PluginMarker.VALUE;
        } catch (Throwable e) {
            LogHolder.getLogger().error("isHubbleBuild errors.", e);
        }

        return false;
    }

    /**
     * Counterpart of isHubbleBuild: it stores PluginMarker.VALUE in the marker field so that a
     * later isHubbleBuild on the same object returns true. Failures are only logged.
     */
    public static void setIsHubbleBuild(OkHttpEvent call) {
        if (call == null || isHubbleBuildField == null) {
            return;
        }
        try {
            isHubbleBuildField.set(call, PluginMarker.VALUE);
        } catch (Throwable e) {
            LogHolder.getLogger().error("setIsHubbleBuild errors.", e);
        }
    }

    /**
     * Returns null without scanning unless checkPluginOk passes. getFields lists only public
     * fields, inherited ones included, and the first one whose type is exactly PluginMarker is
     * returned.
     */
    public static Field getIsHubbleBuildField() {
        if (!checkPluginOk()) {
            return null;
        }

        try {
            for (Field field : OkHttpEvent.class.getFields()) {
                Class<?> fieldCls = field.getType();
                if (PluginMarker.class == fieldCls) {
                    return field;
                }
            }
        } catch (Throwable e) {
            LogHolder.getLogger().error("getIsHubleBuildField errors.", e);
        }

        return null;
    }

    /**
     * A null context gives null, and no active network gives a default NetInfo. For a mobile
     * network, type is the subtype name such as "LTE" and carrier comes from getExtraInfo through
     * NetworkExtraInfoCall. Otherwise type is the type name, e.g. "WIFI". Any throwable is
     * rethrown unchanged via sneakyThrow.
     */
    public static NetInfo getNetworkState(Context appContext) {
        try {
            if (appContext == null) {
                return null;
            }
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            NetInfo netInfo = new NetInfo();
            if (info == null) {
                return netInfo;
            }
            netInfo.connected = info.isAvailable() && info.isConnected();
            String type = info.getTypeName();
            if ("MOBILE".equalsIgnoreCase(type)) {
                netInfo.type = info.getSubtypeName();
                // Describes the no-argument getExtraInfo call returning String on this
                // NetworkInfo, with caller and target names, for the ProxyCall below.
                MethodInfo methodInfo = new MethodInfo(new Object[0], "getExtraInfo", new Class[]{Void.TYPE}, String.class, false, false, false);
                methodInfo.setThat(info);
                methodInfo.setCallerClassName("com.renvozo.hubble.utils.HUtil");
                methodInfo.setCallerPackageName("com.renvozo.hubble.utils");
                methodInfo.setMethodName("getExtraInfo");
                methodInfo.setMethodDesc("()Ljava/lang/String;");
                methodInfo.setTargetClassName("android.net.NetworkInfo");
                netInfo.carrier = (String) new NetworkExtraInfoCall(methodInfo).invoke();
            } else {
                netInfo.type = type;
            }
            return netInfo;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * proceed runs the real getExtraInfo on the wrapped NetworkInfo, while redirect hands the call
     * to SimInfoAspect.getCellLocation.
     */
    public static class NetworkExtraInfoCall extends ProxyCall {
        public NetworkExtraInfoCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            return ((NetworkInfo) getThat()).getExtraInfo();
        }

        @Override
        public Object redirect() throws Throwable {
            return SimInfoAspect.getCellLocation(this);
        }
    }

    /**
     * The result is cached after the first call, so the field scan of OkHttpClient runs once. The outcome
     * counts as ok only if OkHttpClient declares a field of type PluginMarker.
     */
    public static boolean checkPluginOk() {

        if (pluginOk != null) {
            return pluginOk;
        }

        Context context = getApplicationContext();
        // Used only in the log messages below; it is blank apart from the leading spaces when no
        // context is found.
        String info = "  " + (context == null ? "" : context.getPackageName()) + "";

        boolean isOk = false;

        Throwable exception = null;

        try {
            Field[] fields = OkHttpClient.class.getDeclaredFields();

            for (Field field : fields) {
                Class<?> type = field.getType();

                if (PluginMarker.class == type) {

                    isOk = true;
                    break;
                }
            }

            // The cache is written before logging, so the scan does not run again even if it found
            // no marker.
            pluginOk = isOk;
            Log.d("HLog", "isPluginOk = " + isOk + " 3.0.43" + info);
        } catch (Throwable e) {
            exception = e;
            pluginOk = false;
            Log.e("HLog", "isPluginOk = false" + ", isPluginOk errors.3.0.43" + info, exception);
        } finally {
            // Runs for both failing outcomes: a scan that found no marker reports with a null
            // exception, and a scan that threw reports the caught throwable.
            if (pluginOk != null && !pluginOk) {
                ErrorDetail.report(exception);
            }
        }

        // On an exception isOk is still false, so this agrees with the value set in the catch
        // block.
        pluginOk = isOk;

        return isOk;
    }


    /**
     * Joins at most 15 frames, each followed by a newline; a null throwable gives null.
     */
    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        int depth = 0;
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        for (int i = 0; i < stackTraceElements.length; i++) {
            builder.append(stackTraceElements[i].toString());
            if (i <= stackTraceElements.length - 1) {
                builder.append("\n");
            }
            if (++depth >= 15) {
                break;
            }
        }
        return builder.toString();
    }

    /**
     * Only http and https URLs pass URLUtil.isNetworkUrl; anything else, or a URL OkHttp cannot
     * parse, gives null.
     */
    public static String getHost(String url) {
        if (!URLUtil.isNetworkUrl(url)) {
            return null;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        return httpUrl.host();
    }

    public static String toOrigin(String url) {
        return buildOrigin(HttpUrl.parse(url));
    }

    public static String buildOrigin(HttpUrl httpUrl) {
        if (httpUrl == null) {
            return null;
        }
        boolean isHttps = httpUrl.isHttps();
        String scheme = isHttps ? "https://" : "http://";
        String host = httpUrl.host();
        int port = httpUrl.port();
        boolean isStandardPort = (isHttps && port == 443) || (!isHttps && port == 80);
        return scheme + host + (isStandardPort ? "" : (":" + port));
    }

    /**
     * Order matters because the checks use instanceof: the SSL and Protocol branches must come
     * before the IOException branch, since both are IOExceptions. A null input, or an exception
     * that is not an IOException and matches nothing, gives -1. Example: an SSLHandshakeException
     * gives 909, and an IOException("Socket closed") gives 1002.
     */
    public static int errorCodeOf(Exception exception) {
        if (exception == null) {
            return -1;
        } else if (exception instanceof MissingNetPermissionException) {
            return 1006;
        } else if (exception instanceof UnknownHostException) {
            return 901;
        } else if (exception instanceof SocketTimeoutException || exception instanceof ConnectTimeoutException) {
            return 903;
        } else if (exception instanceof ConnectException) {
            return 902;
        } else if (exception instanceof MalformedURLException) {
            return 900;
        } else if (exception instanceof SSLException) {
            if (exception instanceof SSLHandshakeException) {
                return 909;
            } else if (exception instanceof SSLKeyException) {
                return 910;
            } else if (exception instanceof SSLPeerUnverifiedException) {
                return 911;
            } else if (exception instanceof SSLProtocolException) {
                return 912;
            }
            return 908;
        } else if (exception instanceof ProtocolException) {
            String message = exception.getMessage();
            if (message == null) {
                return 1100;
            }
            // The match is case-insensitive, so any casing of the redirect-limit message gives
            // 1101; other messages give 1100.
            String lower = message.toLowerCase();
            if (lower.contains("too many follow-up requests")) {
                return 1101;
            }

            return 1100;
        } else if (exception instanceof IOException) {
            String message = exception.getMessage();

            if (message == null) {
                return 1001;
            } else {
                // The first matching substring wins, and only "closed" ignores case. EOFException
                // is tested only after the message checks, and a null message gives 1001 even for
                // an EOFException. Example: IOException("unexpected end of stream on host")
                // matches none of the earlier texts and gives 1003.
                if (message.toLowerCase().contains("closed")) {
                    return 1002;
                } else if (message.contains("Canceled")) {
                    return 1004;
                } else if (message.contains("Network is unreachable")) {
                    return 1005;
                } else if (message.contains("XXXXXX???????XXX???")) {
                    return 1006;
                } else if (message.contains("recvfrom failed: ECONNRESET (Connection reset by peer)")) {
                    return 411;
                } else if (message.contains("recvfrom failed: EBADF")) {
                    return 412;
                } else if (message.contains("ftruncate failed: ENOENT (No such file or directory)")) {
                    return 517;
                } else if (exception instanceof EOFException) {
                    return 1003;
                } else if (message.startsWith("unexpected end of stream on")) {
                    return 1003;
                }
            }
            return 1001;
        }

        return -1;
    }

    /**
     * Formats the object as class name, "@", and its hash code in hex, or "NULL" for null.
     */
    public static String describeObject(OkHttpClient call) {
        if (call == null) {
            return "NULL";
        }

        return (call.getClass().getName() + "@" + Integer.toHexString(call.hashCode()));
    }

    // Reads the first field of the call whose type is assignable to OkHttpClient.
    public static OkHttpClient getClientFromCall(Call call) {
        if (call == null) {
            return null;
        }
        OkHttpClient client = null;
        for (Field field : call.getClass().getDeclaredFields()) {
            if (!OkHttpClient.class.isAssignableFrom(field.getType())) {
                continue;
            }
            // Private fields need setAccessible before get.
            field.setAccessible(true);
            try {
                client = (OkHttpClient) field.get(call);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Stops at the first matching field even when reading it failed, in which case null is
            // returned.
            break;
        }
        return client;
    }

    /**
     * A real lookup runs only when more than 30000 ms have passed since the config's last upload
     * time. It then records the time and caches the result in the ip-host map. Within that window
     * the cached entry is returned, so an address not yet cached gives "". A missing config or any
     * exception also gives "".
     */
    public static String getHostAddressSafe(InetAddress dns) {
        try {
            String address = "";

            try {
                long now = System.currentTimeMillis();

                HubbleConfig config = Hubble.getConfig();

                if (config != null && now - config.getLastUploadTime() > 30000L) {
                    MethodInfo methodInfo = new MethodInfo(new Object[0], "getHostAddress", new Class[]{Void.TYPE}, String.class, false, false, false);
                    methodInfo.setThat(dns);
                    methodInfo.setCallerClassName("com.renvozo.hubble.utils.HUtil");
                    methodInfo.setCallerPackageName("com.renvozo.hubble.utils");
                    methodInfo.setMethodName("getHostAddress");
                    methodInfo.setMethodDesc("()Ljava/lang/String;");
                    methodInfo.setTargetClassName("java.net.InetAddress");
                    address = (String) new HostAddressCall(methodInfo).invoke();
                    // One timestamp is shared by every address, so a lookup for one address delays
                    // fresh lookups for all others.
                    config.setLastUploadTime(now);
                    config.getIpHostMap().put(dns, address);
                } else if (config != null) {
                    address = (String) config.getIpHostMap().get(dns);
                }

            } catch (Exception e) {
                LogHolder.getLogger().error("getHostAddress error!");
                e.printStackTrace();
            }

            return address != null ? address : "";
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * proceed calls getHostAddress on the wrapped InetAddress, while redirect delegates to
     * SimInfoAspect.getSimCountryIso.
     */
    public static class HostAddressCall extends ProxyCall {
        public HostAddressCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            return ((InetAddress) getThat()).getHostAddress();
        }

        @Override
        public Object redirect() throws Throwable {
            return SimInfoAspect.getSimCountryIso(this);
        }
    }


    /**
     * Filled with four hosts when the class loads. isExcludedHost uses exact, case-sensitive
     * string equality, so subdomains do not match.
     */
    public static final List<String> excludedHosts = new LinkedList<>();

    static {
        excludedHosts.add("graph.facebook.com");
        excludedHosts.add("e.crashlytics.com");
        excludedHosts.add("log.tbs.qq.com");
        excludedHosts.add("cfg.imtt.qq.com");
    }

    public static boolean isExcludedHost(String host) {
        return excludedHosts.contains(host);
    }

    /**
     * Shifts the time left by 20 bits and adds a process-wide counter, so ids made in the same
     * millisecond still differ. Example: servertime 1 with counter 3 gives 1048576 + 3 = 1048579.
     */
    public static long makeTraceId(long servertime) {
        return (servertime << 20) + sequence.getAndIncrement();
    }

    /**
     * Shared by all threads; getAndIncrement hands out each value once.
     */
    private static AtomicInteger sequence = new AtomicInteger(0);

    /**
     * A null context gives null. Otherwise it collects DNS server addresses from every network
     * whose type matches the active network's type, converting each through getHostAddressSafe, so
     * entries can be "" inside its 30 s window. With no addresses, the DnsResult holds a null
     * array.
     */
    public static DnsResult getDnsServers2(Context context) {
        String[] dnsServersString = null;

        if (context != null) {
            List<String> dnsServers = new LinkedList<>();

            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                try {

                    NetworkInfo defaultNetworkInfo = manager.getActiveNetworkInfo();

                    Network[] networks = manager.getAllNetworks();

                    for (int i = 0; i < networks.length; i++) {
                        NetworkInfo networkInfo = manager.getNetworkInfo(networks[i]);
                        if (networkInfo.getType() != defaultNetworkInfo.getType()) {
                            continue;
                        }
                        LinkProperties lp = manager.getLinkProperties(networks[i]);
                        for (InetAddress address : lp.getDnsServers()) {
                            dnsServers.add(getHostAddressSafe(address));
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (!dnsServers.isEmpty()) {
                dnsServersString = dnsServers.toArray(new String[dnsServers.size()]);
            }

            return new DnsResult(dnsServersString);
        }

        return null;
    }

    /**
     * True for an active Wi-Fi or Ethernet network; a null context, no active network or any error
     * gives false.
     */
    public static boolean isWifi(Context applicationContext) {
        if (applicationContext == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null) {
                    int type = networkInfo.getType();
                    return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET;
                }
            }
        } catch (Throwable throwable) {
            LogHolder.getLogger().error("isWifi errors.", throwable);
        }

        return false;
    }

    /**
     * Prefers the context held by the shared config. Otherwise it calls
     * ActivityThread.currentApplication reflectively through MethodInvocation, and returns null
     * after logging if that fails.
     */
    public static Context getApplicationContext() {
        if (Hubble.getAppContext() != null) {
            return Hubble.getAppContext();
        }

        Context context = null;
        try {
            Method currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            // The arguments are a null receiver, since the method is static, and a null argument
            // array, matching Method.invoke(Object, Object[]).
            MethodInfo methodInfo = new MethodInfo(new Object[]{null, null},
                    "invoke", new Class[]{Object.class, Object[].class}, Object.class, false, true, false);
            methodInfo.setThat(currentApplication);
            methodInfo.setCallerClassName("com.renvozo.hubble.utils.HUtil");
            methodInfo.setCallerPackageName("com.renvozo.hubble.utils");
            methodInfo.setMethodName("invoke");
            methodInfo.setMethodDesc("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
            methodInfo.setTargetClassName("java.lang.reflect.Method");
            context = (Application) new MethodInvocation(methodInfo).invoke();

        } catch (Throwable throwable) {
            LogHolder.getLogger().error("getApplicationContext errors.", throwable);
        }

        return context;
    }

    /**
     * proceed unpacks args into Method.invoke(receiver, arguments) on the wrapped Method, while
     * redirect delegates to TelephonyInvokeAspect.invokeTelephonyMethod.
     */
    public static class MethodInvocation extends ProxyCall {
        public MethodInvocation(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            Object[] args = getArgs();
            return ((Method) getThat()).invoke(args[0], (Object[]) args[1]);
        }

        @Override
        public Object redirect() throws Throwable {
            return TelephonyInvokeAspect.invokeTelephonyMethod(this);
        }
    }


    /**
     * True only when an active network exists and reports connected; a null context or any error
     * gives false.
     */
    public static boolean isNetworkOk(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = manager.getActiveNetworkInfo();

            if (info == null || !info.isConnected()) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            LogHolder.logger.error("isNetworkOk exception.", e.getMessage());
        }

        return false;
    }

    /**
     * Puts the value under the key and returns an estimate of its serialized size, counting
     * quotes, colon and a trailing comma. An empty key, empty string, long at or below -1, empty
     * array, DnsResult without servers, or null value adds nothing and returns 0. Unsupported
     * types fall through every branch with 0. Nested objects recurse and sum the estimates of
     * their children.
     */
    public static <T> long putAndMeasure(JSONObject jsonObject, String key, T typedData) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        long bytes = 0;
        try {
            if (typedData instanceof String) {
                String desiredData = (String) typedData;
                if (TextUtils.isEmpty(desiredData)) {
                    return bytes;
                }
                jsonObject.put(key, desiredData);

                // Example: key "type" with value "LTE" gives 4+1+3 plus 3+2, which is 13, the
                // length of "type":"LTE",.
                bytes += key.length() + 1 + 3;
                bytes += desiredData.length() + 2;
            } else if (typedData instanceof Long) {
                long desiredData = (long) typedData;
                if (desiredData <= -1) {
                    return bytes;
                }
                jsonObject.put(key, desiredData);

                // Example: key "t" with value 42 gives 1+1+2 plus 2 plus 1, which is 7, the length
                // of "t":42,.
                bytes += key.length() + 1 + 2;
                bytes += (Long.toString(desiredData)).length();
                bytes += 1;
            } else if (typedData instanceof Integer) {

                int desiredData = (int) typedData;
                jsonObject.put(key, desiredData);

                bytes += key.length() + 1 + 2;
                bytes += (Integer.toString(desiredData)).length();
                bytes += 1;
            } else if (typedData instanceof Double) {

                double desiredData = (double) typedData;
                jsonObject.put(key, desiredData);

                bytes += key.length() + 1 + 2;
                bytes += (Double.toString(desiredData)).length();
                bytes += 1;
            } else if (typedData instanceof Boolean) {

                boolean desiredData = (boolean) typedData;
                jsonObject.put(key, desiredData);

                bytes += key.length() + 1 + 2;
                // The letters of true and false are 4 and 5.
                bytes += desiredData ? 4 : 5;
                bytes += 1;
            } else if (typedData instanceof String[]) {
                String[] desiredData = (String[]) typedData;
                if (desiredData.length <= 0) {
                    return bytes;
                }
                JSONArray jsonArray = new JSONArray();
                for (String datum : desiredData) {
                    if (TextUtils.isEmpty(datum)) {
                        continue;
                    }
                    jsonArray.put(datum);
                    // Each non-empty element adds its length plus 3, while empty or null elements
                    // are skipped. Example: key "k" with ["a","bc"] gives 4+5, then 5 for the key
                    // part and 2 for the brackets, 16 in total.
                    bytes += datum.length() + 1 + 2;
                }
                jsonObject.put(key, jsonArray);

                bytes += key.length() + 1 + 3;
                bytes += 2;
            } else if (typedData instanceof NetInfo) {
                NetInfo desiredData = (NetInfo) typedData;
                JSONObject json = new JSONObject();
                bytes += putAndMeasure(json, "isConnected", desiredData.connected);
                bytes += putAndMeasure(json, "type", desiredData.type);
                bytes += putAndMeasure(json, "carrier", desiredData.carrier);
                jsonObject.put(key, json);

                // Drops one from the children's total and adds the key length plus five. Example:
                // connected true, type "WIFI" and a null carrier give 19+14+0, and with key "net"
                // the result is 33-1+8 = 40.
                bytes -= 1;
                bytes += key.length() + 1 + 3 + 1;
            } else if (typedData instanceof ErrorDetail) {
                ErrorDetail desiredData = (ErrorDetail) typedData;
                JSONObject json = new JSONObject();
                bytes += putAndMeasure(json, "errorCode", desiredData.errorCode);
                bytes += putAndMeasure(json, "exceptionName", desiredData.exceptionName);
                bytes += putAndMeasure(json, "exceptionDetail", desiredData.exceptionDetail);
                bytes += putAndMeasure(json, "stacktrace", desiredData.stacktrace);

                jsonObject.put(key, json);

                bytes -= 1;
                bytes += key.length() + 1 + 3 + 1;
            } else if (typedData instanceof DnsResult) {
                DnsResult desiredData = (DnsResult) typedData;
                String[] dnsServers = desiredData.dnsServers;
                if (dnsServers == null || dnsServers.length == 0) {
                    return 0;
                }
                JSONObject json = new JSONObject();
                for (int i = 0; i < dnsServers.length; i++) {
                    // Keys run dns1, dns2 and so on; empty entries are skipped by the String rule.
                    bytes += putAndMeasure(json, "dns" + (i + 1), dnsServers[i]);
                }

                jsonObject.put(key, json);

                bytes -= 1;
                bytes += key.length() + 1 + 3 + 1;
            }

        } catch (
                JSONException e) {
            // JSONObject.put throws for non-finite doubles; the error is logged and the bytes
            // counted so far are returned.
            LogHolder.getLogger().error("put kv2json", e);
        }

        return bytes;
    }

    /**
     * Splits at the first '?' and then on '&': "a?x=1&y=2" gives ("a", ["x=1","y=2"]). With no
     * '?', or one at index 0, the result is the whole URL with a null array. An empty URL gives
     * null.
     */
    public static Pair<String, String[]> splitUrlQuery(@NonNull String url) {
        String[] empty = null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        int offset = url.indexOf("?");

        if (offset > 0) {
            String baseUrl = url.substring(0, offset);
            String query = url.substring(offset + 1);
            String[] params = query.split("&");
            return new Pair<>(baseUrl, params);
        } else {
            return new Pair<>(url, empty);
        }
    }

    /**
     * A zero denominator gives 0 instead of NaN or infinity; for example, 1 and 4 give 0.25.
     */
    public static double ratio(long numerator, long denominator) {
        if (denominator == 0) {
            return 0;
        }
        return numerator * 1.0 / denominator;
    }

    /**
     * Does nothing without a context, with an empty hint, or when the config has networking
     * disabled. new Handler() binds to the calling thread's Looper, so the caller must be on a
     * thread that has one, and the toast is posted to that thread.
     */
    public static void showToast(String hint) {
        Context context = Hubble.getAppContext();
        if (context == null || TextUtils.isEmpty(hint)) {
            return;
        }

        if (!Hubble.getConfig().isNetworkEnabled()){
            return;
        }

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable propagates unchanged; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
