/*
 * Shrinks images to at most 640 pixels, with one path for NativeBitmap and another for android
 * Bitmap. The NativeBitmap path sizes through matchSize, which caps the height at 640 and keeps
 * both sides even. The Bitmap path scales the longest side to 640 through scaleBitmap. Images
 * already within the limit are returned unchanged.
 */
package com.renvozo.core.mbccore.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renvozo.core.types.NativeBitmap;

public class ImageUtil {
    private static final int DEFAULT_HEIGHT = 640;

    public static NativeBitmap getScaledBitmap(NativeBitmap src) {
        NativeBitmap dst = src;

        // This triggers when either side exceeds 640, but matchSize only shrinks based on the
        // height. For example, 1000 x 500 stays 1000 x 500 because both sides are already even,
        // while 1920 x 1080 becomes 1138 x 640.
        if (src.getWidth() > DEFAULT_HEIGHT || src.getHeight() > DEFAULT_HEIGHT) {
            Size s = matchSize(src.getWidth(), src.getHeight());
            dst = src.scale(s.width, s.height);
        }

        return dst;
    }

    public static boolean isAvailableBitmap(NativeBitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static Bitmap getScaledBitmap(Bitmap src) {
        Bitmap dst = null;
        if (!isAvailableBitmap(src)) {
            return null;
        }

        dst = src;
        final int width = src.getWidth();
        final int height = src.getHeight();
        final int max = Math.max(width, height);
        if (max > DEFAULT_HEIGHT) {
            // Scales the longest side to 640: 1920 x 1080 gives 640 / 1920 = 0.333, so the result
            // is 640 x 360. recycle is false, so src stays usable after the copy is made.
            float scaleRate = (float) DEFAULT_HEIGHT / (float) max;
            if (scaleRate > 1) {
                scaleRate = 1f;
            }
            dst = scaleBitmap(src, scaleRate, false);
        }

        return dst;
    }

    public static boolean isAvailableBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * 按比例缩放图片
     *
     * @param src 原图
     * @return 缩放后的图片
     */
    private static Bitmap scaleBitmap(Bitmap src, float scaleRate, boolean recycle) {
        Bitmap bmp = null;
        if (!isAvailableBitmap(src)) {
            return null;
        }

        int dstWidth = Math.round(src.getWidth() * scaleRate);
        int dstHeight = Math.round(src.getHeight() * scaleRate);

        // Rounding can leave the size unchanged, in which case the source itself is returned
        // instead of a copy.
        if (dstWidth == src.getWidth()
                && dstHeight == src.getHeight()) {
            return src;
        }
        try {
            Bitmap.Config config = getBitmapConfig(src);

            // If this allocation runs out of memory, the error is printed and null is returned.
            bmp = Bitmap.createBitmap(dstWidth, dstHeight, config);

            Canvas canvas = new Canvas(bmp);
            // The canvas scale makes drawing at 0,0 fill the smaller bitmap; the filter flag
            // smooths the downscale.
            canvas.scale(scaleRate, scaleRate);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            canvas.drawBitmap(src, 0, 0, paint);

            if (recycle) {
                src.recycle();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bmp;
    }

    private static Bitmap.Config getBitmapConfig(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        // getConfig returns null for a config it cannot report; ARGB_8888 is used as the fallback.
        return config != null ? config : Bitmap.Config.ARGB_8888;
    }

    /**
     * 对输入的高宽做处理：缩放和规范化
     * 高度不超过640，宽高最好都是偶数
     *
     * @param w 原始宽度
     * @param h 原始高度
     * @return 调整好的尺寸
     */
    private static Size matchSize(int w, int h) {
        Size size = new Size();
        if (h < DEFAULT_HEIGHT) {
            size.width = normalize(w);
            size.height = normalize(h);
        } else {
            // Width follows the height ratio: for 1920 x 1080, 1080 / 640 = 1.6875 and 1920 /
            // 1.6875 = 1137.7, which is truncated to 1137 and then made even as 1138.
            size.width = normalize((int) (w / (h / (float) DEFAULT_HEIGHT)));
            size.height = DEFAULT_HEIGHT;
        }
        return size;
    }

    private static int normalize(int n) {
        // Rounds odd values up to the next even number, e.g. 1137 becomes 1138; even values pass
        // through unchanged.
        return (n % 2 != 0) ? (n + 1) : n;
    }

    /**
     * Mutable width and height pair that matchSize uses for its result.
     */
    private static class Size {

        public int width = 0, height = 0;

        public Size() {
        }

        public Size(int w, int h) {
            this.width = w;
            this.height = h;
        }

        public void set(int w, int h) {
            this.width = w;
            this.height = h;
        }

        public void set(Size other) {
            this.width = other.width;
            this.height = other.height;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Size)) {
                return false;
            }

            Size other = (Size) o;

            if (this.width == other.width && this.height == other.height) {
                return true;
            }

            return false;
        }

        public boolean equals(int w, int h) {
            if (this.width == w && this.height == h) {
                return true;
            }

            return false;
        }

        /**
         * Rotates width by 16 bits and XORs in height, so for sides below 65536 the two values
         * land in separate halves: 2 x 3 hashes to 0x00020003.
         */
        @Override
        public int hashCode() {
            // Assuming most sizes are <2^16, doing a rotate will give us perfect hashing
            return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
        }

        public float getRatio() {
            // Width divided by height in floating point; a height of 0 gives infinity or NaN
            // rather than an exception.
            return width / (float) height;
        }

        // 像素的数量
        public float pixel() {
            return width * height;
        }

        @Override
        public String toString() {
            return width + " x " + height;
        }
    }
}
