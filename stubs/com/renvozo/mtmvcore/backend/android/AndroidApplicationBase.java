// Stand-in for the video core's platform application (its library can't be had): what the GL
// views need from the activity or fragment that hosts them.
package com.renvozo.mtmvcore.backend.android;

import android.content.Context;
import android.view.WindowManager;

import core.ApplicationListener;

public interface AndroidApplicationBase {
    Context getContext();

    ApplicationListener getApplicationListener();

    WindowManager getWindowManager();

    void log(String tag, String message);
}
