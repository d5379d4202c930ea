/*
 * Static helpers that gather device and app facts for location requests: network state, permission
 * grants, app version and language defaults, SIM country, and the IMEI, ICCID and Wi-Fi MAC
 * address. The IMEI, ICCID and MAC readers describe their platform call in a MethodInfo and run it
 * through a MethodInvocation subclass, whose proceed() makes the real call and whose redirect()
 * defers to an aspect. sneakyThrow rethrows failures unchecked, and they mostly end as a logged
 * exception and a null result. Most helpers that take a Context reject null with a
 * NullPointerException.
 */
package com.renvozo.countrylocation.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.mtajx.runtime.MethodInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;

import app.aspect.EmptyStringAspect;
import app.aspect.ShellCommandAspect;

public class LocationUtil {

    /**
     * Returns true only when there is an active network that reports connected. A missing service
     * or any exception yields false, but a null context throws.
     */
    public static boolean checkNetConnection(Context context) {
        if (context == null) throw new NullPointerException("context == null");
        try {
            ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo == null) return false;
            if (!networkInfo.isConnected()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks whether this app's own package holds the permission, through PackageManager. There is
     * no null guard, so a null context throws here.
     */
    public static boolean checkPermission(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        return (packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns the manifest versionName, or "" if the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        if (context == null) throw new NullPointerException("context == null");
        String rt = "";
        try {
            PackageInfo ai = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            rt = ai.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rt;
    }

    /**
     * Builds the base map that TimeZoneLocalizer.getParams extends: version, osversion (the SDK
     * level as a string), the device model and lang.
     */
    public static HashMap<String, Object> getDefaultParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();

        String appVersion = getAppVersion(context);
        params.put("version", appVersion);

        params.put("osversion", android.os.Build.VERSION.SDK);

        params.put("device", android.os.Build.MODEL);

        Locale locale = Locale.getDefault();
        String lang = "";
        // Exact locale matches map to short codes: zh_CN gives zh, zh_TW gives tw, ja or ja_JP
        // gives jp, and ko or ko_KR gives kor. Anything else, such as en_US or zh_HK, falls back
        // to the bare language code, en or zh.
        if (null != locale) {
            if (Locale.CHINA.equals(locale)) {
                lang = "zh";
            } else if (Locale.JAPAN.equals(locale) || Locale.JAPANESE.equals(locale)) {
                lang = "jp";
            } else if (Locale.KOREA.equals(locale) || Locale.KOREAN.equals(locale)) {
                lang = "kor";
            } else if (Locale.TAIWAN.equals(locale)) {
                lang = "tw";
            } else {
                lang = locale.getLanguage();
            }
        }
        params.put("lang", lang);

        return params;
    }

    /**
     * Returns the SIM serial number through GetSimSerialNumberCallStub, or null if the telephony
     * call or its redirect fails.
     */
    public static String getIccid(Context context) {
        String result = null;
        if (context == null) throw new NullPointerException("context == null");

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimSerialNumber is routed through a call stub so it can be intercepted
            MethodInfo methodInfo = new MethodInfo(new Object[0], "getSimSerialNumber", new Class[]{void.class},
                    String.class, false, false, false);
            // Supplies the TelephonyManager that the stub's proceed() later retrieves with
            // getThat().
            methodInfo.setThat(manager);
            methodInfo.setCallerClassName("com.renvozo.countrylocation.util.LocationUtil");
            methodInfo.setCallerPackageName("com.renvozo.countrylocation.util");
            methodInfo.setMethodName("getSimSerialNumber");
            methodInfo.setMethodDescriptor("()Ljava/lang/String;");
            methodInfo.setTargetClassName("android.telephony.TelephonyManager");
            try {
                result = (String) new GetSimSerialNumberCallStub(methodInfo).invoke();
            } catch (Throwable throwable) {
                // A checked throwable rethrown here is caught by the enclosing catch (Exception),
                // so the method logs it and returns null; only an Error escapes.
                throw sneakyThrow(throwable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Follows the same flow as getIccid, but for getDeviceId through GetDeviceIdCallStub; returns
     * null on failure.
     */
    public static String getImei(Context context) {
        String result = null;
        if (context == null) throw new NullPointerException("context == null");

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId is routed through a call stub so it can be intercepted
            MethodInfo methodInfo = new MethodInfo(new Object[0], "getDeviceId", new Class[]{void.class},
                    String.class, false, false, false);
            methodInfo.setThat(manager);
            methodInfo.setCallerClassName("com.renvozo.countrylocation.util.LocationUtil");
            methodInfo.setCallerPackageName("com.renvozo.countrylocation.util");
            methodInfo.setMethodName("getDeviceId");
            methodInfo.setMethodDescriptor("()Ljava/lang/String;");
            methodInfo.setTargetClassName("android.telephony.TelephonyManager");
            try {
                result = (String) new GetDeviceIdCallStub(methodInfo).invoke();
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the Wi-Fi MAC by running cat on the wlan0 address file through ExecCallStub, returning
     * the last line read, trimmed, or null when the command gives no output.
     */
    public static String getMac() {
        String macSerial = null;
        Process pp = null;
        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            // Runtime.exec is routed through a call stub so it can be intercepted
            Runtime runtime = Runtime.getRuntime();
            MethodInfo methodInfo = new MethodInfo(new Object[]{"cat /sys/class/net/wlan0/address"}, "exec",
                    new Class[]{String.class}, Process.class, false, false, false);
            methodInfo.setThat(runtime);
            methodInfo.setCallerClassName("com.renvozo.countrylocation.util.LocationUtil");
            methodInfo.setCallerPackageName("com.renvozo.countrylocation.util");
            methodInfo.setMethodName("exec");
            methodInfo.setMethodDescriptor("(Ljava/lang/String;)Ljava/lang/Process;");
            methodInfo.setTargetClassName("java.lang.Runtime");
            try {
                pp = (Process) new ExecCallStub(methodInfo).invoke();
            } catch (Throwable throwable) {
                // Only IOException is caught below, so any other exception rethrown here
                // propagates to the caller after the finally block has released the process.
                throw sneakyThrow(throwable);
            }
            ir = new InputStreamReader(pp.getInputStream(), Charset.defaultCharset());
            input = new LineNumberReader(ir);
            // Loops until readLine returns null, overwriting macSerial each time, so with
            // multi-line output only the last line survives.
            for (String str = ""; str != null; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the LineNumberReader also closes the InputStreamReader and the process's
            // stdout beneath it.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closing the remaining output and error streams before destroy releases the process's
            // pipes.
            if (pp != null) {
                try {
                    pp.getOutputStream().close();
                    pp.getErrorStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                pp.destroy();
            }
        }
        return macSerial;
    }

    /**
     * Returns null when the SIM is absent or its state is unknown. Every other state, including
     * locked ones, still queries the SIM country code.
     */
    public static String getSimCountryIso(Context context) {
        if (context == null) throw new NullPointerException("context == null");
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Log.w("Localizer", "telephonyManager.getSimState() = " + telephonyManager.getSimState());
        int simState = telephonyManager.getSimState();
        if (TelephonyManager.SIM_STATE_ABSENT == simState ||
            TelephonyManager.SIM_STATE_UNKNOWN == simState) return null;
        return telephonyManager.getSimCountryIso();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op, so any throwable, checked or not, is thrown
        // unchanged.
        throw (T) thrown;
    }

    /**
     * proceed() calls getDeviceId on the captured TelephonyManager; redirect() defers to
     * EmptyStringAspect.getSerial.
     */
    public static class GetDeviceIdCallStub extends MethodInvocation {
        public GetDeviceIdCallStub(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            return ((TelephonyManager) getThat()).getDeviceId();
        }

        @Override
        public Object redirect() throws Throwable {
            return EmptyStringAspect.getSerial(this);
        }
    }

    /**
     * proceed() calls getSimSerialNumber on the captured TelephonyManager; redirect() defers to
     * EmptyStringAspect.getSimSerial.
     */
    public static class GetSimSerialNumberCallStub extends MethodInvocation {
        public GetSimSerialNumberCallStub(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            return ((TelephonyManager) getThat()).getSimSerialNumber();
        }

        @Override
        public Object redirect() throws Throwable {
            return EmptyStringAspect.getSimSerial(this);
        }
    }

    /**
     * proceed() runs the captured command string on the captured Runtime; redirect() defers to
     * ShellCommandAspect.execShellCommand.
     */
    public static class ExecCallStub extends MethodInvocation {
        public ExecCallStub(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() throws IOException {
            String command = (String) getArgs()[0];
            return ((Runtime) getThat()).exec(command);
        }

        @Override
        public Object redirect() throws Throwable {
            return ShellCommandAspect.execShellCommand(this);
        }
    }
}
