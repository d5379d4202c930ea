/*
 * Page variant of the composite clip, with outer and inner border widths and a fill-placeholder
 * flag. Its equals and hashCode use only these three fields.
 */
package com.renvozo.library.mtmediakit.model.clip;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;

@Keep
public class MTPageCompositeClip extends MTCompositeClip {
    public static final String TAG = "MTPageCompositeClip";

    private float mExternalBorder = 0;
    private float mInnerBorder = 0;

    private boolean mIsFillPlaceHolder;

    public MTPageCompositeClip() {
        // The superclass constructor sets the composite type first, and this line then replaces it
        // with the page type.
        super(TAG);
        mType = MTMediaClipType.TYPE_PAGE_COMPOSITE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Checks only this class's three fields; the inherited back-effect flag is not compared
        // here.
        if (mIsFillPlaceHolder != ((MTPageCompositeClip) o).mIsFillPlaceHolder)
            return false;
        if (mExternalBorder != ((MTPageCompositeClip) o).mExternalBorder) {
            return false;
        }
        return mInnerBorder == ((MTPageCompositeClip) o).mInnerBorder;
    }

    @Override
    public int hashCode() {
        int result = mIsFillPlaceHolder ? 1 : 0;
        // Zero is mapped to hash 0 on purpose: 0f and -0f are equal under the == used in equals,
        // but floatToIntBits gives them different bits, so without this the two would hash
        // differently.
        result = 31 * result + (mExternalBorder == 0f ? 0 : Float.floatToIntBits(mExternalBorder));
        result = 31 * result + (mInnerBorder == 0f ? 0 : Float.floatToIntBits(mInnerBorder));
        return result;
    }

    public float getExternalBorder() {
        return mExternalBorder;
    }

    public void setExternalBorder(float externalBorder) {
        mExternalBorder = externalBorder;
    }

    public float getInnerBorder() {
        return mInnerBorder;
    }

    public void setInnerBorder(float innerBorder) {
        mInnerBorder = innerBorder;
    }

}
