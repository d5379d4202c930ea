// Stand-in for the AI detection engine's Java API (its native library can't be had): an image handed to the engine; it holds its pixels in a direct buffer (format 1: RGBA, 0: one gray byte per pixel).
package com.renvozo.mtlab.MTAiInterface.common;

import android.graphics.Bitmap;
import com.renvozo.core.types.NativeBitmap;
import java.nio.ByteBuffer;

public class MTAiEngineImage {
    private int width;
    private int height;
    private int stride;
    private int pixelFormat;
    private int orientation = 1;
    private ByteBuffer buffer;

    public static MTAiEngineImage createImageFromBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap argb = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer buf = ByteBuffer.allocateDirect(argb.getWidth() * argb.getHeight() * 4);
        argb.copyPixelsToBuffer(buf);
        buf.rewind();
        return createImageFromFormatByteBuffer(argb.getWidth(), argb.getHeight(), buf, 1, 1, argb.getWidth() * 4);
    }

    public static MTAiEngineImage createImageFromFormatByteBuffer(int width, int height, ByteBuffer data, int format, int orientation, int stride) {
        MTAiEngineImage image = new MTAiEngineImage();
        image.width = width;
        image.height = height;
        image.buffer = data;
        image.pixelFormat = format;
        image.orientation = orientation;
        image.stride = stride;
        return image;
    }

    /** The pointer is a NativeBitmap's pixels pointer; its pixels are copied. */
    public static MTAiEngineImage createImageFromFormatBytePointer(int width, int height, long pointer, int format, int orientation, int stride) {
        NativeBitmap source = NativeBitmap.fromPixelsPointer(pointer);
        Bitmap pixels = source != null ? source.getImage() : null;
        if (pixels == null) {
            return null;
        }
        MTAiEngineImage image = createImageFromBitmap(pixels);
        image.orientation = orientation;
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStride() {
        return stride;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public int getOrientation() {
        return orientation;
    }

    public ByteBuffer getImageByteBuffer() {
        return buffer;
    }

    public void release() {
        buffer = null;
    }
}
