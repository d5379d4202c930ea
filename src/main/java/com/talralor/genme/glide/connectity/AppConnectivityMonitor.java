package com.talralor.genme.glide.connectity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.ConnectivityMonitor;

/**
 * Glide's connectivity monitor on the app's one connectivity receiver (GlideNetChangeReceiver): while started, it
 * tells Glide when the device goes on or off line, so failed requests restart once the network is back.
 */
public class AppConnectivityMonitor implements ConnectivityMonitor, GlideNetChangeReceiver.Listener {
    private final Context context;
    private final ConnectivityListener listener;
    private boolean connected;

    public AppConnectivityMonitor(@NonNull Context context, @NonNull ConnectivityListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public void onStart() {
        connected = isConnected(context);
        GlideNetChangeReceiver.getInstance(context).addListener(this);
    }

    @Override
    public void onStop() {
        GlideNetChangeReceiver.getInstance(context).removeListener(this);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNetworkChanged(Context context, Intent intent) {
        boolean wasConnected = connected;
        connected = isConnected(this.context);
        if (wasConnected != connected) {
            listener.onConnectivityChanged(connected);
        }
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
