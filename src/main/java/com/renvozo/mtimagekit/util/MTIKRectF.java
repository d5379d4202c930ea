package com.renvozo.mtimagekit.util;

/**
 * A rectangle as the native kit hands it over (left, top, right, bottom).
 */
public class MTIKRectF {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
