/*
 * Broadcast receiver that routes onReceive through a MethodInfo and OnReceiveInvocation, letting
 * BroadcastReceiverAspect.aroundOnReceive wrap the call while proceed forwards the context and
 * intent to onTokenBroadcast. onTokenBroadcast reads the facade's stats callback and, unless
 * logging is set to NONE, writes an error-level log line; it does not read the intent. Throwables
 * from the chain propagate unchanged through rethrow$.
 */
package com.renvozo.library.account.webauth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.talralor.genme.aspect.BroadcastReceiverAspect;

import java.util.concurrent.atomic.AtomicBoolean;

public class AccountSdkTokenBroadcastReceiver extends BroadcastReceiver {

    private static final AtomicBoolean registered = new AtomicBoolean(false);

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Argument order must stay context, then intent, because OnReceiveInvocation.proceed
            // casts the array by index.
            MethodInfo methodInfo = new MethodInfo(new Object[]{context, intent}, "onReceive", new Class[]{Context.class, Intent.class},
                    void.class, false, false, false);
            methodInfo.setThat(this);
            methodInfo.setClassName("com.renvozo.library.account.webauth.AccountSdkTokenBroadcastReceiver");
            methodInfo.setPackageName("com.renvozo.library.account.webauth");
            methodInfo.setMethodName("onReceive");
            methodInfo.setMethodDesc("(Landroid/content/Context;Landroid/content/Intent;)V");
            methodInfo.setTargetClassName("com.renvozo.library.account.webauth.AccountSdkTokenBroadcastReceiver");
            methodInfo.setTarget(this);
            new OnReceiveInvocation(methodInfo).invoke();
        } catch (Throwable undeclared$) {
            // The generic cast in rethrow$ lets checked throwables pass out unwrapped and
            // undeclared; the throw keyword only ends the statement.
            throw rethrow$(undeclared$);
        }
    }

    public void onTokenBroadcast(Context context, Intent intent) {
        AccountSdkFacade.getStatsCallback();
        // The error line is written at every debug level except NONE.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.error("----- AccountSdkTokenBroadcastReceiver onReceive() listener is null ");
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class OnReceiveInvocation extends MethodInvocation {
        public OnReceiveInvocation(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            // getThat() is the receiver instance that onReceive passed to setThat.
            Object[] args = getArgs();
            Context context = (Context) args[0];
            Intent intent = (Intent) args[1];
            ((AccountSdkTokenBroadcastReceiver) getThat()).onTokenBroadcast(context, intent);
            return null;
        }

        @Override
        public Object redirect() throws Throwable {
            return BroadcastReceiverAspect.aroundOnReceive(this);
        }
    }
}
