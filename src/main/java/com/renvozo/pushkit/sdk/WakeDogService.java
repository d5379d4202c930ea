/*
 * Short-lived service. Creating it calls ConfigReader.startWakeDog, and each start command only
 * makes sure PushEnv.appContext is set, then stops the service with START_NOT_STICKY so it is not
 * restarted.
 */
package com.renvozo.pushkit.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.systemprops.ConfigReader;
import app.systemprops.PushController;
import app.systemprops.PushEnv;

/**
 * 唤醒进程
 *
 */
public class WakeDogService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigReader.startWakeDog(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PushEnv.appContext == null) {
            PushController.initContext(getApplicationContext());
        }
        // Both branches stop the service; this check only decides whether an error is logged.
        if (PushEnv.appContext == null) {
            ConfigReader.getLogger().error("WakeDogService return, initContext failed.");
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        stopSelf();
        return Service.START_NOT_STICKY;
    }
}
