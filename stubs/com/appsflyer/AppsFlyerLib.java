// Stand-in for the AppsFlyer attribution SDK (not served by Maven Central): no attribution
// server is reached; the install id is a random UUID kept in the app's preferences, events are
// only logged, and the conversion listener is never called.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private boolean debug;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debug) {
        this.debug = debug;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void setCurrencyCode(String currencyCode) {
    }

    public void start(Context context) {
    }

    public String getAppsFlyerUID(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            sp.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        if (debug) Log.d("AppsFlyer", eventName + " " + values);
    }
}
