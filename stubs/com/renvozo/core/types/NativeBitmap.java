// Stand-in for the image engine's native bitmap (its native library can't be had): it holds the pixels it was given as an ARGB_8888 Bitmap and hands them back; its "native instance" is a handle that finds it again.
package com.renvozo.core.types;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class NativeBitmap {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final Map<Long, NativeBitmap> LIVE = new ConcurrentHashMap<>();

    private final long instance;
    private final String name;
    private Bitmap image;
    private boolean recycled;

    private NativeBitmap(String name) {
        this.name = name;
        this.instance = NEXT_HANDLE.getAndIncrement();
        LIVE.put(instance, this);
    }

    public static NativeBitmap createBitmap() {
        return new NativeBitmap("NativeBitmap");
    }

    public static NativeBitmap createBitmap(String name) {
        return new NativeBitmap(name);
    }

    public static NativeBitmap createBitmap(Bitmap bitmap) {
        return createBitmap("NativeBitmap", bitmap);
    }

    public static NativeBitmap createBitmap(String name, Bitmap bitmap) {
        NativeBitmap out = new NativeBitmap(name);
        out.setImage(bitmap);
        return out;
    }

    public static NativeBitmap createBitmap(int width, int height) {
        NativeBitmap out = new NativeBitmap("NativeBitmap");
        if (width > 0 && height > 0) {
            out.image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return out;
    }

    /** The bitmap whose native instance or pixels pointer this is, or null. */
    public static NativeBitmap fromInstance(long instance) {
        return LIVE.get(instance);
    }

    public static NativeBitmap fromPixelsPointer(long pointer) {
        return LIVE.get(pointer);
    }

    public long nativeInstance() {
        return instance;
    }

    public String getName() {
        return name;
    }

    /** Keeps a copy of the pixels (null clears them). */
    public void setImage(Bitmap bitmap) {
        image = bitmap == null || bitmap.isRecycled() ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        recycled = false;
    }

    /** A copy of the pixels, or null when it holds none. */
    public Bitmap getImage() {
        return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true);
    }

    public int getWidth() {
        return image == null ? 0 : image.getWidth();
    }

    public int getHeight() {
        return image == null ? 0 : image.getHeight();
    }

    public int getNumOfChannels() {
        return 4;
    }

    public int getImageByteCount() {
        return getWidth() * getHeight() * 4;
    }

    /** The handle that finds these pixels again; 0 when it holds none. */
    public long getPixelsPointer() {
        return image == null ? 0 : instance;
    }

    public void copyPixelsToBuffer(ByteBuffer buffer) {
        if (image != null) {
            image.copyPixelsToBuffer(buffer);
        }
    }

    public void copyPixelsFromBuffer(ByteBuffer buffer) {
        if (image != null) {
            image.copyPixelsFromBuffer(buffer);
        }
    }

    public NativeBitmap copy() {
        return createBitmap(name, image);
    }

    public NativeBitmap scale(int width, int height) {
        NativeBitmap out = createBitmap(name);
        if (image != null && width > 0 && height > 0) {
            out.image = Bitmap.createScaledBitmap(image, width, height, true);
        }
        return out;
    }

    /** Mirrors the pixels in place: 0 left-right, 1 top-bottom. */
    public void flip(int direction) {
        if (image == null) {
            return;
        }
        Matrix m = new Matrix();
        if (direction == 0) {
            m.postScale(-1f, 1f);
        } else {
            m.postScale(1f, -1f);
        }
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, true);
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        recycled = true;
        image = null;
        LIVE.remove(instance);
    }
}
