package com.renvozo.mtimagekit.param;

/**
 * No explicit codes, so each ordinal follows this order, and inserting a mode shifts the later
 * ones.
 */
public  enum MTIKMagicPenType$MTIKScrawlMode {
    MTIKMagicPenNormalScrawl,            //普通涂鸦
    MTIKMagicPenRectangleScrawl,         //矩形涂鸦
    MTIKMagicPenRoundScrawl,             //圆形涂鸦
    MTIKMagicPenMaskScrawl,
}
