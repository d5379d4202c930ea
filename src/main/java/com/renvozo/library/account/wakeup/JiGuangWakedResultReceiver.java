/*
 * Broadcast receiver whose onReceive packs its context and intent into a MethodInfo and runs them
 * through an OnReceiveInvocation, so BroadcastReceiverAspect.aroundOnReceive can wrap the call.
 * The invocation's proceed forwards the same two arguments to handleReceive on the receiving
 * instance. Any Throwable raised along that chain leaves onReceive unchanged through rethrow$.
 */
package com.renvozo.library.account.wakeup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.talralor.genme.aspect.BroadcastReceiverAspect;

@Deprecated
public class JiGuangWakedResultReceiver extends BroadcastReceiver {

    /**
     * 实际的接收逻辑，由切面调用
     */
    public void handleReceive(Context context, Intent intent) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // OnReceiveInvocation.proceed casts args[0] to Context and args[1] to Intent, so the
            // array order here must stay context, then intent.
            MethodInfo methodInfo = new MethodInfo(new Object[]{context, intent}, "onReceive", new Class[]{Context.class, Intent.class},
                    void.class, false, false, false);
            methodInfo.setThat(this);
            methodInfo.setClassName("com.renvozo.library.account.wakeup.JiGuangWakedResultReceiver");
            methodInfo.setPackageName("com.renvozo.library.account.wakeup");
            methodInfo.setMethodName("onReceive");
            methodInfo.setMethodDesc("(Landroid/content/Context;Landroid/content/Intent;)V");
            methodInfo.setTargetClassName("com.renvozo.library.account.wakeup.JiGuangWakedResultReceiver");
            methodInfo.setTarget(this);
            new OnReceiveInvocation(methodInfo).invoke();
        } catch (Throwable undeclared$) {
            // rethrow$ casts to an unchecked type parameter, so a checked exception leaves
            // onReceive as itself, neither wrapped nor declared. Its return value is never
            // produced, and the throw keyword only lets the statement end the method.
            throw rethrow$(undeclared$);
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
            // getThat() yields the receiver stored by setThat in onReceive, while redirect instead
            // hands this whole invocation to the aspect.
            Object[] args = getArgs();
            Context context = (Context) args[0];
            Intent intent = (Intent) args[1];
            ((JiGuangWakedResultReceiver) getThat()).handleReceive(context, intent);
            return null;
        }

        @Override
        public Object redirect() throws Throwable {
            return BroadcastReceiverAspect.aroundOnReceive(this);
        }
    }
}
