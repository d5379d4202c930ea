/*
 * Registers a broadcast receiver by packing the Context.registerReceiver call into a MethodInfo
 * and handing it to a MethodInvocation. ContextAspect can then take the call through redirect, or
 * the real registration can run through proceed. Platforms that support receiver flags get the
 * three-argument form with flags, and others get the two-argument form. Both inner classes unpack
 * arguments in the order the MethodInfo array was built, so that order must stay in step.
 */
package remote.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;

import app.aspect.ContextAspect;

public final class ReceiverRegistrar extends androidx.core.content.ContextCompat {

    /**
     * 注册广播接收者
     *
     * @param context 上下文
     * @param bdcReceiver 广播接收者
     * @param iFilter 意图过滤器
     * @return registerReceiver 返回的 Intent
     */
    @ResultIgnorabilityUnspecified
    @Deprecated
    public static Intent registerReceiverCompat(final Context context, final BroadcastReceiver bdcReceiver,
            final IntentFilter iFilter) {
        try {
            if (ApiLevels.supportsReceiverFlags()) {
                // 2 即 Context.RECEIVER_EXPORTED
                final int flags = true != ApiLevels.supportsReceiverFlags() ? 0 : 2;
                // The argument array, parameter types and descriptor must all describe the same
                // three-argument signature; setThat makes the Context the target of the call.
                MethodInfo methodInfo = new MethodInfo(new Object[] {bdcReceiver, iFilter, new Integer(flags)},
                        "registerReceiver", new Class[] {BroadcastReceiver.class, IntentFilter.class, int.class},
                        Intent.class, false, false, false);
                methodInfo.setThat(context);
                methodInfo.setClassName("com.google.android.gms.internal.base.zao");
                methodInfo.setPackageName("com.google.android.gms.internal.base");
                methodInfo.setMethodName("registerReceiver");
                methodInfo.setDescriptor(
                        "(Landroid/content/BroadcastReceiver;Landroid/content/IntentFilter;I)Landroid/content/Intent;");
                methodInfo.setTargetClassName("android.content.Context");
                return (Intent) new RegisterReceiverWithFlagsCall(methodInfo).invoke();
            }
            // Fallback without flags: the same metadata as above, but with the two-argument
            // signature and descriptor.
            MethodInfo methodInfo = new MethodInfo(new Object[] {bdcReceiver, iFilter},
                    "registerReceiver", new Class[] {BroadcastReceiver.class, IntentFilter.class},
                    Intent.class, false, false, false);
            methodInfo.setThat(context);
            methodInfo.setClassName("com.google.android.gms.internal.base.zao");
            methodInfo.setPackageName("com.google.android.gms.internal.base");
            methodInfo.setMethodName("registerReceiver");
            methodInfo.setDescriptor(
                    "(Landroid/content/BroadcastReceiver;Landroid/content/IntentFilter;)Landroid/content/Intent;");
            methodInfo.setTargetClassName("android.content.Context");
            return (Intent) new RegisterReceiverCall(methodInfo).invoke();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable leave a method that doesn't declare it;
     * the return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class RegisterReceiverWithFlagsCall extends MethodInvocation {

        public RegisterReceiverWithFlagsCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        /**
         * Performs the real registration on the Context stored as the invocation target, with the
         * flags unboxed from the third argument.
         */
        @Override
        public Object proceed() {
            Object[] args = getArgs();
            BroadcastReceiver bdcReceiver = (BroadcastReceiver) args[0];
            IntentFilter iFilter = (IntentFilter) args[1];
            int flags = (int) args[2];
            return ((Context) this.getThat()).registerReceiver(bdcReceiver, iFilter, flags);
        }

        /**
         * Hands the whole invocation, arguments and metadata included, to ContextAspect and
         * returns whatever it yields.
         */
        @Override
        public Object redirect() throws Throwable {
            return ContextAspect.registerReceiverWithFlags(this);
        }
    }

    public static class RegisterReceiverCall extends MethodInvocation {

        public RegisterReceiverCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        /**
         * Same as the flags variant, but calls the two-argument registerReceiver.
         */
        @Override
        public Object proceed() {
            Object[] args = getArgs();
            BroadcastReceiver bdcReceiver = (BroadcastReceiver) args[0];
            IntentFilter iFilter = (IntentFilter) args[1];
            return ((Context) this.getThat()).registerReceiver(bdcReceiver, iFilter);
        }

        @Override
        public Object redirect() throws Throwable {
            return ContextAspect.registerReceiverCompat(this);
        }
    }
}
