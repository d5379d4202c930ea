// Stand-in for the video core's touch helper (its library can't be had): turns a view's touches
// into gestures (tap, double tap, long press, pan, pinch, rotation) and hands them to the hooks.
// States: 1 begin, 2 move, 3 end.
package com.renvozo.mtmvcore.backend.android;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public abstract class BaseTouchEventHelper implements View.OnTouchListener {
    protected static final int STATE_BEGIN = 1;
    protected static final int STATE_MOVE = 2;
    protected static final int STATE_END = 3;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private boolean panning;
    private float lastX;
    private float lastY;
    private float lastAngle = Float.NaN;

    public BaseTouchEventHelper(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onHandleSingleTap(STATE_END, e.getRawX(), e.getRawY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return onHandleDoubleTap(e.getX(), e.getY());
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onHandleLongPress(STATE_BEGIN, e.getX(), e.getY());
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                return onHandlePinch(STATE_BEGIN, d.getFocusX(), d.getFocusY(), 1f);
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                return onHandlePinch(STATE_MOVE, d.getFocusX(), d.getFocusY(), d.getScaleFactor());
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                onHandlePinch(STATE_END, d.getFocusX(), d.getFocusY(), 1f);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                panning = true;
                lastAngle = Float.NaN;
                onHandlePan(STATE_BEGIN, 0f, 0f, lastX, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float angle = angle(event);
                    if (!Float.isNaN(lastAngle)) {
                        onHandleRotation(STATE_MOVE, angle - lastAngle);
                    }
                    lastAngle = angle;
                } else if (panning) {
                    onHandlePan(STATE_MOVE, event.getX() - lastX, event.getY() - lastY, event.getX(), event.getY());
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (panning) {
                    onHandlePan(STATE_END, 0f, 0f, event.getX(), event.getY());
                }
                panning = false;
                break;
            default:
                break;
        }
        return onTouchOtherAction(v, event);
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    protected abstract boolean onHandleDoubleTap(float x, float y);

    protected abstract void onHandleRotation(int state, float rotate);

    protected abstract void onHandleSingleTap(int state, float screenX, float screenY);

    protected abstract boolean onHandleLongPress(int state, float x, float y);

    protected abstract void onHandlePan(int state, float offsetX, float offsetY, float x, float y);

    protected abstract boolean onHandlePinch(int state, float pinchDis, float angle, float scale);

    protected abstract boolean onTouchOtherAction(View v, MotionEvent event);
}
