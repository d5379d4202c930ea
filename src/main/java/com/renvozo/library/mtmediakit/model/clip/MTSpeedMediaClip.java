package com.renvozo.library.mtmediakit.model.clip;

import android.graphics.RectF;
import android.renderscript.Matrix4f;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.constants.MTMediaClipSpeedMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A clip that can play at another speed (a standard speed or a speed curve) and be deformed
 * (scissor, shape, size and viewport) on the canvas.
 */
@Keep
public class MTSpeedMediaClip extends MTSingleMediaClip {
    private MTMediaClipSpeedMode mSpeedMode = MTMediaClipSpeedMode.MT_MEDIA_CLIP_SPEED_MODE_NONE;
    private float mStandardSpeedValue = 1f;
    private List<Float> mCurveSpeedTimes = new ArrayList<>();
    private List<Float> mCurveSpeedValues = new ArrayList<>();
    private int mAudioTimescaleMode;
    private float mShowWidth;
    private float mShowHeight;
    private float mScissorRatio;
    private Matrix4f mDeformationMatrix = new Matrix4f();
    private Matrix4f mAppliedDeformationMatrix;
    private RectF mDeformationScissor = new RectF(0f, 0f, 1f, 1f);
    private float mDeformationVerticalShape;
    private float mDeformationHorizontalShape;
    private float mDeformationCenterShape;
    private float mDeformationSizeWidth;
    private float mDeformationSizeHeight;
    private float mDeformationViewportWidth;
    private float mDeformationViewportHeight;
    private int mDeformationZOrder;

    protected MTSpeedMediaClip(String className) {
        super(className);
    }

    public MTMediaClipSpeedMode getSpeedMode() {
        return mSpeedMode;
    }

    public void setSpeedMode(MTMediaClipSpeedMode mode) {
        mSpeedMode = mode;
    }

    public float getStandardSpeedValue() {
        return mStandardSpeedValue;
    }

    public void setStandardSpeedValue(float speed) {
        mStandardSpeedValue = speed;
        mSpeedMode = MTMediaClipSpeedMode.MT_MEDIA_CLIP_SPEED_MODE_STANDARD;
    }

    public List<Float> getCurveSpeedTimes() {
        return mCurveSpeedTimes;
    }

    public List<Float> getCurveSpeedValues() {
        return mCurveSpeedValues;
    }

    public void setCurveSpeed(List<Float> times, List<Float> values) {
        mCurveSpeedTimes = times;
        mCurveSpeedValues = values;
        mSpeedMode = MTMediaClipSpeedMode.MT_MEDIA_CLIP_SPEED_MODE_CURVE;
    }

    public int getAudioTimescaleMode() {
        return mAudioTimescaleMode;
    }

    public void setAudioTimescaleMode(int mode) {
        mAudioTimescaleMode = mode;
    }

    /** At a standard speed the clip plays its duration divided by the speed. */
    @Override
    public long getPlayDuration() {
        if (mSpeedMode == MTMediaClipSpeedMode.MT_MEDIA_CLIP_SPEED_MODE_STANDARD && mStandardSpeedValue > 0) {
            return (long) (getDuration() / mStandardSpeedValue);
        }
        return getDuration();
    }

    /** The shown size after a crop (setShowWidthAndHeight); the clip's own size until one is set. */
    @Override
    public float getShowWidth() {
        return mShowWidth > 0 ? mShowWidth : super.getShowWidth();
    }

    @Override
    public float getShowHeight() {
        return mShowHeight > 0 ? mShowHeight : super.getShowHeight();
    }

    public void setShowWidthAndHeight(float width, float height) {
        mShowWidth = width;
        mShowHeight = height;
    }

    public float getScissorRatio() {
        return mScissorRatio;
    }

    public void setScissorRatio(float ratio) {
        mScissorRatio = ratio;
    }

    public Matrix4f getDeformationMatrix() {
        return mDeformationMatrix;
    }

    public RectF getDeformationScissor() {
        return mDeformationScissor;
    }

    public float getDeformationVerticalShape() {
        return mDeformationVerticalShape;
    }

    public float getDeformationHorizontalShape() {
        return mDeformationHorizontalShape;
    }

    public float getDeformationCenterShape() {
        return mDeformationCenterShape;
    }

    public float getDeformationSizeWidth() {
        return mDeformationSizeWidth;
    }

    public float getDeformationSizeHeight() {
        return mDeformationSizeHeight;
    }

    public float getDeformationViewportWidth() {
        return mDeformationViewportWidth;
    }

    public float getDeformationViewportHeight() {
        return mDeformationViewportHeight;
    }

    public int getDeformationZOrder() {
        return mDeformationZOrder;
    }

    /** Sets the deformation to the clip's own size: no scissor, no shape, identity matrix. */
    @Override
    public void initDeformation() {
        mDeformationMatrix = new Matrix4f();
        mDeformationScissor = new RectF(0f, 0f, 1f, 1f);
        mDeformationVerticalShape = 0f;
        mDeformationHorizontalShape = 0f;
        mDeformationCenterShape = 0f;
        mDeformationSizeWidth = getWidth();
        mDeformationSizeHeight = getHeight();
        mDeformationViewportWidth = getWidth();
        mDeformationViewportHeight = getHeight();
        mAppliedDeformationMatrix = null;
    }

    /** True once per change of the matrix: the caller then applies it. */
    @Override
    public boolean checkDeformationMatrixChange() {
        float[] now = mDeformationMatrix.getArray();
        if (mAppliedDeformationMatrix != null && java.util.Arrays.equals(now, mAppliedDeformationMatrix.getArray())) {
            return false;
        }
        mAppliedDeformationMatrix = new Matrix4f(now.clone());
        return true;
    }
}
