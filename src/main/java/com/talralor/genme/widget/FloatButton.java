/*
 * Draggable floating text button that follows the finger within the screen, snaps to the nearer
 * side edge on release and dims when idle. ACTION_DOWN records the press and schedules a
 * long-press check. ACTION_MOVE clamps and applies the new position. ACTION_UP or ACTION_CANCEL
 * animates the snap, schedules the dim and decides whether the gesture was a tap. fadeHandler
 * carries both the long-press runnable and the dim message. The position lives in static fields,
 * so every instance shares it and a new button reappears there.
 */
package com.talralor.genme.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import density.DensityUtils;

public class FloatButton extends AppCompatTextView {
    public static int buttonSizePx = DensityUtils.dp2px(40.0F);
    /**
     * Shared by all instances; the move and release handlers write it and applyPosition reads it.
     */
    public static float savedTranslationX = 0;
    public static float savedTranslationY =
            DensityUtils.getScreenHeight() / 2 - buttonSizePx;


    private int viewWidth;
    private int viewHeight;

    private float touchDownX;
    private float touchDownY;
    private float pressRawX;
    private float pressRawY;
    private float lastRawX;
    private float lastRawY;
    int xCorrection = 0;
    int yCorrection = 0;

    private int screenWidth = 1024;
    private int screenHeight = 600;

    @SuppressLint("HandlerLeak")
    private Handler fadeHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ObjectAnimator.ofFloat(FloatButton.this, "alpha", 1f, 0.6f)
                        .setDuration(110).start();
            }
        }
    };
    private long pressTime = 0;
    // 长按触发的时间，0 表示本次按下还没有触发长按
    private long longPressTime = 0;

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires only if the finger is still within 18 px of the press point on both axes after
            // 1000 ms. Setting longPressTime then stops ACTION_UP from also clicking.
            if (Math.abs(lastRawX - pressRawX) < 18 && Math.abs(lastRawY - pressRawY) < 18) {
                longPressTime = System.currentTimeMillis();
                performLongClick();
            }
        }
    };

    private void resetLongPress() {
        longPressTime = 0;
        fadeHandler.removeCallbacks(longPressRunnable);
    }

    public FloatButton(Context context) {
        super(context);
        initView();
    }

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setScreenHeight(DensityUtils.getScreenHeight());
        setScreenWidth(DensityUtils.getScreenWidth());
        setAlpha(0.6f);
        // Deferred with post so the shared translation is applied once the view is attached.
        post(this::applyPosition);
    }

    private void applyPosition() {
        setTranslationX(savedTranslationX);
        setTranslationY(savedTranslationY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cached here, so clamping and snapping see a size of zero until the first draw.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                setAlpha(0.5f);
                clearAnimation();
                fadeHandler.removeMessages(1);
                touchDownX = event.getX();
                touchDownY = event.getY();
                pressRawX = event.getRawX();
                pressRawY = event.getRawY();
                lastRawX = pressRawX;
                lastRawY = pressRawY;
                pressTime = System.currentTimeMillis();
                resetLongPress();
                fadeHandler.postDelayed(longPressRunnable, 1000);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // touchDownX/Y is the finger's offset inside the button, so subtracting it keeps
                // the grabbed point under the finger. For example, on a 1080 screen with width
                // 120, raw x 1100 and offset 20 give 1080, which clamps to 960.
                float y = event.getRawY() - touchDownY - yCorrection;
                float x = event.getRawX() - touchDownX - xCorrection;
                if (x < 0) {
                    x = 0;
                } else if (x + viewWidth > screenWidth) {
                    x = screenWidth - viewWidth;
                }
                if (y < 0) {
                    y = 0;
                } else if (y + viewHeight > screenHeight) {
                    y = screenHeight - viewHeight;
                }

                setY(y);
                setX(x);
                savedTranslationX = x;
                savedTranslationY = y;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                setAlpha(1f);
                // The side is chosen by the button's centre: at x 400 with width 120, the centre
                // 460 is left of 540 on a 1080 screen, so it snaps to 0.
                if (getX() + viewWidth / 2f > screenWidth / 2) {
                    savedTranslationX = screenWidth - viewWidth;
                    ObjectAnimator.ofFloat(this, "translationX", getX(),
                            screenWidth - viewWidth).setDuration(250).start();
                } else {
                    savedTranslationX = 0;
                    ObjectAnimator.ofFloat(this, "translationX", getX(), 0).setDuration(250).start();
                }
                fadeHandler.sendEmptyMessageDelayed(1, 1000);
                touchDownX = 0;
                touchDownY = 0;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // A tap needs under 18 px of travel on both axes and no long press fired during
                // this gesture.
                if (Math.abs(lastRawX - pressRawX) < 18 && Math.abs(lastRawY - pressRawY) < 18
                        && longPressTime <= 0) {
                    performClick();
                }
                resetLongPress();
                return true;
            }
        }

        return super.onTouchEvent(event);
    }


    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setxCorrection(int xCorrection) {
        this.xCorrection = xCorrection;
    }

    public void setyCorrection(int yCorrection) {
        this.yCorrection = yCorrection;
    }
}
