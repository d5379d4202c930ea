package com.renvozo.mtimagekit.ai;

import android.graphics.Bitmap;

/**
 * One instance found by instance segmentation: its mask.
 */
public class MTIKInstanceSeg {
    public Bitmap mask;
}
