// Stand-in for the camera library's YUV converter (its native library can't be had): the same
// conversions in plain Java.
package com.renvozo.library.camera.yuvutil;

import java.nio.ByteBuffer;

public class YuvUtils {
    /** RGBA (rows of rgbaStride bytes) to one luma byte per pixel (rows of grayStride bytes). */
    public static void rgbaToGray(ByteBuffer rgba, int rgbaStride, ByteBuffer gray, int width, int height) {
        int grayStride = width;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * rgbaStride + x * 4;
                int r = rgba.get(i) & 0xff;
                int g = rgba.get(i + 1) & 0xff;
                int b = rgba.get(i + 2) & 0xff;
                gray.put(y * grayStride + x, (byte) ((77 * r + 150 * g + 29 * b) >> 8));
            }
        }
    }
}
