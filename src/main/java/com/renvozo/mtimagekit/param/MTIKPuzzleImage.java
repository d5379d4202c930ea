/*
 * Plain data for one puzzle image: its path, indices and placement, either a relative position for
 * forced template layout or a frame rectangle.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public class MTIKPuzzleImage {
    public int mType;
    public String mImagePath = null;
    public int mDipDyeingIndex;
    public int mPhotoAnchorIndex;
    public boolean mUseRelativePosition;
    //强制模板编排时应用
    public float[] mRelativePosition;
    //在指定边框里算法时应用
    public int[] mFrameRect;

}
