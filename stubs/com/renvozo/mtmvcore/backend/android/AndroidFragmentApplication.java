// Stand-in for the video core's fragment host (its library can't be had): builds the player's GL
// view for a fragment and forwards the core application's calls to it.
package com.renvozo.mtmvcore.backend.android;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.renvozo.mtmvcore.backend.android.offscreenthread.IAssignSharedOpenglEnv;

import core.ApplicationListener;
import graphics.GraphicsBackend;

public class AndroidFragmentApplication implements AndroidApplicationBase {
    private Fragment fragment;
    private ApplicationListener listener;
    private AndroidGraphics graphics;

    public void attachFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config, IAssignSharedOpenglEnv env) {
        this.listener = listener;
        graphics = new AndroidGraphics(this, config, AndroidApplication.fillParent(), env);
        return graphics.getView();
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
        return fragment.requireContext();
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public WindowManager getWindowManager() {
        return fragment.requireActivity().getWindowManager();
    }

    @Override
    public void log(String tag, String message) {
        Log.i(tag, message);
    }
}
