// Stand-in for the AI detection engine's Java API (its native library can't be had): turns an engine image back into a Bitmap.
package com.renvozo.mtlab.MTAiInterface.common;

import android.graphics.Bitmap;
import java.nio.ByteBuffer;

public class MTAiEngineImageUtils {
    public static Bitmap CreateBitmapFromImage(MTAiEngineImage image) {
        if (image == null || image.getImageByteBuffer() == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        ByteBuffer src = image.getImageByteBuffer().duplicate();
        src.rewind();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (image.getPixelFormat() == 1) {
            out.copyPixelsFromBuffer(src);
            return out;
        }
        int[] pixels = new int[w * h];
        int stride = image.getStride() > 0 ? image.getStride() : w;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int v = src.get(y * stride + x) & 0xff;
                pixels[y * w + x] = 0xff000000 | (v << 16) | (v << 8) | v;
            }
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
