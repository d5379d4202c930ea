package com.renvozo.library.application;

import android.app.Application;
import android.content.Context;

/** The app's base Application: holds the running instance for code that has no Context at hand. */
public class BaseApplication extends Application {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static BaseApplication getBaseApplication() {
        return (BaseApplication) application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
    }
}
