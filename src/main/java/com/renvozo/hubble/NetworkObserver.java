/*
 * Registers one ConnectivityManager network callback and asks Hubble to report a network change
 * each time a network becomes available or is lost; capability changes are only logged. Nothing is
 * registered when register gets a null context. The same callback instance is used for every
 * register call on an observer.
 */
package com.renvozo.hubble;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import app.netinfo.LogHolder;

/**
 * 网络观察者
 */
class NetworkObserver {
  /**
   * 网络监听器
   */
  private final LollipopCallback callback = new LollipopCallback();

  /**
   * 注册网络监听器
   *
   * @param context 应用程序上下文
   */
  public void register(Context context) {
    // A null context is ignored and nothing is registered.
    if (context != null) {
      final ConnectivityManager connectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);

      // A request built with the builder's default settings.
      final NetworkRequest networkRequest = new NetworkRequest.Builder().build();
      connectivityManager.requestNetwork(networkRequest, callback);
    }
  }

  /**
   * 网络监听器实现
   */
  private static class LollipopCallback extends ConnectivityManager.NetworkCallback {

    /**
     * 网络可用时回调，通知网络状态变化
     *
     * @param network 网络
     */
    @Override
    public void onAvailable(Network network) {
      super.onAvailable(network);
      LogHolder.getLogger().debug("LollipopNetObserver --> onAvailable()");
      // Uses Hubble's stored application context rather than the network argument, and does
      // nothing if no context is stored.
      final Context context = Hubble.getAppContext();
      if (null != context) {
        Hubble.attachContext(context).notifyNetworkChanged();
      }
    }

    /**
     * 网络功能变化时回调，仅记录日志
     *
     * @param network 网络
     * @param networkCapabilities 网络功能
     */
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
      super.onCapabilitiesChanged(network, networkCapabilities);
      LogHolder.getLogger().debug("LollipopNetObserver --> onCapabilitiesChanged()");
    }

    /**
     * 网络断开时回调，通知网络状态变化
     *
     * @param network 网络
     */
    @Override
    public void onLost(Network network) {
      super.onLost(network);
      LogHolder.getLogger().debug("LollipopNetObserver --> onLost()");
      // 网络断开连接
      final Context context = Hubble.getAppContext();
      // The same null guard and change notice as onAvailable, so gaining and losing a network both
      // trigger a refresh.
      if (null != context) {
        Hubble.attachContext(context).notifyNetworkChanged();
      }
    }
  }
}
