// Stand-in for the image engine's GL helper (its library can't be had): texture coordinates for a rotation and flips.
package com.renvozo.core.mbccore.gl.utils;

public class TextureRotationUtil {
    public static final float[] TEXTURE_NO_ROTATION = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private static final float[] TEXTURE_ROTATED_90 = {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f};
    private static final float[] TEXTURE_ROTATED_180 = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};
    private static final float[] TEXTURE_ROTATED_270 = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    public static float[] getRotation(int rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] base;
        switch (((rotation % 360) + 360) % 360) {
            case 90:
                base = TEXTURE_ROTATED_90;
                break;
            case 180:
                base = TEXTURE_ROTATED_180;
                break;
            case 270:
                base = TEXTURE_ROTATED_270;
                break;
            default:
                base = TEXTURE_NO_ROTATION;
        }
        float[] out = base.clone();
        for (int i = 0; i < out.length; i += 2) {
            if (flipHorizontal) {
                out[i] = 1f - out[i];
            }
            if (flipVertical) {
                out[i + 1] = 1f - out[i + 1];
            }
        }
        return out;
    }
}
