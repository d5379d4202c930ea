/*
 * Tracks whether the mobile data network is connected by listening for connectivity and Wi-Fi
 * network-state broadcasts, and passes each change to CpuAbiUtils.onNetworkChanged. Both
 * registering the receiver and receiving a broadcast go through MethodInvocation subclasses built
 * from a MethodInfo. RegisterReceiverCall sends registration to ContextAspect, while OnReceiveCall
 * sends delivery to BroadcastReceiverAspect and, through proceed, to onConnectivityChange. Two
 * static flags are shared by all instances: registered makes register act only once, and connected
 * holds the last reported state so that only transitions are forwarded.
 */
package com.renvozo.library.optimus.apm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.talralor.genme.aspect.BroadcastReceiverAspect;

import apm.strategy.CpuAbiUtils;

import app.aspect.ContextAspect;

import apm.util.ApmLogger;

public class ConnectStateReceiver extends BroadcastReceiver {
    /**
     * Last mobile state that was reported. It starts false, so the first broadcast that finds
     * mobile data connected triggers a notification.
     */
    private static boolean connected;
    private String className;
    /**
     * Set before any registration work runs, so every later call to register returns at once, even
     * if the first attempt threw.
     */
    private static boolean registered = false;

    public ConnectStateReceiver() {
        className = ConnectStateReceiver.class.getName();
    }

    /**
     * Static and synchronized so that concurrent first calls cannot both pass the registered check
     * and add two receivers.
     */
    public synchronized static void register(Context context) {
        try {
            if (registered) return;
            registered = true;
            IntentFilter intentFilter = new IntentFilter();
            // Both actions lead to the same handling. Whichever one fires, onConnectivityChange
            // re-reads the mobile network state.
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            ConnectStateReceiver connectStateReceiver = new ConnectStateReceiver();
            // registerReceiver goes through the aspect runtime
            MethodInfo methodInfo = new MethodInfo(new Object[]{connectStateReceiver, intentFilter}, "registerReceiver",
                    new Class[]{BroadcastReceiver.class, IntentFilter.class}, Intent.class, false, false, false);
            methodInfo.setTarget(context);
            // The metadata below describes the intercepted call as
            // Context.registerReceiver(BroadcastReceiver, IntentFilter) returning Intent. The
            // descriptor string uses the JVM signature form of that same call.
            methodInfo.setCallerClassName("com.renvozo.library.optimus.apm.ConnectStateReceiver");
            methodInfo.setCallerPackageName("com.renvozo.library.optimus.apm");
            methodInfo.setMethodName("registerReceiver");
            methodInfo.setMethodDescriptor("(Landroid/content/BroadcastReceiver;Landroid/content/IntentFilter;)Landroid/content/Intent;");
            methodInfo.setTargetClassName("android.content.Context");
            // Registration goes through the invocation wrapper, so
            // ContextAspect.registerReceiverCompat decides whether proceed() reaches
            // Context.registerReceiver.
            new RegisterReceiverCall(methodInfo).invoke();
            // Runs only after invoke returns normally; if registration throws, it is skipped and
            // the throwable goes to rethrow.
            CpuAbiUtils.init(context);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Returns silently when ACCESS_NETWORK_STATE is not granted. Only TYPE_MOBILE is queried, so a
     * device on Wi-Fi alone counts as disconnected.
     */
    public void onConnectivityChange(Context context, Intent intent) {
        try {
            if(context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)!= PackageManager.PERMISSION_GRANTED)
                return;
            // A broadcast with a null action throws NullPointerException here, and the catch below
            // logs it.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) ||
                    intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // A null NetworkInfo, meaning no mobile network, counts as disconnected.
                boolean isConnected = mobNetInfo != null && mobNetInfo.isConnected();
                // Example: with connected false, a broadcast showing mobile up sets it true and
                // calls onNetworkChanged(true). A second broadcast with mobile still up calls
                // nothing.
                if (isConnected != connected) {
                    connected = isConnected;
                    CpuAbiUtils.onNetworkChanged(connected);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged rather than thrown, so a failed check never propagates out of
            // broadcast handling.
            ApmLogger.error("onReceive error.", e);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onReceive(Context context, Intent intent) {
        // Packs context and intent into a MethodInfo, in the same order that OnReceiveCall.proceed
        // reads them back.
        try {
            MethodInfo methodInfo = new MethodInfo(new Object[]{context, intent}, "onReceive",
                    new Class[]{Context.class, Intent.class}, void.class, false, false, false);
            methodInfo.setTarget(this);
            methodInfo.setCallerClassName("com.renvozo.library.optimus.apm.ConnectStateReceiver");
            methodInfo.setCallerPackageName("com.renvozo.library.optimus.apm");
            methodInfo.setMethodName("onReceive");
            methodInfo.setMethodDescriptor("(Landroid/content/Context;Landroid/content/Intent;)V");
            methodInfo.setTargetClassName("com.renvozo.library.optimus.apm.ConnectStateReceiver");
            // Target and this both point at this receiver, because proceed casts getThat() to
            // ConnectStateReceiver.
            methodInfo.setThis(this);
            new OnReceiveCall(methodInfo).invoke();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generics are erased, so the unchecked cast does nothing at runtime and the original
        // throwable, checked or not, is thrown as is. The RuntimeException return type lets
        // callers write "throw rethrow(...)".
        throw (T) thrown;
    }

    /**
     * proceed performs the real Context.registerReceiver using args[0] as the receiver and args[1]
     * as the filter. That index order must match the Object[] built in register.
     */
    public static class RegisterReceiverCall extends MethodInvocation {
        public RegisterReceiverCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = getArgs();
            BroadcastReceiver receiver = (BroadcastReceiver) args[0];
            IntentFilter filter = (IntentFilter) args[1];
            // Returns whatever registerReceiver returns: a matching sticky Intent, or null.
            return ((Context) getThat()).registerReceiver(receiver, filter);
        }

        @Override
        public Object redirect() throws Throwable {
            return ContextAspect.registerReceiverCompat(this);
        }
    }

    /**
     * proceed unpacks the Context and Intent from the args and calls onConnectivityChange on the
     * receiver; redirect hands the call to BroadcastReceiverAspect.
     */
    public static class OnReceiveCall extends MethodInvocation {
        public OnReceiveCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = getArgs();
            Context context = (Context) args[0];
            Intent intent = (Intent) args[1];
            ((ConnectStateReceiver) getThat()).onConnectivityChange(context, intent);
            // onReceive is void, so proceed has no value to return.
            return null;
        }

        @Override
        public Object redirect() throws Throwable {
            return BroadcastReceiverAspect.aroundOnReceive(this);
        }
    }
}
