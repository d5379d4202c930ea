// Stand-in for the video core's view touch handler (its library can't be had): hands the view's
// gestures to the core application while native touch is on.
package com.renvozo.mtmvcore.backend.android;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import core.ApplicationListener;

public class TouchEventHelper extends BaseTouchEventHelper {
    private AndroidApplicationBase app;
    private boolean nativeTouch = true;

    public TouchEventHelper(Context context) {
        super(context);
    }

    public void setApplicationListener(AndroidApplicationBase app) {
        this.app = app;
    }

    public void setIsEnableNativeTouch(boolean enable) {
        nativeTouch = enable;
    }

    private ApplicationListener listener() {
        return nativeTouch && app != null ? app.getApplicationListener() : null;
    }

    @Override
    protected boolean onHandleDoubleTap(float x, float y) {
        ApplicationListener l = listener();
        if (l != null) l.handleDoubleTap(STATE_END, x, y);
        return l != null;
    }

    @Override
    protected void onHandleRotation(int state, float rotate) {
        ApplicationListener l = listener();
        if (l != null) l.handleRotation(state, rotate);
    }

    @Override
    protected void onHandleSingleTap(int state, float screenX, float screenY) {
        ApplicationListener l = listener();
        if (l != null) l.handleSingleTap(state, screenX, screenY);
    }

    @Override
    protected boolean onHandleLongPress(int state, float x, float y) {
        ApplicationListener l = listener();
        if (l != null) l.handleLongPress(state, x, y);
        return l != null;
    }

    @Override
    protected void onHandlePan(int state, float offsetX, float offsetY, float x, float y) {
        ApplicationListener l = listener();
        if (l != null) l.handlePan(state, offsetX, offsetY, x, y);
    }

    @Override
    protected boolean onHandlePinch(int state, float pinchDis, float angle, float scale) {
        ApplicationListener l = listener();
        if (l != null) l.handlePinch(state, scale);
        return l != null;
    }

    @Override
    protected boolean onTouchOtherAction(View v, MotionEvent event) {
        return nativeTouch;
    }
}
