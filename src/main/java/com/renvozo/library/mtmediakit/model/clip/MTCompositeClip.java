/*
 * Clip type that composes other content into a buffer, so it is given a fixed path marker instead
 * of a source file. It adds a flag for running back effects inside the composite buffer and a
 * clear colour, and it extends the model comparison with its own equals.
 */
package com.renvozo.library.mtmediakit.model.clip;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;
import com.renvozo.library.mtmediakit.utils.ObjectUtils;

import zc.MTCompositeDefaults;

@Keep
public class MTCompositeClip extends MTSingleMediaClip {
    public static final String TAG = "MTCompositeClip";

    private boolean mApplyBackEffectInsideCompositeBuffer = false;
    private int mClearColor = MTCompositeDefaults.DEFAULT_CLEAR_COLOR;

    public MTCompositeClip() {
        this(TAG);
    }

    /**
     * Subclasses pass their own tag here and may overwrite mType afterwards.
     */
    protected MTCompositeClip(String className) {
        super(className);
        mType = MTMediaClipType.TYPE_COMPOSITE;
        mPath = "NO_NEED_CONFIG_PATH";
    }

    /**
     * 特效是否在合成纹理内部执行
     */
    public boolean getApplyBackEffectInsideCompositeBuffer() {
        return mApplyBackEffectInsideCompositeBuffer;
    }

    public void setApplyBackEffectInsideCompositeBuffer(boolean apply) {
        mApplyBackEffectInsideCompositeBuffer = apply;
    }

    public int getClearColor() {
        return mClearColor;
    }

    public void setClearColor(int clearColor) {
        mClearColor = clearColor;
    }

    @Override
    public boolean equalsModelData(Object o) {
        // Both the inherited model comparison and equals must pass; equals checks the class first,
        // so objects of different types fail there.
        if (!super.equalsModelData(o)) return false;
        return equals(o);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MTCompositeClip that = (MTCompositeClip) o;
        // Compares only the back-effect flag and leaves mClearColor out; hashCode hashes the same
        // single field, so the two stay consistent.
        return mApplyBackEffectInsideCompositeBuffer == that.mApplyBackEffectInsideCompositeBuffer;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hash(mApplyBackEffectInsideCompositeBuffer);
    }
}
