// Stand-in for the image engine's application holder (its native library can't be had): it keeps the context the engine was started with, or the running Application.
package com.renvozo.core;

import android.content.Context;

public class MteApplication {
    private static final MteApplication INSTANCE = new MteApplication();
    private Context context;

    public static MteApplication getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        if (context == null) {
            context = currentApplication();
        }
        return context;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
