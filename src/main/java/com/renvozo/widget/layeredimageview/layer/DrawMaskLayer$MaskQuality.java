/*
 * Pairs each mask quality with the Bitmap.Config that holds the mask, and decodes integer codes
 * into a quality.
 */
package com.renvozo.widget.layeredimageview.layer;

import android.graphics.Bitmap;

public enum DrawMaskLayer$MaskQuality {
    ALPHA_8(Bitmap.Config.ALPHA_8), RGB_565(Bitmap.Config.RGB_565), ARGB_4444(Bitmap.Config.ARGB_4444), ARGB_8888(Bitmap.Config.ARGB_8888);
    private Bitmap.Config mConfig;

    private DrawMaskLayer$MaskQuality(Bitmap.Config config) {
        mConfig = config;
    }

    /**
     * 转换为BitmapConfig
     * @return BitmapConfig
     */
    public Bitmap.Config toBitmapConfig() {
        return mConfig;
    }

    public static DrawMaskLayer$MaskQuality valueOf(int value) {
        switch (value) {
            case 0: return ALPHA_8;
            case 1: return RGB_565;
            case 2: return ARGB_4444;
            // Codes outside 0 to 2, negatives included, fall back to ARGB_8888.
            default: return ARGB_8888;
        }
    }
}
