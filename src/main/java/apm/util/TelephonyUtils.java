/*
 * Returns the network operator name when READ_PHONE_STATE is granted and the SIM is ready, and the
 * caller's fallback otherwise. The getNetworkOperatorName call is routed through
 * ReflectiveOperatorNameCall.
 */
package apm.util;

import android.Manifest.permission;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.library.mtajx.runtime.MethodInfo;

import app.aspect.EmptyStringAspect;

public class TelephonyUtils {
    public static String getOperatorName(Context context, String unknownName) {
        try {
            // A null context fails hasPermission and so returns unknownName.
            if (!DeviceUtils.hasPermission(context, permission.READ_PHONE_STATE)) {
                return unknownName;
            }
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return unknownName;
            }
            // Any SIM state other than READY skips the lookup and falls through to unknownName.
            if (manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                // An empty argument array with the manager as target is what
                // ReflectiveOperatorNameCall.proceed relies on.
                MethodInfo methodInfo = new MethodInfo(
                        new Object[0],
                        "getNetworkOperatorName",
                        new Class[]{void.class},
                        String.class,
                        false,
                        false,
                        false);
                methodInfo.setTarget(manager);
                methodInfo.setCallerClassName("com.renvozo.library.optimus.apm.utils.TelephonyUtils");
                methodInfo.setCallerPackageName("com.renvozo.library.optimus.apm.utils");
                methodInfo.setMethodName("getNetworkOperatorName");
                methodInfo.setMethodDescriptor("()Ljava/lang/String;");
                methodInfo.setDeclaringClassName("android.telephony.TelephonyManager");
                String name = (String) new ReflectiveOperatorNameCall(methodInfo).invoke();
                // A null name maps to unknownName, while an empty string is returned as it is.
                return (name != null) ? name : unknownName;
            }
        } catch (Exception e) {
            // Ignore
        } catch (Throwable throwable) {
            // non-Exception throwables are passed on unchecked
            throw sneakyThrow(throwable);
        }

        return unknownName;
    }

    /**
     * The cast to T is erased, so the throwable leaves unchanged. T is inferred as
     * RuntimeException at the call site, so no throws clause is needed, and the return type lets
     * callers write throw sneakyThrow(...) even though it never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class ReflectiveOperatorNameCall extends MethodInvocation {
        public ReflectiveOperatorNameCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            // getThat is the TelephonyManager set with setTarget, and the call takes no arguments.
            TelephonyManager manager = (TelephonyManager) this.getThat();
            return manager.getNetworkOperatorName();
        }

        @Override
        public Object redirect() throws Throwable {
            // redirect passes this invocation to EmptyStringAspect.getSerial, while proceed makes
            // the direct call.
            return EmptyStringAspect.getSerial(this);
        }
    }
}
