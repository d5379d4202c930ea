/*
 * Watches connectivity broadcasts and asks for an AB-testing code when the device goes online.
 * onReceive wraps the call in a MethodInfo and a ConnectivityReceiveInvocation; proceed calls
 * handleConnectivityChange, and redirect passes control to
 * BroadcastReceiverAspect.aroundOnReceive. The handler compares each connection state with the
 * last one seen, kept in a static field, so it reacts to transitions rather than to every
 * broadcast.
 */
package com.bradalin.abtesting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.talralor.genme.aspect.BroadcastReceiverAspect;

import abtest.NetworkUtils;
import app.predefined.AppConfig;
import teemo.report.AbLog;

/**
 * ConnectivityManager相关变化广播 接收器
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static, so the last state is shared by every receiver instance in the process; null means no
     * broadcast with network info has been handled yet.
     */
    private static Boolean lastConnected = null;

    /**
     * 通过切面转发 onReceive 调用
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Arguments are stored as context then intent, the order proceed reads them back by
            // index.
            MethodInfo methodInfo = new MethodInfo(new Object[]{context,
                    intent}, "onReceive", new Class[]{Context.class, Intent.class}, void.class, false, false, false);
            methodInfo.setThat(this);
            methodInfo.setClassName("com.bradalin.ex.d");
            methodInfo.setPackageName("com.bradalin.ex");
            methodInfo.setMethodName("onReceive");
            methodInfo.setDescriptor("(Landroid/content/Context;Landroid/content/Intent;)V");
            methodInfo.setDeclaringClassName("com.bradalin.ex.d");
            methodInfo.setTarget(this);
            new ConnectivityReceiveInvocation(methodInfo).invoke();
        } catch (Throwable undeclared$) {
            // Checked throwables from invoke propagate unchanged through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable escape onReceive without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class ConnectivityReceiveInvocation extends MethodInvocation {

        public ConnectivityReceiveInvocation(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = getArgs();
            Context context = (Context) args[0];
            Intent intent = (Intent) args[1];
            ((ConnectivityReceiver) getThat()).handleConnectivityChange(context, intent);
            return null;
        }

        @Override
        public Object redirect() throws Throwable {
            return BroadcastReceiverAspect.aroundOnReceive(this);
        }
    }

    public void handleConnectivityChange(Context context, Intent intent) {
        if (context == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                NetworkInfo networkInfo = intent.getParcelableExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO);
                // A broadcast with no network info is logged and dropped without touching
                // lastConnected, so the next transition is still judged against the earlier state.
                if (networkInfo == null) {
                    AbLog.warn("ABTestingBroadcast",
                            "onReceive: " +
                                    "CONNECTIVITY_ACTION " +
                                    "networkInfo:" +
                                    networkInfo);
                    return;
                }
                boolean connected = networkInfo.isConnected();
                AbLog.debug("ABTestingBroadcast",
                        "onReceive: " +
                                "CONNECTIVITY_ACTION " +
                                "connection:" +
                                connected);
                // The first broadcast only sets the baseline; if it reports connected, a code
                // request is made, but NetworkUtils.onNetworkConnected is not called on this path.
                if (lastConnected == null) {
                    lastConnected = connected;
                    if (connected) {
                        AbLog.debug("ABTestingBroadcast", "requestABTestingCode on network available");
                        AppConfig.requestAbTestingCodeOnNetwork(context);
                    }
                    return;
                }
                // Only a change from disconnected to connected triggers work. For example the
                // states false, true, true give one request on the second broadcast and nothing on
                // the third; true then false does nothing.
                if (connected && !lastConnected) {
                    AbLog.debug("ABTestingBroadcast", "requestABTestingCode on network available");
                    AppConfig.requestAbTestingCodeOnNetwork(context);
                    NetworkUtils.onNetworkConnected(context, null);
                }
                // Stored after the check so the comparison above sees the previous state.
                lastConnected = connected;
        }
    }

}
