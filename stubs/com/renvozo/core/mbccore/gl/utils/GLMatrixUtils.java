// Stand-in for the image engine's GL helper (its library can't be had): reads scale and translation from a 4x4 column-major matrix.
package com.renvozo.core.mbccore.gl.utils;

public class GLMatrixUtils {
    public static void copy(float[] src, float[] dst) {
        System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
    }

    public static float getScale(float[] matrix) {
        return matrix[0];
    }

    public static float getTransX(float[] matrix) {
        return matrix[12];
    }

    public static float getTransY(float[] matrix) {
        return matrix[13];
    }
}
