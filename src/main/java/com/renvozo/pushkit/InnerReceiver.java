/*
 * Broadcast receiver for the push SDK that handles light-push clicks, connectivity changes, locale
 * changes and token timeouts. onReceive wraps its arguments in a MethodInfo and runs an
 * OnReceiveInvocation, whose redirect hands the call to BroadcastReceiverAspect and whose proceed
 * calls handleIntent. handleIntent first makes sure the push environment has an application
 * context and client channels, then dispatches on the intent action. A static flag remembers the
 * last network state across instances.
 */
package com.renvozo.pushkit;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.pushkit.sdk.MeituPush;
import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;
import com.talralor.genme.aspect.BroadcastReceiverAspect;

import lombok.SneakyThrows;

import app.systemprops.ConfigReader;
import app.systemprops.PushConfig;
import app.systemprops.PushController;
import app.systemprops.PushEnv;
import app.systemprops.PushPayloadParser;

public class InnerReceiver extends BroadcastReceiver {
    /**
     * Null until the first connectivity broadcast, which only records the state; it is static, so
     * every receiver instance shares it.
     */
    private static Boolean lastConnected;

    @Override
    @SneakyThrows
    public void onReceive(Context context, Intent intent) {
        
        MethodInfo methodInfo = new MethodInfo(new Object[]{context, intent}, "onReceive",
                new Class[]{Context.class, Intent.class}, void.class, false, false, false);
        methodInfo.setThis(this);
        methodInfo.setCallerClassName("com.renvozo.pushkit.InnerReceiver");
        methodInfo.setPackageName("com.renvozo.pushkit");
        methodInfo.setMethodName("onReceive");
        methodInfo.setMethodDesc("(Landroid/content/Context;Landroid/content/Intent;)V");
        methodInfo.setTargetClassName("com.renvozo.pushkit.InnerReceiver");
        methodInfo.setTarget(this);

        new OnReceiveInvocation(methodInfo).invoke();


    }
    public static class OnReceiveInvocation extends MethodInvocation {

        public OnReceiveInvocation(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override 
        public Object proceed() {
            // The arguments come back in the order onReceive packed them: context, then intent.
            Object[] args = getArgs();
            
            Context context = (Context)args[0];
            Intent intent = (Intent)args[1];
            
            ((InnerReceiver)getThat()).handleIntent(context,intent);
            
            return null;
        }

        @Override 
        public Object redirect() throws Throwable{
            
            return BroadcastReceiverAspect.aroundOnReceive(this);
            
        }
    }

    /**
     * Throws NameNotFoundException when the component is not installed, and the caller's catch
     * logs that case.
     */
    private static boolean isExportedActivity(Context context, ComponentName component)
            throws PackageManager.NameNotFoundException {
        ActivityInfo info = context.getPackageManager().getActivityInfo(component, 0);
        return info.exported;
    }

    public void handleIntent(Context context, Intent intent) {

        // This is read before the null-intent check, so context itself must not be null.
        final Context appContext = context.getApplicationContext();

        if (intent == null) {
            ConfigReader.getLogger().error("InnerReceiver intent is null");
            return;
        }

        // Initialises the push environment from this broadcast only when it has none yet and the
        // context is an Application; if it is still unset afterwards, nothing can be handled.
        if (PushEnv.appContext == null && appContext instanceof Application) {
            PushController.initContext(appContext);
        }

        if (PushEnv.appContext == null) {
            ConfigReader.getLogger().error("InnerReceiver return, initContext failed.");
            return;
        }

        // Null and empty channels both stop handling here.
        if (TextUtils.isEmpty(PushConfig.getInstance().getClientChannels())) {
            ConfigReader.getLogger().error("client_channels is null.Did't init yet. return.");
            return;
        }

        final String action = intent.getAction();
        ConfigReader.getLogger().debug("InnerReceiver action : " + action + " " + Long.toHexString(hashCode()));

        if (action == null) {
            return;
        }

        switch (action) {
            case "action.receive.light.push":
                String pkg = intent.getStringExtra("pkg");
                String activity = intent.getStringExtra("activity");
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an Activity.
                Intent lightIntent = new Intent("android.intent.action.VIEW");
                lightIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                lightIntent.setClassName(pkg, activity);
                lightIntent.setData(intent.getData());
                // The click is reported below whether or not the activity started, since every
                // failure here is caught and logged.
                try {
                    if (isExportedActivity(appContext, lightIntent.getComponent())) {
                        appContext.startActivity(lightIntent);
                    } else {
                        ConfigReader.getLogger().error("lightPush activity is not exported");
                    }
                } catch (Throwable e) {
                    ConfigReader.getLogger().errorWithCause("start lightPush activity crash", e);
                }
                PushInfo pushInfo = null;
                try {
                    pushInfo = (PushInfo) intent.getSerializableExtra("pushInfo");
                } catch (Throwable e) {
                    ConfigReader.getLogger().error("failed get pushInfo from intent");
                }

                // Falls back to parsing the payload string when the serialized PushInfo is absent
                // or unreadable; a missing channelId defaults to 0.
                if(pushInfo == null){
                    pushInfo = PushPayloadParser.parse(intent.getStringExtra("payload"));
                }
                MeituPush.requestMsgClick(pushInfo, PushChannel.getPushChannel(intent.getIntExtra("channelId", 0)));
                break;

            case ConnectivityManager.CONNECTIVITY_ACTION:

                // Calls onNetworkConnected only on a false-to-true change: last false and now true
                // calls it, while last true and now true does not.
                final boolean connected = ConfigReader.isNetworkConnected(appContext);
                if (lastConnected == null) {
                    lastConnected = connected;
                    return;
                }

                ConfigReader.getLogger().debug("CONNECTIVITY_ACTION now=" + connected + " last=" + lastConnected + " context=" + Long.toHexString(appContext
                        .hashCode()));

                if (connected && !lastConnected.booleanValue()) {
                    PushController.getInstance().onNetworkConnected();
                }

                lastConnected = connected;
                break;

            // The test-prefixed action takes the same path as the real locale broadcast.
            case "android.intent.action.LOCALE_CHANGED":
            case "test.android.intent.action.LOCALE_CHANGED":

                // Locale changes are ignored until a token is ready; otherwise the flag is set
                // before requestToken(null) runs.
                if (!PushConfig.getInstance().isTokenReady()) {
                    ConfigReader.getLogger().error("locale changed. return. isTokenReady false.");
                    return;
                }

                PushConfig.getInstance().setLocaleChanged(true);
                PushController.getInstance().requestToken(null);
                break;

            default:
                // The timeout action is built per app from the PUSH_KIT_APP_ID metadata, so with
                // the value 42 only action.token.timeout.42 matches and other actions are ignored.
                String timeOutAction = "action.token.timeout." + ConfigReader.getMetaData(appContext,
                        "PUSH_KIT_APP_ID");
                if (timeOutAction.equals(action)) {
                    PushController.getInstance().onTokenTimeout();
                }
                break;
        }

    }
}
