/*
 * Broadcast receiver for connectivity changes and two package-suffixed Hubble actions. onReceive
 * packs its arguments into a MethodInfo and invokes ReceiveJoinPoint. redirect hands the join
 * point to BroadcastReceiverAspect.aroundOnReceive, and proceed is the path that reaches
 * handleReceive. handleReceive strips the package name from the action and dispatches on it. Each
 * branch calls Hubble.attachContext, which stores the application context and returns the lazily
 * created manager.
 */
package com.renvozo.hubble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.talralor.genme.aspect.BroadcastReceiverAspect;

import app.netinfo.LogHolder;

public class KitReceiver extends BroadcastReceiver {
  // Routes the call through the receiver aspect, which then calls handleReceive.
  @Override public void onReceive(Context context, Intent intent) {
    try {
      // The argument order (context, intent) must match the args[0] and args[1] casts in proceed.
      MethodInfo methodInfo = new MethodInfo(new Object[]{context, intent}, "onReceive",
          new Class[]{Context.class, Intent.class}, void.class, false, false, false);
      methodInfo.setThat(this);
      methodInfo.setClassName("com.renvozo.hubble.KitReceiver");
      methodInfo.setPackageName("com.renvozo.hubble");
      methodInfo.setMethodName("onReceive");
      methodInfo.setMethodDesc("(Landroid/content/Context;Landroid/content/Intent;)V");
      methodInfo.setTargetClassName("com.renvozo.hubble.KitReceiver");
      methodInfo.setThis(this);
      new ReceiveJoinPoint(methodInfo).invoke();
    } catch (Throwable throwable) {
      // Any throwable, checked or not, is rethrown unchanged.
      throw rethrow(throwable);
    }
  }

  public void handleReceive(Context context, Intent intent) {
    Context appContext = context.getApplicationContext();
    // Read once per broadcast; it gates only the timing action.
    boolean enable = Hubble.isEnabled();
    final String action = intent.getAction();
    LogHolder.getLogger().debug("KitReceiver action : " + action + " enable=" + enable);

    // Null or empty actions are logged as a warning and ignored.
    if (action == null || TextUtils.isEmpty(action)) {
      LogHolder.getLogger().warn("KitReceiver action is null");
      return;
    }
    // For example, with package "com.example.app", the action
    // "action.hubble.timing.com.example.app" becomes "action.hubble.timing."; the connectivity
    // action contains no package name and passes unchanged.
    final String realAction = action.replace(appContext.getPackageName(), "");
    switch (realAction) {
      case "action.hubble.timing.":
        if (enable) {
          // Uploads only when the tracker reports ready.
          Hubble.attachContext(appContext).notifyUploadNow();
        }
        break;
      case "android.net.conn.CONNECTIVITY_CHANGE":
        // Runs whether or not the tracker is ready.
        Hubble.attachContext(appContext).notifyNetworkChanged();
        break;
      case "action.hubble.stat.":
        Hubble.attachContext(appContext);
        // The extra may be absent, in which case null is passed on to setConnectionHost.
        String connectionHost = intent.getStringExtra("connectionHost");
        Hubble.setConnectionHost(connectionHost);
        break;
      default:
        break;
    }
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is thrown as is.
    throw (T) thrown;
  }

  public static class ReceiveJoinPoint extends JoinPoint {
    public ReceiveJoinPoint(MethodInfo methodInfo) {
      super(methodInfo);
    }

    /**
     * Unpacks the arguments stored by onReceive and calls handleReceive on the receiver set
     * through setThat.
     */
    @Override public Object proceed() {
      Object[] args = getArgs();
      Context context = (Context) args[0];
      Intent intent = (Intent) args[1];
      ((KitReceiver) getThat()).handleReceive(context, intent);
      return null;
    }

    @Override public Object redirect() throws Throwable {
      return BroadcastReceiverAspect.aroundOnReceive(this);
    }
  }
}
