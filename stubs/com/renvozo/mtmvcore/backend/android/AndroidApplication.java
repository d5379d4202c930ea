// Stand-in for the video core's activity host (its library can't be had): builds the player's GL
// view for an activity and forwards the core application's calls to it.
package com.renvozo.mtmvcore.backend.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.renvozo.mtmvcore.backend.android.offscreenthread.IAssignSharedOpenglEnv;
import com.renvozo.mtmvcore.backend.android.surfaceview.ResolutionStrategy;

import core.ApplicationListener;
import graphics.GraphicsBackend;

public class AndroidApplication implements AndroidApplicationBase {
    private Activity activity;
    private ApplicationListener listener;
    private AndroidGraphics graphics;

    public void attachToActivity(Activity activity) {
        this.activity = activity;
    }

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config, IAssignSharedOpenglEnv env) {
        this.listener = listener;
        graphics = new AndroidGraphics(this, config, fillParent(), env);
        return graphics.getView();
    }

    static ResolutionStrategy fillParent() {
        return (w, h) -> new int[]{View.MeasureSpec.getSize(w), View.MeasureSpec.getSize(h)};
    }

    public GraphicsBackend getGraphics() {
        return graphics;
    }

    public void setIsEnableNativeTouch(boolean enable) {
        if (graphics != null) {
            graphics.setIsEnableNativeTouch(enable);
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public WindowManager getWindowManager() {
        return activity.getWindowManager();
    }

    @Override
    public void log(String tag, String message) {
        Log.i(tag, message);
    }
}
