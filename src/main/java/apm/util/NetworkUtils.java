/*
 * Reports connectivity: whether any network or Wi-Fi is connected, a label such as WIFI, 2G to 5G
 * or NoNetwork, and a telephony network type code. Each query first checks runtime permissions
 * through DeviceUtils.hasPermission, and falls back to the caller's unknown value on a missing
 * permission, a missing service or an error. For the default data subscription, hidden
 * TelephonyManager methods are called reflectively through ReflectiveServiceStateCall, with the
 * public calls as fallback. An LTE code is raised to NR when the service state text reports NR,
 * and getNetworkTypeName reaches getNetworkType through getGenerationName for LTE.
 */
package apm.util;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.mtajx.runtime.MethodInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.aspect.TelephonyInvokeAspect;

public class NetworkUtils {

    /**
     * 获取网络类型名称, 无法获取时返回 unknownName
     */
    public static String getNetworkTypeName(Context context, final String unknownName) {
        if (context == null) {
            return unknownName;
        }

        try {
            // ACCESS_NETWORK_STATE and INTERNET must both be granted; if either is missing the
            // result is unknownName, not NoNetwork.
            if (!DeviceUtils.hasPermission(context, permission.ACCESS_NETWORK_STATE)) {
                return unknownName;
            }
            if (!DeviceUtils.hasPermission(context, permission.INTERNET)) {
                return unknownName;
            }

            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return unknownName;
            }

            // Only the active network counts: if it is absent or not connected the result is
            // NoNetwork, while a connected network of any type other than mobile or Wi-Fi gives
            // unknownName.
            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                switch (network.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        int subType = network.getSubtype();
                        // A mobile subtype outside the table comes back as unknownName.
                        return getGenerationName(context, subType, unknownName);
                    case ConnectivityManager.TYPE_WIFI:
                        return "WIFI";
                    default:
                        return unknownName;
                }
            }

            return "NoNetwork";
        } catch (Exception e) {
            // Any exception, including one from a permission check, yields unknownName.
            if (ApmLog.isEnabled()) {
                ApmLog.logError("get n t error.", e);
            }
            return unknownName;
        }
    }

    /**
     * 获取网络类型, 如果没有返回unknown
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkType(Context context, final int unknownName) {
        // getSystemService is called on the context before any check, so the context must be
        // non-null; a missing READ_PHONE_STATE then returns unknownName.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (!DeviceUtils.hasPermission(context, permission.READ_PHONE_STATE)) {
            return unknownName;
        }

        // 0 is NETWORK_TYPE_UNKNOWN, and here it also marks that the reflective call gave nothing
        // usable.
        int netType = 0;
        try {
            int subId = getDefaultDataSubscriptionId();
            // Without a valid default data subscription, the public getNetworkType is used
            // directly.
            if (subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                netType = manager.getNetworkType();
            } else {
                try {
                    // getDataNetworkType(int) is looked up by name and made accessible; a lookup
                    // or call failure is caught below and ends in the getNetworkType fallback.
                    Method method = TelephonyManager.class.getDeclaredMethod(
                            "getDataNetworkType", new Class[]{Integer.TYPE});
                    method.setAccessible(true);
                    // Arguments are laid out as the receiver followed by the argument array, the
                    // shape that ReflectiveServiceStateCall.proceed unpacks.
                    MethodInfo methodInfo = new MethodInfo(
                            new Object[]{manager, new Object[]{subId}},
                            "invoke",
                            new Class[]{Object.class, Object[].class},
                            Object.class,
                            false,
                            true,
                            false);
                    methodInfo.setTarget(method);
                    methodInfo.setCallerClassName("com.renvozo.library.optimus.apm.utils.NetworkUtils");
                    methodInfo.setCallerPackageName("com.renvozo.library.optimus.apm.utils");
                    methodInfo.setMethodName("invoke");
                    methodInfo.setMethodDescriptor("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                    methodInfo.setDeclaringClassName("java.lang.reflect.Method");
                    // The cast unboxes the Integer result, so a null return throws and is caught,
                    // leaving netType at 0.
                    netType = (int) new ReflectiveServiceStateCall(methodInfo).invoke();
                } catch (Throwable throwable) {
                    ApmLog.logThrowable(throwable);
                }
                if (netType == 0) {
                    netType = manager.getNetworkType();
                }
            }
        } catch (Throwable throwable) {
            // Any failure here returns unknownName.
            ApmLog.logThrowable(throwable);
            return unknownName;
        }

        // Only LTE goes to apply5gOverride, which returns NETWORK_TYPE_NR when the service state
        // reports NR and the input value otherwise.
        if (netType == TelephonyManager.NETWORK_TYPE_LTE) {
            netType = apply5gOverride(context, netType);
        }

        return netType;
    }

    @SuppressLint("MissingPermission")
    private static int apply5gOverride(Context context, int netType) {
        // Needs API 29 and READ_PHONE_STATE; without them, and on any error, the LTE value passes
        // through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                DeviceUtils.hasPermission(context, permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                ServiceState serviceState = null;
                // As in getNetworkType, a valid default data subscription selects the hidden
                // getServiceStateForSubscriber, and the public getServiceState is used otherwise
                // or when the reflective call fails or returns null.
                int subId = getDefaultDataSubscriptionId();
                if (subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                    serviceState = manager.getServiceState();
                } else {
                    try {
                        Method method = TelephonyManager.class.getDeclaredMethod(
                                "getServiceStateForSubscriber", new Class[]{Integer.TYPE});
                        method.setAccessible(true);
                        MethodInfo methodInfo = new MethodInfo(
                                new Object[]{manager, new Object[]{subId}},
                                "invoke",
                                new Class[]{Object.class, Object[].class},
                                Object.class,
                                false,
                                true,
                                false);
                        methodInfo.setTarget(method);
                        methodInfo.setCallerClassName("com.renvozo.library.optimus.apm.utils.NetworkUtils");
                        methodInfo.setCallerPackageName("com.renvozo.library.optimus.apm.utils");
                        methodInfo.setMethodName("invoke");
                        methodInfo.setMethodDescriptor("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                        methodInfo.setDeclaringClassName("java.lang.reflect.Method");
                        serviceState = (ServiceState) new ReflectiveServiceStateCall(methodInfo).invoke();
                    } catch (Throwable throwable) {
                        ApmLog.logThrowable(throwable);
                    }
                    if (serviceState == null) {
                        serviceState = manager.getServiceState();
                    }
                }
                // NR is detected by a substring match on ServiceState.toString, so the result
                // depends on the format of that text.
                if (serviceState != null && isNrConnected(serviceState.toString())) {
                    netType = TelephonyManager.NETWORK_TYPE_NR;
                }
            } catch (Throwable throwable) {
                if (ApmLog.isEnabled()) {
                    ApmLog.logError("get n5 failure", throwable);
                }
            }
        }
        return netType;
    }

    /**
     * 将 Telephony 定义的网络类型转换为 2G, 3G, 4G, 5G
     */
    private static String getGenerationName(Context context, final int subType, final String unknownType) {
        // Groups the listed TelephonyManager subtypes into 2G, 3G, 4G and 5G labels.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:

            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:

            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // LTE and 19 query getNetworkType again with LTE as its fallback, so only a confirmed
            // NR result gives 5G. A missing READ_PHONE_STATE, an error or any non-NR code, for
            // example UMTS, reads as 4G.
            case 19:
                int netType = getNetworkTypeSafe(context);
                return (netType == TelephonyManager.NETWORK_TYPE_NR) ? "5G" : "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return unknownType;
        }
    }

    private static int getNetworkTypeSafe(Context context) {
        // A null context yields LTE directly, because getNetworkType would throw on
        // getSystemService.
        if (context != null) {
            return NetworkUtils.getNetworkType(context, TelephonyManager.NETWORK_TYPE_LTE);
        } else {
            return TelephonyManager.NETWORK_TYPE_LTE;
        }
    }

    private static boolean isNrConnected(String str) {
        // Null or empty text is not NR; nrState of NOT_RESTRICTED or CONNECTED both count.
        return !TextUtils.isEmpty(str) && (str.contains("nrState=NOT_RESTRICTED") ||
                str.contains("nrState=CONNECTED"));
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(final Context context) {
        // Uses the same permission and service checks as getNetworkTypeName; it is true only when
        // the active network exists and is connected, and false on every failure.
        if (context == null) {
            return false;
        }

        try {
            if (!DeviceUtils.hasPermission(context, permission.ACCESS_NETWORK_STATE)) {
                return false;
            }
            if (!DeviceUtils.hasPermission(context, permission.INTERNET)) {
                return false;
            }

            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }

            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            if (ApmLog.isEnabled()) {
                ApmLog.logError("isNetworkEnable errors.", e);
            }
            return false;
        }

        return false;
    }

    private static int getDefaultDataSubscriptionId() {
        // Returns INVALID_SUBSCRIPTION_ID when no default data subscription is set, which sends
        // callers to the public TelephonyManager calls.
        return SubscriptionManager.getDefaultDataSubscriptionId();
    }

    public static boolean isWifiConnected(final Context context) {
        if (context == null) {
            return false;
        }
        try {
            if (!DeviceUtils.hasPermission(context, permission.ACCESS_NETWORK_STATE)) {
                return false;
            }
            if (!DeviceUtils.hasPermission(context, permission.INTERNET)) {
                return false;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            // Asks for the Wi-Fi NetworkInfo directly rather than for the active network.
            NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            if (ApmLog.isEnabled()) {
                ApmLog.logError("isWifiEnable errors.", e);
            }
            return false;
        }

        return false;
    }

    /**
     * Serves both reflective TelephonyManager calls, getDataNetworkType as well as
     * getServiceStateForSubscriber. proceed makes the plain Method.invoke call, and redirect hands
     * the invocation to TelephonyInvokeAspect.invokeTelephonyMethod.
     */
    public static class ReflectiveServiceStateCall extends MethodInvocation {
        public ReflectiveServiceStateCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            // getArgs must hold the receiver and then the argument array, and getThat the Method
            // set through setTarget; both casts fail if the MethodInfo is built another way.
            Object[] objs = (Object[]) this.getArgs();
            Object receiver = objs[0];
            Object[] args = (Object[]) objs[1];
            return ((Method) this.getThat()).invoke(receiver, args);
        }

        @Override
        public Object redirect() throws Throwable {
            return TelephonyInvokeAspect.invokeTelephonyMethod(this);
        }
    }
}
