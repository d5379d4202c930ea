/*
 * Receives AB-testing broadcasts and routes each one through an aspect wrapper before dispatching
 * by action. onReceive packs its arguments and method metadata into a MethodInfo and calls invoke
 * on an AbTestingReceiveInvocation. That invocation's proceed unpacks the arguments and calls
 * handleAction, while redirect hands the whole invocation to
 * BroadcastReceiverAspect.aroundOnReceive. handleAction then either answers a code query or starts
 * a normal or forced code request.
 */
package com.bradalin.abtesting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.talralor.genme.aspect.BroadcastReceiverAspect;

import abtest.AbTestingCodeHandler;
import app.predefined.AppConfig;
import teemo.report.AbLog;

/**
 * Abtesting相关广播 接收器
 */
public class AbTestingReceiver extends BroadcastReceiver {

    /**
     * 通过切面转发 onReceive 调用
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The argument array order must match the Class array and the indexes read back in
            // proceed: context at 0, intent at 1.
            MethodInfo methodInfo = new MethodInfo(new Object[]{context,
                    intent}, "onReceive", new Class[]{Context.class, Intent.class}, void.class, false, false, false);
            methodInfo.setThat(this);
            methodInfo.setClassName("com.bradalin.ex.b");
            methodInfo.setPackageName("com.bradalin.ex");
            methodInfo.setMethodName("onReceive");
            methodInfo.setDescriptor("(Landroid/content/Context;Landroid/content/Intent;)V");
            methodInfo.setDeclaringClassName("com.bradalin.ex.b");
            methodInfo.setTarget(this);
            new AbTestingReceiveInvocation(methodInfo).invoke();
        } catch (Throwable undeclared$) {
            // Any Throwable from invoke, checked ones included, is rethrown unchanged rather than
            // wrapped.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The generic cast is erased at runtime, so this throws the original Throwable without the
     * compiler requiring a throws clause; the RuntimeException return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class AbTestingReceiveInvocation extends MethodInvocation {

        public AbTestingReceiveInvocation(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = getArgs();
            Context context = (Context) args[0];
            Intent intent = (Intent) args[1];
            ((AbTestingReceiver) getThat()).handleAction(context, intent);
            return null;
        }

        @Override
        public Object redirect() throws Throwable {
            return BroadcastReceiverAspect.aroundOnReceive(this);
        }
    }

    public void handleAction(Context context, Intent intent) {
        // A null or empty action is ignored, so the switch below never sees null; switching on a
        // null string would throw.
        if (context == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "com.renvozo.library.abtesting.ACTION_GET_ABTESTING_CODE":
                AbLog.debug("ABTestingBroadcast", "onReceive: ACTION_GET_ABTESTING_CODE");
                AbTestingCodeHandler.handleGetAbTestingCode(context);
                break;

            case "com.renvozo.library.abtesting.ACTION_REQUEST_ABTESTING_CODE":
                AbLog.debug("ABTestingBroadcast", "onReceive: ACTION_REQUEST_ABTESTING_CODE");
                // The force flag defaults to false when the extra is absent, which takes the
                // normal request path.
                boolean forceRequest = intent.getBooleanExtra("REQUEST_PARAM_FORCE", false);
                if (forceRequest) {
                    AppConfig.forceRequestAbTestingCode(context);
                } else {
                    AppConfig.requestAbTestingCode(context, false);
                }
                break;
        }
    }
}
