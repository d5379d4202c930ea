/*
 * Turns one- and two-finger touches on a GL surface view into panning, pinch zoom, double-tap zoom
 * and long-press callbacks. It does this by editing the scale (elements 0 and 5) and translation
 * (12 and 13) of a 4x4 projection matrix. onTouch routes each action to down, pointerDown, move,
 * pointerUp or up, and mTouchMode carries the gesture state between those calls. Every matrix edit
 * ends in requestChange, which queues a clone of the matrix to the GL thread and notifies the
 * scale/move listener. On release, touchUpAnim either animates back to the view's initial matrix
 * or springs back so the image covers the bounds, relying on outCheck to fill the corner arrays
 * that the isLeftIn family reads.
 */
package com.renvozo.core.mbccore.gl.listener;

import android.graphics.PointF;
import android.opengl.Matrix;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.renvozo.core.mbccore.gl.utils.GLMatrixUtils;
import com.renvozo.core.mbccore.gl.utils.ValueAnimatorAdapter;
import com.renvozo.core.mbccore.gl.view.GLRenderer;
import com.renvozo.core.mbccore.gl.view.MBCGLSurfaceView;

import density.DensityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Owns the projection matrix it edits; the renderer only receives clones of it through
 * requestChange.
 */
public class MBCGLTouchListener implements View.OnTouchListener {
    private static final String TAG = "MTGLTouchListener";

    protected final static float VALID_SPACING = 0;

    /**
     * Millisecond windows: 50 from the last down for isInLockTime, 300 between two downs for a
     * double tap, and 400 as the postDelayed delay before a long press fires.
     */
    protected static final int POINT_DOWN_INTERVAL = 50;
    protected static final int DOUBLE_POINT_DOWN_INTERVAL = 300;
    protected static final int LONG_DOWN_INTERVAL = 400;
    /**
     * Damping used by zoom past a scale limit, keeping only a quarter of the raw step: a raw step
     * of 0.8 below scale 1 becomes 0.8 + 0.2 × 0.75 = 0.95.
     */
    private static final float SCALE_MODULUS = .75f;
    /**
     * Fraction of finger travel applied as translation by translate, zoom and setInitPosition; a
     * finger move of 0.3 GL units shifts the image by 0.2.
     */
    private static final float MOVE_MODULUS = 2f / 3;
    private static final int ANIM_INTERVAL = 4;
    private static final int ANIM_FRAMES = 50;
    /**
     * Double-tap steps: below 2.5 a tap zooms to 2.5, below 5 it zooms to 5, and at 5 or more it
     * animates back to the initial matrix.
     */
    private static final float DOUBLE_CLICK_SCALE1 = 2.5f;
    private static final float DOUBLE_CLICK_SCALE2 = 5f;

    /**
     * Both spacings are pixel values from 10 dp and 20 dp, set in the constructor because they
     * depend on density. Travel past the first on either axis cancels a pending long press; a
     * second down must land within the second on both axes to count as a double tap.
     */
    private final float LONG_DOWN_CHECK_SPACING;

    private final int DOUBLE_CLICK_CHECK_SPACING;
    /**
     * Default upper scale limit; setMaxScale replaces the active limit held in mTouchScale.
     */
    static final float SCALE_MAX = 50f;

    protected GLRenderer mGLRenderer;
    protected MBCGLSurfaceView mGLSurfaceView;
    /**
     * Column-major matrix as used by android.opengl.Matrix, starting as identity; the getters read
     * only elements 0, 12 and 13.
     */
    private float[] mProjectionMatrix = new float[16];

    public final static int TOUCH_MODE_NONE = 0;
    public final static int TOUCH_MODE_LOCK = 1;
    public final static int TOUCH_MODE_DRAG = 2;
    public final static int TOUCH_MODE_ZOOM = 3;
    public final static int TOUCH_MODE_QUICK_ZOOM = 4;
    public final static int TOUCH_MODE_OPERATE = 5;
    public final static int TOUCH_MODE_LONG_CLICK = 6;

    @IntDef({TOUCH_MODE_NONE, TOUCH_MODE_LOCK, TOUCH_MODE_DRAG, TOUCH_MODE_ZOOM, TOUCH_MODE_QUICK_ZOOM, TOUCH_MODE_OPERATE, TOUCH_MODE_LONG_CLICK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TouchMode {
    }

    /**
     * Active upper scale limit: zoom damps further spreading above it and springBackAnim falls
     * back to it.
     */
    private float mTouchScale = SCALE_MAX;
    /**
     * Set while a double-tap zoom or double-tap return runs. doubleClickAnim, touchUpAnim and
     * springBackAnim's callbacks do nothing while either flag is set, and the reset animation
     * cancels itself once the zoom flag is set.
     */
    private boolean isInDoubleClickScaleAnim = false;
    private boolean isInDoubleClickOriAnim = false;
    /**
     * Built once and reused, so removeCallbacks receives the same instance that postDelayed
     * queued.
     */
    private Runnable mLongClickRunnable = null;
    /**
     * Becomes true when the pending long press is cancelled; a drag moves the image only after
     * that.
     */
    private boolean mIsLongClickEventCanceled = false;
    private OnGestureListener mOnGestureListener = null;

    /**
     * A TouchMode value; it decides what move does and whether a second finger starts a pinch.
     */
    protected int mTouchMode = 0;
    /**
     * Time of the last down that was not a double tap; both the double-tap window and the lock
     * window are measured from it.
     */
    protected long downTimes;

    /**
     * Last finger position in GL coordinates, advanced after each translate step so drag deltas
     * are incremental.
     */
    protected float xDownOpenGL = 0f;
    protected float yDownOpenGL = 0f;

    /**
     * Window-pixel position of the last non-double-tap down, the anchor for the long-press and
     * double-tap distance checks.
     */
    protected float xDown = 0f;
    protected float yDown = 0f;

    /**
     * Two-finger distance at the previous zoom step; each step scales by the new distance divided
     * by this one.
     */
    protected float oldDist = 1f;

    /**
     * Previous and current two-finger midpoints in GL coordinates. Their difference pans the image
     * during a pinch, and mid is also the pivot in springBackAnim.
     */
    protected PointF midStart = new PointF();
    protected PointF mid = new PointF();

    /**
     * Image corners as x, y, z, w after the last outCheck. The isLeftIn family reads them, so they
     * reflect whichever matrix was last passed to outCheck.
     */
    float[] leftBtmNew = new float[4];
    float[] rightBtmNew = new float[4];
    float[] leftTopNew = new float[4];
    float[] rightTopNew = new float[4];

    private OnScaleMoveListener listener;
    protected PointF mInitPointF;

    /**
     * The renderer is read from the view here, so the view must be non-null.
     */
    public MBCGLTouchListener(MBCGLSurfaceView glSurfaceView) {
        mGLSurfaceView = glSurfaceView;
        mGLRenderer = mGLSurfaceView.getGLRenderer();
        LONG_DOWN_CHECK_SPACING = DensityUtils.dip2px(10f);

        DOUBLE_CLICK_CHECK_SPACING = DensityUtils.dip2px(20f);

        Matrix.setIdentityM(mProjectionMatrix, 0);
    }

    /**
     * Removing the callback stops a pending long press; the flag is set even when nothing was
     * posted, which lets move start translating.
     */
    private void cancelLongClickEvent() {
        if (mGLSurfaceView != null && mLongClickRunnable != null) {
            mGLSurfaceView.removeCallbacks(mLongClickRunnable);
        }
        mIsLongClickEventCanceled = true;
    }

    /**
     * Requires pointer id 1 to exist and at least two pointers to be down.
     */
    private boolean checkHas2Point(MotionEvent event) {
        return !(event.findPointerIndex(1) == -1 || event.getPointerCount() <= 1);
    }

    /**
     * At scale 5 or more this returns to the initial matrix. Otherwise it zooms around the tap
     * point, first clamped into the image's span of transX ± scale × width ratio (and likewise
     * vertically), so a tap beside the image zooms around its nearest edge.
     */
    private void doubleClickAnim() {
        if (isInDoubleClickScaleAnim || isInDoubleClickOriAnim) return;
        float targetTransX = 0;
        float targetTransY = 0;
        if (getScale() >= DOUBLE_CLICK_SCALE2) {
            doubleClickOriAnim();
        } else {
            targetTransX = xDownOpenGL;
            targetTransY = yDownOpenGL;
            if (targetTransX > getScale() * getImgRatioWith() + getTransX()) {
                targetTransX = getScale() * getImgRatioWith() + getTransX();
            }
            if (targetTransX < -getScale() * getImgRatioWith() + getTransX()) {
                targetTransX = -getScale() * getImgRatioWith() + getTransX();
            }
            if (targetTransY > getScale() * getImgRatioHeight() + getTransY()) {
                targetTransY = getScale() * getImgRatioHeight() + getTransY();
            }
            if (targetTransY < -getScale() * getImgRatioHeight() + getTransY()) {
                targetTransY = -getScale() * getImgRatioHeight() + getTransY();
            }
            doubleClickScaleAnim(targetTransX, targetTransY);
        }
    }

    private void doubleClickOriAnim() {
        isInDoubleClickOriAnim = true;
        anim2InitialStatus(null);
    }

    /**
     * Animates to the next zoom step while keeping the GL point (x, y) fixed on screen.
     */
    private void doubleClickScaleAnim(final float x, final float y) {
        isInDoubleClickScaleAnim = true;
        ValueAnimatorAdapter.create().setAnimatorListener(new ValueAnimatorAdapter.AnimatorListener() {
            private float startScale;
            private float startTransX;
            private float startTransY;
            private float endScale;
            private float endTransX;
            private float endTransY;

            @Override
            public void onStart() {
                startTransX = getTransX();
                startTransY = getTransY();
                startScale = getScale();
                endScale = 1f;
                if (startScale < DOUBLE_CLICK_SCALE1) {
                    endScale = DOUBLE_CLICK_SCALE1;
                } else if (startScale < DOUBLE_CLICK_SCALE2) {
                    endScale = DOUBLE_CLICK_SCALE2;
                }
                // The image coordinate under x is (x − startTransX) / startScale; solving endScale
                // × that + endTransX = x gives this. From scale 1, translation 0 and x = 0.4,
                // zooming to 2.5 gives endTransX = 0.4 − 0.4 × 2.5 = −0.6.
                endTransX = x - (x - startTransX) / startScale * endScale;
                endTransY = y - (y - startTransY) / startScale * endScale;

            }

            @Override
            public void onEnd() {
                // Writing the exact end values removes any gap left by the last fraction before
                // the flag is cleared.
                setScale(endScale);
                setTransX(endTransX);
                setTransY(endTransY);
                scaleChange();
                requestChange();
                isInDoubleClickScaleAnim = false;
            }

            @Override
            public void onUpdate(float fraction) {
                setScale(startScale + (endScale - startScale) * fraction);
                setTransX(startTransX + (endTransX - startTransX) * fraction);
                setTransY(startTransY + (endTransY - startTransY) * fraction);
                requestChange();
            }
        }).start();
    }

    /**
     * Measured against the previous down, so the second tap must come within 300 ms and within the
     * double-click spacing on each axis.
     */
    private boolean isDoubleClick(final float x, final float y) {
        return isInDoubleClickTime() && Math.abs(xDown - x) < DOUBLE_CLICK_CHECK_SPACING &&
                Math.abs(yDown - y) < DOUBLE_CLICK_CHECK_SPACING;
    }

    private boolean isInDoubleClickTime() {
        return System.currentTimeMillis() - downTimes < DOUBLE_POINT_DOWN_INTERVAL;
    }

    /**
     * Leaves point unchanged when fewer than two pointers are down.
     */
    private void midPointAndMappingGL(PointF point, MotionEvent event) {
        if (!checkHas2Point(event)) {
            return;
        }
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        point.set(xMappingGL(x), yMappingGL(y));
    }

    /**
     * Without a view or gesture listener nothing is posted, and the cancelled flag keeps its
     * previous value.
     */
    private void postLongClickEvent() {
        if (mGLSurfaceView == null || mOnGestureListener == null) return;
        if (mLongClickRunnable == null) {
            mLongClickRunnable = new Runnable() {
                @Override
                public void run() {
                    // Long-click mode stops move from dragging or zooming and makes pointerDown
                    // ignore a second finger until up.
                    mOnGestureListener.longClickStart();
                    mTouchMode = TOUCH_MODE_LONG_CLICK;
                }
            };
        }
        mGLSurfaceView.postDelayed(mLongClickRunnable, LONG_DOWN_INTERVAL);
        mIsLongClickEventCanceled = false;
    }

    /**
     * Called after every matrix edit; the scale/move listener receives a null event from here.
     */
    private void requestChange() {
        if (mGLSurfaceView != null && mGLRenderer != null) {
            final float[] matrixSnapshot = mProjectionMatrix.clone();
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // The renderer is handed a copy taken on the calling thread, so it sees the
                    // values the matrix held when the change was requested.
                    mGLRenderer.mappingMatrix(matrixSnapshot);
                    mGLSurfaceView.requestRender();
                }
            });
        }
        if (listener != null) {
            listener.onScaleAndMove(null);
        }
    }

    /**
     * Writes x and y scale together, so both axes share one factor.
     */
    private void setScale(float scale) {
        mProjectionMatrix[0] = scale;
        mProjectionMatrix[5] = scale;
    }

    private void setTransX(float position) {
        mProjectionMatrix[12] = position;
    }

    private void setTransY(float position) {
        mProjectionMatrix[13] = position;
    }

    /**
     * Distance in window pixels between pointer indices 0 and 1, or 0 with fewer than two
     * pointers.
     */
    private float spacing(MotionEvent event) {
        if (!checkHas2Point(event)) {
            return 0;
        }
        return (float) Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)) + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
    }

    /**
     * Corrects the image after a release above the initial scale. A scale over mTouchScale is
     * brought down to it around mid, then each axis is shifted so no edge leaves a gap the image
     * could cover.
     */
    private void springBackAnim(final Runnable asyAnimEndRunnable) {
        float targetTransX;
        float targetTransY;
        float targetScale = mTouchScale;

        targetTransX = getTransX();
        targetTransY = getTransY();

        // The target translation keeps mid fixed, as in the double-tap formula. outCheck on the
        // temporary matrix refreshes the corner arrays for the target state rather than the
        // current one.
        if (getScale() > mTouchScale) {
            targetTransX = mid.x - (mid.x - getTransX()) / getScale() * mTouchScale;
            targetTransY = mid.y - (mid.y - getTransY()) / getScale() * mTouchScale;
            float[] temp = new float[16];
            Matrix.setIdentityM(temp, 0);
            temp[0] = mTouchScale;
            temp[5] = mTouchScale;
            temp[12] = targetTransX;
            temp[13] = targetTransY;
            outCheck(temp);
        } else {
            targetScale = getScale();
            // Within the limit and with no corner outside the bounds, nothing moves, so the
            // callbacks run at once.
            if (!outCheck(mProjectionMatrix)) {
                if (asyAnimEndRunnable != null) {
                    asyAnimEndRunnable.run();
                }
                scaleBackAnimFinish();
                return;
            }
        }
        float finalTransX = targetTransX;
        float finalTransY = targetTransY;
        // Treats the image as spanning transX ± width ratio × scale against the view's −1 to 1.
        // With both edges inside, it is narrower and returns to the initial translation. With only
        // the right edge inside and a wider image, 1 − ratio × scale puts that edge at 1; ratio 1
        // and scale 1.5 give −0.5.
        if (isLeftIn() && isRightIn()) {
            finalTransX = mGLSurfaceView.getInitTransX();
        } else if (isRightIn()) {
            //最右移位置=相对坐标的1-放大后的图片长度
            if (getImgRatioWith() * targetScale > 1) {
                finalTransX = 1 - getImgRatioWith() * targetScale;
            } else {
                finalTransX = mGLSurfaceView.getInitTransX();
            }
        } else if (isLeftIn()) {
            if (getImgRatioWith() * targetScale > 1) {
                finalTransX = getImgRatioWith() * targetScale - 1;
            } else {
                finalTransX = mGLSurfaceView.getInitTransX();
            }
        }

        // Same rule vertically between the bottom and top bounds, comparing the full height 2 ×
        // scale × height ratio with the bound span. A bottom gap aligns the bottom edge to the
        // bottom bound, and a top gap aligns the top edge to the top bound.
        if (isTopIn() && isBtmIn()) {
            finalTransY = mGLSurfaceView.getInitTransY();
        } else if (isBtmIn()) {
            if (2 * targetScale * getImgRatioHeight() > mGLSurfaceView.getTopBound() - mGLSurfaceView.getBottomBound()) {
                finalTransY = getImgRatioHeight() * targetScale + mGLSurfaceView.getBottomBound();
            } else {
                finalTransY = mGLSurfaceView.getInitTransY();
            }
        } else if (isTopIn()) {
            if (2 * targetScale * getImgRatioHeight() > mGLSurfaceView.getTopBound() - mGLSurfaceView.getBottomBound()) {
                finalTransY = mGLSurfaceView.getTopBound() - getImgRatioHeight() * targetScale;
            } else {
                finalTransY = mGLSurfaceView.getInitTransY();
            }
        }
        final float realTargetScale = targetScale;
        final float realTargetX = finalTransX;
        final float realTargetY = finalTransY;
        final float startScale = getScale();
        final float startTransX = getTransX();
        final float startTransY = getTransY();
        // No animator is started when the target already equals the current state.
        if (startScale == targetScale && startTransX == finalTransX && startTransY == finalTransY) {
            scaleBackAnimFinish();
            return;
        }
        final ValueAnimatorAdapter animatorAdapter = ValueAnimatorAdapter.create();
        animatorAdapter.setUpdateEvent(new ValueAnimatorAdapter.IAnimatorFloatEvent() {
            @Override
            public void onExecute(float percent) {
                // Once a double-tap animation owns the matrix, this animation stops writing to it,
                // and its end callback skips everything too.
                if (isInDoubleClickScaleAnim || isInDoubleClickOriAnim) return;
                if (startScale != realTargetScale) {
                    setScale(startScale + (realTargetScale - startScale) * percent);
                }
                if (startTransX != realTargetX) {
                    setTransX(startTransX + (realTargetX - startTransX) * percent);
                }
                if (startTransY != realTargetY) {
                    setTransY(startTransY + (realTargetY - startTransY) * percent);
                }
                requestChange();

            }
        }).setEndEvent(new ValueAnimatorAdapter.IAnimatorVoidEvent() {
            @Override
            public void onExecute() {
                if (isInDoubleClickScaleAnim || isInDoubleClickOriAnim) return;
                setScale(realTargetScale);
                setTransX(realTargetX);
                setTransY(realTargetY);
                scaleChange();
                scaleBackAnimFinish();
                requestChange();
                if (asyAnimEndRunnable != null){
                    asyAnimEndRunnable.run();
                }
            }
        }).start();
    }

    /**
     * 回弹并降低到原始比例
     */
    public void anim2InitialStatus(final Runnable runnable) {
        // Exact scale 1 and zero translation count as already initial; the return flag is cleared
        // here because no animation end will clear it.
        if (isImgProjectionOri()) {
            if (runnable != null) {
                runnable.run();
            }
            isInDoubleClickOriAnim = false;
            scaleBackAnimFinish();
            return;
        }
        anim2TargetMatrix(mGLSurfaceView.getInitMatrix(), runnable, TURN_COLOR_NONE);
    }

    public void anim2TargetMatrix(@NonNull float[] targetMatrix, final Runnable runnable, int turnColor) {
        anim2TargetMatrix(targetMatrix, runnable, turnColor, 150);
    }

    /**
     * A double tap is ignored while pinching. Otherwise this down records the anchor for the drag,
     * double-tap and long-press checks and starts a drag.
     */
    protected void down(MotionEvent event) {
        if (isDoubleClick(event.getX(), event.getY()) && mTouchMode != TOUCH_MODE_ZOOM) {
            doubleClickAnim();
            // NONE keeps move from dragging during the double-tap animation, and no long press is
            // posted.
            mTouchMode = TOUCH_MODE_NONE;
        } else {
            xDown = event.getX();
            yDown = event.getY();
            xDownOpenGL = xMappingGL(event.getX());
            yDownOpenGL = yMappingGL(event.getY());
            downTimes = System.currentTimeMillis();
            mTouchMode = TOUCH_MODE_DRAG;
            postLongClickEvent();
        }
    }

    protected int getHeight() {
        return mGLSurfaceView != null ? mGLSurfaceView.getHeight() : 0;
    }

    /**
     * Reciprocal of the renderer's height scale, or 1 without a renderer; doubleClickAnim and
     * springBackAnim use it as the image's half extent in GL units at scale 1.
     */
    public float getImgRatioHeight() {
        return mGLRenderer != null ? 1 / mGLRenderer.getScaleHeight() : 1;
    }

    public float getImgRatioWith() {
        return mGLRenderer != null ? 1 / mGLRenderer.getScaleWidth() : 1;
    }

    protected int getLeft() {
        return mGLSurfaceView != null ? mGLSurfaceView.getLeft() : 0;
    }

    public float getScale() {
        return mProjectionMatrix[0];
    }

    protected int getTop() {
        return mGLSurfaceView != null ? mGLSurfaceView.getTop() : 0;
    }

    public float getTransX() {
        return mProjectionMatrix[12];
    }

    public float getTransY() {
        return mProjectionMatrix[13];
    }

    protected int getWidth() {
        return mGLSurfaceView != null ? mGLSurfaceView.getWidth() : 0;
    }

    /**
     * Each edge check reads the corner arrays from the last outCheck; an edge counts as in when it
     * sits inside the bounds and leaves a gap.
     */
    public boolean isBtmIn() {
        return leftBtmNew[1] > mGLSurfaceView.getBottomBound();
    }

    /**
     * Uses exact float comparison, so a matrix only close to identity does not count.
     */
    public boolean isImgProjectionOri() {
        return getScale() == 1 && getTransX() == 0 && getTransY() == 0;
    }

    protected boolean isInLockTime() {
        return System.currentTimeMillis() - downTimes < POINT_DOWN_INTERVAL;
    }

    public boolean isLeftIn() {
        return leftBtmNew[0] > -1;
    }

    public boolean isRightIn() {
        return rightTopNew[0] < 1;
    }

    public boolean isTopIn() {
        return rightTopNew[1] < mGLSurfaceView.getTopBound();
    }

    /**
     * A drag moves the image only after the finger leaves the long-press radius. On that first
     * crossing the GL anchor jumps to the current point, so the travel made while waiting is not
     * applied. In long-click or none mode nothing moves, but the listener still hears every move.
     */
    protected void move(MotionEvent event) {
        if (mTouchMode == TOUCH_MODE_DRAG) {
            if (!mIsLongClickEventCanceled && (Math.abs(xDown - event.getX()) > LONG_DOWN_CHECK_SPACING
                    || Math.abs(yDown - event.getY()) > LONG_DOWN_CHECK_SPACING)) {
                cancelLongClickEvent();
                xDownOpenGL = xMappingGL(event.getX());
                yDownOpenGL = yMappingGL(event.getY());
            }
            if (mIsLongClickEventCanceled) {
                translate(event);
            }
        } else if (mTouchMode == TOUCH_MODE_ZOOM || mTouchMode == TOUCH_MODE_QUICK_ZOOM) {
            zoom(event);
        }
        if (listener != null)
            listener.onScaleAndMove(event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The mask strips the pointer index bits so second-finger down and up events match their
        // cases. Returning true consumes every event, so the view keeps delivering the rest of the
        // gesture.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                down(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerUp();
                break;
            case MotionEvent.ACTION_MOVE:
                move(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                up(event);
                break;
        }
        return true;
    }

    /**
     * Maps the renderer's adjusted cube corners through projMatrix and stores them in the shared
     * corner arrays. It reports whether any corner lies outside x −1 to 1 or outside y between the
     * view's bottom and top bounds, falling back to the static cube without a renderer.
     */
    public boolean outCheck(float[] projMatrix) {
        float[] RAW_CUBE = GLRenderer.CUBE;
        if (mGLRenderer != null) {
            RAW_CUBE = mGLRenderer.getAdjustCube();
        }
        //实际渲染的左下角位置
        float[] startLeftBtm = new float[]{RAW_CUBE[0], RAW_CUBE[1], 0, 1};
        //实际渲染的右下角位置
        float[] startRightBtm = new float[]{RAW_CUBE[2], RAW_CUBE[3], 0, 1};
        //实际渲染的左上角位置
        float[] startLeftTop = new float[]{RAW_CUBE[4], RAW_CUBE[5], 0, 1};
        //实际渲染的右上角位置
        float[] startRightTop = new float[]{RAW_CUBE[6], RAW_CUBE[7], 0, 1};
        // Corners carry w = 1, so the translation in elements 12 and 13 is applied.
        Matrix.multiplyMV(leftBtmNew, 0, projMatrix, 0, startLeftBtm, 0);
        Matrix.multiplyMV(rightBtmNew, 0, projMatrix, 0, startRightBtm, 0);
        Matrix.multiplyMV(leftTopNew, 0, projMatrix, 0, startLeftTop, 0);
        Matrix.multiplyMV(rightTopNew, 0, projMatrix, 0, startRightTop, 0);
        boolean leftBtmNewOut = leftBtmNew[0] < -1 || leftBtmNew[1] < mGLSurfaceView.getBottomBound();
        boolean rightBtmNewOut = rightBtmNew[0] > 1 || rightBtmNew[1] < mGLSurfaceView.getBottomBound();
        boolean leftTopNewOut = leftTopNew[0] < -1 || leftTopNew[1] > mGLSurfaceView.getTopBound();
        boolean rightTopNewOut = rightTopNew[0] > 1 || rightTopNew[1] > mGLSurfaceView.getTopBound();
        return leftBtmNewOut || rightBtmNewOut || leftTopNewOut || rightTopNewOut;
    }

    /**
     * A second finger during a long press is ignored. Otherwise it starts a pinch from the current
     * distance and midpoint and cancels the pending long press.
     */
    protected void pointerDown(MotionEvent event) {
        if (mTouchMode == TOUCH_MODE_LONG_CLICK) {
            return;
        }
        mTouchMode = TOUCH_MODE_ZOOM;
        zoomPre(event);
        cancelLongClickEvent();
    }

    /**
     * After dropping to NONE, the finger still down neither zooms nor drags until a new down.
     */
    protected void pointerUp() {
        if (mTouchMode == TOUCH_MODE_ZOOM || mTouchMode == TOUCH_MODE_QUICK_ZOOM) {
            mTouchMode = TOUCH_MODE_NONE;
        }
    }

    protected void requestRender() {
        if (mGLSurfaceView != null)
            mGLSurfaceView.requestRender();
    }

    /**
     * Jumps to the initial matrix without animating.
     */
    public void reset2InitialStatus() {
        GLMatrixUtils.copy(mGLSurfaceView.getInitMatrix(), mProjectionMatrix);
        scaleChange();
        requestChange();
    }

    /**
     * Shifts the projection vertically by the GL y of initPoint; dividing by scale makes
     * translation change by two thirds of that y at any zoom.
     */
    public void setInitPosition(PointF initPoint){
        if (initPoint == null) return;
        mInitPointF = initPoint;
        float initPositionX = xMappingGL(mInitPointF.x);
        float initPositionY = yMappingGL(mInitPointF.y);
        Matrix.translateM(mProjectionMatrix, 0,
                0,
                initPositionY / getScale() *
                        MOVE_MODULUS,
                0);
        requestChange();
    }

    public void setMaxScale(float scale){
        mTouchScale = scale;
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        mOnGestureListener = onGestureListener;
    }

    public void setOnScaleAndMoveListener(OnScaleMoveListener l){
        this.listener = l;
    }

    /**
     * Adopts the caller's array itself, so edits made here and by the caller act on the same
     * matrix; null is ignored.
     */
    public void setProjectionMatrix(float[] matrix) {
        if (matrix != null) {
            this.mProjectionMatrix = matrix;
        }
    }

    /**
     * Hook run when a release or return animation finishes or is not needed; empty here.
     */
    protected void scaleBackAnimFinish(){
    }

    /**
     * With a listener, it is notified with a null event once the release animation settles.
     */
    protected void touchUpAnim() {
        if (listener != null){
            touchUpAnim(() -> listener.onScaleAndMove(null));
        }else{
            touchUpAnim(null);
        }
    }

    /**
     * Matrix.translateM multiplies the offset by the current scale, so dividing by getScale makes
     * the image follow two thirds of the finger at any zoom. At scale 2, a 0.3 move passes 0.1 and
     * changes transX by 0.2.
     */
    protected void translate(MotionEvent event) {
        float xNew = xMappingGL(event.getX());
        float yNew = yMappingGL(event.getY());

        Matrix.translateM(mProjectionMatrix, 0,
                (xNew - xDownOpenGL) / getScale() *
                        MOVE_MODULUS,
                (yNew - yDownOpenGL) / getScale() *
                        MOVE_MODULUS,
                0);
        xDownOpenGL = xNew;
        yDownOpenGL = yNew;
        requestChange();
    }

    /**
     * scaleChange runs before the release animation starts, and the long-click mode is checked
     * before it is reset to NONE at the end.
     */
    protected void up(final MotionEvent event) {
        scaleChange();
        touchUpAnim();
        if (mOnGestureListener != null && mTouchMode == TOUCH_MODE_LONG_CLICK) {
            mOnGestureListener.longClickStop();
        }
        if (listener != null)
            listener.onScaleAndMove(event);
        cancelLongClickEvent();
        mTouchMode = TOUCH_MODE_NONE;
    }

    /**
     * Window pixels to GL: x 0 maps to −1 and the full width maps to 1, so x 270 on a 1080-wide
     * view gives −0.5.
     */
    public float xMappingGL(float xWindow) {
        return xWindow / (float) getWidth() * 2.0f - 1.0f;
    }

    /**
     * Inverse of xMappingGL, giving 0 to 1.
     */
    protected float xMappingNormal(float xGL) {
        return (xGL + 1.0f) / 2.0f;
    }

    /**
     * Flipped: window y 0 (top) maps to 1 and the full height maps to −1.
     */
    protected float yMappingGL(float yWindow) {
        return 1.0f - yWindow / (float) getHeight() * 2.0f;
    }

    protected float yMappingNormal(float yGL) {
        return (1.0f - yGL) / 2.0f;
    }

    /**
     * One pinch step: scales by newDist / oldDist with damping past the limits, pans by the
     * midpoint's motion, then rewrites the translation so the current midpoint stays fixed while
     * scaling.
     */
    protected void zoom(MotionEvent event) {
        if (!checkHas2Point(event)) {
            return;
        }
        float oldScale = getScale();

        float newDist = spacing(event);

        float scale = newDist / oldDist;
        // Below scale 1 while pinching in, or above mTouchScale while spreading, only a quarter of
        // the step applies; a raw 1.2 above the limit becomes 1.2 − 0.2 × 0.75 = 1.05.
        if (getScale() < 1 && newDist < oldDist) {
            scale += (1 - scale) * SCALE_MODULUS;
        } else if (getScale() > mTouchScale && newDist > oldDist) {
            scale -= (scale - 1) * SCALE_MODULUS;
        }

        oldDist = newDist;
        // scaleM scales elements 0 and 5 but leaves the translation, which the following steps
        // set.
        Matrix.scaleM(mProjectionMatrix, 0, scale, scale, 0);
        midPointAndMappingGL(mid, event);
        float midDX = mid.x - midStart.x;
        float midDY = mid.y - midStart.y;
        midStart.x = mid.x;
        midStart.y = mid.y;
        Matrix.translateM(mProjectionMatrix, 0,
                midDX / getScale()  * MOVE_MODULUS,
                midDY / getScale() *  MOVE_MODULUS,
                0);
        //这个地方的逻辑是，双指缩放的时候原接口的两指中心点会随着图片渲染时的进行不停偏移，故做一次补偿性的移动
        float scaleTOffsetX = mid.x - (mid.x - getTransX()) / oldScale * getScale();
        float scaleTOffsetY = mid.y - (mid.y - getTransY()) / oldScale * getScale();
        // Pivot formula using the scale before this step: with mid.x 0.5, transX 0, old scale 1
        // and new scale 2, transX becomes 0.5 − 0.5 × 2 = −0.5.
        setTransX(scaleTOffsetX);
        setTransY(scaleTOffsetY);
        requestChange();

    }

    /**
     * Records the starting midpoint and distance; with fewer than two pointers both keep their
     * earlier values.
     */
    protected void zoomPre(MotionEvent event) {
        midPointAndMappingGL(midStart, event);
        if (!checkHas2Point(event)) {
            return;
        }
        oldDist = spacing(event);
    }

    /**
     * Hook run after a scale change is committed; empty here.
     */
    protected void scaleChange() {

    }

    /**
     * Moves scale and translation linearly from the current matrix to targetMatrix, optionally
     * fading the renderer background. At the end it copies the whole target matrix in and
     * refreshes the corner arrays. When scale and translation already match, only runnable runs.
     */
    public void anim2TargetMatrix(@NonNull final float[] targetMatrix, final Runnable runnable, @TurnColor final int turnColor, final int duration) {

        final float startScaleValue = getScale();
        final float startTranslateX = getTransX();
        final float startTranslateY = getTransY();
        final float targetScale = GLMatrixUtils.getScale(targetMatrix);
        final float targetGluX = GLMatrixUtils.getTransX(targetMatrix);
        final float targetGluY = GLMatrixUtils.getTransY(targetMatrix);
        if (startScaleValue == targetScale && startTranslateX == targetGluX && startTranslateY == targetGluY) {
            if (runnable != null){
                runnable.run();
            }
            return;
        }

        final ValueAnimatorAdapter resetAnim = ValueAnimatorAdapter.create();
        resetAnim.setDuration(duration);
        resetAnim.setAnimatorListener(new ValueAnimatorAdapter.AnimatorListener() {
            float startBgR = 0;
            float startBgG = 0;
            float startBgB = 0;
            float targetBgR = 0;
            float targetBgG = 0;
            float targetBgB = 0;
            @Override
            public void onStart() {
                // Start colours are read when the animation starts, not when it is built.
                if (turnColor != TURN_COLOR_NONE) {
                    startBgR = mGLRenderer.getBgColorR();
                    startBgG = mGLRenderer.getBgColorG();
                    startBgB = mGLRenderer.getBgColorB();
                }
            }

            @Override
            public void onUpdate(float fraction) {
                setScale(startScaleValue + (targetScale - startScaleValue) * fraction);
                setTransX(startTranslateX + (targetGluX - startTranslateX) * fraction);
                setTransY(startTranslateY + (targetGluY - startTranslateY) * fraction);
                if (turnColor != TURN_COLOR_NONE){
                    mGLRenderer.setBackgroundColor(
                            startBgR + (targetBgR - startBgR) * fraction,
                            startBgG + (targetBgG - startBgG) * fraction,
                            startBgB + (targetBgB - startBgB) * fraction
                    );
                }
                requestChange();
                // A double-tap zoom starting mid-animation cancels this one so the two do not both
                // drive the matrix.
                if (isInDoubleClickScaleAnim) {
                    resetAnim.cancel();
                }
            }

            @Override
            public void onEnd() {
                GLMatrixUtils.copy(targetMatrix, mProjectionMatrix);
                if (turnColor != TURN_COLOR_NONE){
                    mGLRenderer.setBackgroundColor(targetBgR, targetBgG, targetBgB);
                }
                scaleChange();
                scaleBackAnimFinish();
                requestChange();
                // Refreshes the corner arrays so the edge checks match the final matrix.
                outCheck(mProjectionMatrix);
                if (runnable != null) {
                    runnable.run();
                }
                // Ends the double-tap return begun by doubleClickOriAnim.
                isInDoubleClickOriAnim = false;
            }
        }).start();
    }

    /**
     * At or below the view's initial scale the image returns to the initial matrix; above it,
     * springBackAnim corrects overshoot and gaps. Nothing happens while a double-tap animation
     * runs, since that animation sets the final state.
     */
    public void touchUpAnim(final Runnable runnable) {
        if (isInDoubleClickScaleAnim || isInDoubleClickOriAnim) {
            return;
        }
        if (getScale() <= mGLSurfaceView.getInitScale()) {
            anim2InitialStatus(runnable);
        } else {
            springBackAnim(runnable);
        }
    }

    public interface OnGestureListener {
        /***
         * 长按开始时触发
         */
        void longClickStart();

        /***
         * 长按生效后，松开手指时触发
         */
        void longClickStop();
    }

    /**
     * requestChange and touchUpAnim call it with a null event, while move and up pass their
     * MotionEvent.
     */
    public interface OnScaleMoveListener {
        /**
         * 任何重绘事件都会触发
         */
        void onScaleAndMove(MotionEvent event);
    }


    /**
     * Only TURN_COLOR_NONE is told apart here; any other value fades the background in
     * anim2TargetMatrix.
     */
    @IntDef({TURN_COLOR_NONE, TURN_COLOR_MAIN, TURN_COLOR_SUB, TURN_COLOR_AI_BACKGROUND, TURN_COLOR_BLACK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TurnColor{}

    public static final int TURN_COLOR_NONE = 0;
    public static final int TURN_COLOR_MAIN = 1;
    public static final int TURN_COLOR_SUB = 2;
    public static final int TURN_COLOR_AI_BACKGROUND = 3;
    public static final int TURN_COLOR_BLACK = 4;
}
