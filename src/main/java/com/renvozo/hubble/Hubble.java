package com.renvozo.hubble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import app.aspect.ContextAspect;

import com.renvozo.library.mtajx.runtime.JoinPoint;
import com.renvozo.library.mtajx.runtime.MethodInfo;

import monitor.ConnectionCallback;
import monitor.HostFilter;

import app.netinfo.LogHolder;
import app.netinfo.NetUtils;

import okhttp3.OkHttpClient;

import model.NetInfo;

public class Hubble {
  private static Context appContext;

  /**
   * Start with initial config.
   *
   * @param context app context
   * @param config init config.
   */
  public static void start(@NonNull Context context, @NonNull HubbleConfig config) {
    try {
      // Any throwable thrown here, including this one, is rethrown unchanged by the catch below.
      if (TextUtils.isEmpty(config.appName)) {
        throw new AndroidRuntimeException("maat app name is empty.");
      }
      // Only connectivity changes are in this filter.
      IntentFilter receiverIntentFilter = new IntentFilter();
      receiverIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      Context applicationContext = context.getApplicationContext();
      KitReceiver mReceiver = new KitReceiver();
      // The receiver is registered through the context aspect.
      MethodInfo methodInfo = new MethodInfo(new Object[]{mReceiver, receiverIntentFilter},
          "registerReceiver", new Class[]{BroadcastReceiver.class, IntentFilter.class}, Intent.class,
          false, false, false);
      methodInfo.setThat(applicationContext);
      methodInfo.setClassName("com.renvozo.hubble.Hubble");
      methodInfo.setPackageName("com.renvozo.hubble");
      methodInfo.setMethodName("registerReceiver");
      methodInfo.setMethodDesc(
          "(Landroid/content/BroadcastReceiver;Landroid/content/IntentFilter;)Landroid/content/Intent;");
      methodInfo.setTargetClassName("android.content.Context");
      // Registration goes through the join point so that ContextAspect wraps the registerReceiver
      // call.
      Intent intent = (Intent) new RegisterReceiverJoinPoint(methodInfo).invoke();
      // Runs after the receiver is registered.
      attachContext(context).start(config);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Stores the application context, which replaces any earlier one, and returns the shared
   * manager.
   */
  static HImpl attachContext(@NonNull Context context) {
    appContext = context.getApplicationContext();
    return getManager();
  }

  public static Context getAppContext() {
    return appContext;
  }

  public static volatile boolean enabled = true;

  /**
   * set connection host.
   */
  public static void setConnectionHost(String host) {
    getManager().notifyUrlChanged(host);
  }

  /**
   * volatile is required by the double-checked locking in getManager, so other threads never see a
   * partly built HImpl.
   */
  private static volatile HImpl manager;
  public static boolean reportingEnabled;

  /**
   * Creates the manager lazily, exactly once, even when many threads call this at the same time.
   */
  static HImpl getManager() {
    if (manager == null) {
      synchronized (Hubble.class) {
        if (manager == null) {
          manager = new HImpl();
        }
      }
    }
    return manager;
  }

  public static void attachInterceptor(@NonNull OkHttpClient interceptor,
      @NonNull ConnectionCallback callback, String... hosts) {
    HImpl.buildConnections(interceptor, callback, hosts);
  }

  /**
   * @return If the Tracker is ready to report.
   */
  public static Boolean isEnabled() {
    return HImpl.isReportReady();
  }

  public static HubbleConfig getConfig() {
    return getManager().getConfig();
  }

  /**
   * Get the network information of tracker.
   */
  public static NetInfo getStatistics() {
    return getManager().getNetInfo();
  }

  public static void setStatListener(NetInfo info) {
    getManager().setNetInfo(info);
  }

  /***
   * Set the probability of uploading according to host.
   * You can set the host directly or set the url.
   * This method will check the parameters whether available or not.
   * @param url host or url
   * @param rate rate ranging from 0.0 to 1.0, otherwise it wil be invalid
   */
  public static void setUploadRate(String url, double rate) {
    // An empty url, or a rate outside 0 to 1, is ignored without error.
    if (TextUtils.isEmpty(url)) {
      return;
    }
    if (rate < 0 || rate > 1) {
      return;
    }
    // Only http and https URLs are reduced to their host. Any other string is used as the key as
    // given.
    if (URLUtil.isNetworkUrl(url)) {
      // parameter is url
      url = NetUtils.getHost(url);
    }
    HImpl.hostFilters.put(url, new HostFilter(url, rate));
    LogHolder.getLogger().debug(String.format("setUploadRate %s:%s", url, Double.toString(rate)));
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public static class RegisterReceiverJoinPoint extends JoinPoint {
    public RegisterReceiverJoinPoint(MethodInfo methodInfo) {
      super(methodInfo);
    }

    @Override public Object proceed() {
      Object[] args = getArgs();
      BroadcastReceiver receiver = (BroadcastReceiver) args[0];
      IntentFilter filter = (IntentFilter) args[1];
      return ((Context) getThat()).registerReceiver(receiver, filter);
    }

    @Override public Object redirect() throws Throwable {
      return ContextAspect.registerReceiverCompat(this);
    }
  }
}
