/*
 * Manages a native instance segmentation used for erase effects. initAiErase builds the native
 * object from a mask taken from the first channel of an android Bitmap, and it keeps the original
 * NativeBitmap. A set of selected instance numbers is filled with every instance on init and
 * edited by the add and remove methods. It is turned into an int array for each drawing or mask
 * call. Mask images come from a one-byte-per-pixel native mask of the selected instances, expanded
 * to 1 or 4 channels in Java. release clears the handle, the selection and the image, and
 * initAiErase calls it first, so reinitializing discards the old state.
 */
package com.renvozo.core.mbccore.MTProcessor;

import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashSet;

public class AiEraseProcessor {
    /**
     * Original image set by initAiErase; its width and height size every mask buffer, so the mask
     * methods need it set.
     */
    private NativeBitmap mOrgImg;
    /**
     * Native handle; 0 means no instance, which several query methods turn into a null or 0
     * result.
     */
    private long mAiEraseInstance = 0;
    /**
     * Selected instance numbers; because this is a set, adding the same number twice keeps a
     * single entry.
     */
    private HashSet<Integer> mInsNums = new HashSet<>();

    private static native int nativeCopyInstanceToMaskBuf(long instance, ByteBuffer maskBuffer, int[] insNums, int count);

    private static native int nativeCopyMaskChannel(ByteBuffer source, ByteBuffer destination, int channel, int pixelCount);

    private static native int nativeDrawColors(long instance, long bitmapInstance, float strength, int[] insNums);

    private static native int nativeDrawScaleEdgeEffectImg(long instance, long orgImgInstance, long targetInstance, float strength, int[] insNums);

    private static native int nativeGetColor(long instance, int index);

    private static native int nativeGetInstanceIndex(long instance, float x, float y);

    private static native long nativeInitAiErase(ByteBuffer mask, int width, int height, int[] parameters, float firstValue, float secondValue);

    private static native int nativeInstanceCount(long instance);

    private static native int nativeReleaseAiErase(long instance);

    /**
     * Color unpacked from the native getColor result, one 0–255 component per field.
     */
    public class RGB {
        public int B;
        public int G;
        public int R;

        public RGB() {
            this.R = 0;
            this.G = 0;
            this.B = 0;
        }

        public RGB(int red, int green, int blue) {
            this.R = red;
            this.G = green;
            this.B = blue;
        }
    }

    /**
     * Builds a one-byte-per-pixel mask: the bitmap's pixels are copied into a direct buffer, and
     * native code picks channel 0 of each pixel into a width×height buffer.
     */
    private ByteBuffer getAlphaByteBuffer(Bitmap bitmap) {
        ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        ((Buffer) pixels).rewind();
        ByteBuffer mask = ByteBuffer.allocateDirect(bitmap.getWidth() * bitmap.getHeight());
        nativeCopyMaskChannel(pixels, mask, 0, bitmap.getWidth() * bitmap.getHeight());
        return mask;
    }

    /**
     * Unboxes the selection into a primitive array for native calls; the order follows HashSet
     * iteration and is not sorted.
     */
    private int[] getInsArray() {
        int size = this.mInsNums.size();
        Integer[] boxed = new Integer[size];
        this.mInsNums.toArray(boxed);
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = (int) boxed[i].intValue();
        }
        return result;
    }

    /**
     * Asks native code to write the selected instances into a width×height buffer; returns null
     * when there is no instance or the native call returns 0 or less.
     */
    private ByteBuffer getInstanceAlphaMask() {
        if (this.mAiEraseInstance == 0) return null;
        ByteBuffer mask = ByteBuffer.allocateDirect(this.mOrgImg.getWidth() * this.mOrgImg.getHeight());
        int[] insArray = getInsArray();
        if (nativeCopyInstanceToMaskBuf(this.mAiEraseInstance, mask, insArray, insArray.length) <= 0) {
            return null;
        }
        return mask;
    }

    /**
     * Expands the single-channel mask to 1 or 4 bytes per pixel, and any other channel count gives
     * null. allocateDirect zero-fills, so untouched bytes stay 0. With 4 channels, a masked pixel
     * at index 5 gets bytes 20–23 set to 0xFF, while an unmasked one gets only byte 23. With 1
     * channel, unmasked pixels stay 0.
     */
    private ByteBuffer getInstanceMask(ByteBuffer mask, int channels) {
        if (mask == null || (channels != 1 && channels != 4)) {
            return null;
        }
        ByteBuffer result = ByteBuffer.allocateDirect(this.mOrgImg.getWidth() * this.mOrgImg.getHeight() * channels);
        for (int y = 0; y < this.mOrgImg.getHeight(); y++) {
            for (int x = 0; x < this.mOrgImg.getWidth(); x++) {
                int pixelIndex = (this.mOrgImg.getWidth() * y) + x;
                // Masked pixels are filled in every channel, the others only from channel 3 on
                for (int channel = mask.get(pixelIndex) != 0 ? 0 : 3; channel < channels; channel++) {
                    result.put((pixelIndex * channels) + channel, (byte) -1);
                }
            }
        }
        return result;
    }

    private boolean isAvailable(NativeBitmap nativeBitmap) {
        return (nativeBitmap == null || nativeBitmap.isRecycled()) ? false : true;
    }

    private boolean isAvailable(Bitmap bitmap) {
        return (bitmap == null || bitmap.isRecycled()) ? false : true;
    }

    /**
     * Selects numbers 1 through instanceCount() inclusive, and adds none when there is no native
     * instance.
     */
    public void addAllIns() {
        for (int i = 1; i <= instanceCount(); i++) {
            this.mInsNums.add(i);
        }
    }

    public void addIns(int insNum) {
        this.mInsNums.add(insNum);
    }

    /**
     * Builds an ALPHA_8 image the size of the original, 0xFF where a selected instance lies and 0
     * elsewhere; returns null when no mask could be produced.
     */
    public Bitmap createCurInstanceMaskAlphaImg() {
        ByteBuffer instanceMask = getInstanceMask(getInstanceAlphaMask(), 1);
        if (instanceMask == null) return null;
        Bitmap createBitmap = Bitmap.createBitmap(this.mOrgImg.getWidth(), this.mOrgImg.getHeight(), Bitmap.Config.ALPHA_8);
        createBitmap.copyPixelsFromBuffer(instanceMask);
        return createBitmap;
    }

    /**
     * Four-byte version: selected pixels get 0xFF in all four bytes and the rest only in the
     * fourth. These bytes are written over the bitmap that Bitmap.createBitmap returns for the
     * original image.
     */
    public Bitmap createCurInstanceMaskRGBImg() {
        ByteBuffer instanceMask = getInstanceMask(getInstanceAlphaMask(), 4);
        if (instanceMask == null) return null;
        Bitmap createBitmap = Bitmap.createBitmap(this.mOrgImg.getImage());
        createBitmap.copyPixelsFromBuffer(instanceMask);
        return createBitmap;
    }

    /**
     * Returns null without an instance or for a negative native result; otherwise it splits
     * 0xRRGGBB, so 0x123456 gives R 18, G 52, B 86.
     */
    public RGB getColor(int index) {
        if (this.mAiEraseInstance == 0) return null;
        int color = nativeGetColor(this.mAiEraseInstance, index);
        if (color < 0) return null;
        return new RGB((16711680 & color) >> 16, (65280 & color) >> 8, color & 255);
    }

    /**
     * Draws the selected instances onto a copy of the original with the given strength; on a
     * negative native result the copy is recycled and null is returned.
     */
    public NativeBitmap getEffectImg(float strength) {
        NativeBitmap copy = this.mOrgImg.copy();
        if (nativeDrawColors(this.mAiEraseInstance, copy.nativeInstance(), strength, getInsArray()) < 0) {
            copy.recycle();
            return null;
        }
        return copy;
    }

    public int getInstanceIndex(float x, float y) {
        return this.mAiEraseInstance == 0 ? 0 : nativeGetInstanceIndex(this.mAiEraseInstance, x, y);
    }

    /**
     * Draws into the caller's bitmap rather than a copy and returns that same object, or null on a
     * negative native result.
     */
    public NativeBitmap getScaleEdgeEffectImg(float strength, NativeBitmap nativeBitmap) {
        return nativeDrawScaleEdgeEffectImg(this.mAiEraseInstance, this.mOrgImg.nativeInstance(), nativeBitmap.nativeInstance(), strength, getInsArray()) < 0 ? null : nativeBitmap;
    }

    /**
     * Rejects null or recycled inputs before anything is released, so a failed check keeps the
     * previous state intact.
     */
    public boolean initAiErase(NativeBitmap nativeBitmap, Bitmap bitmap, int[] parameters, float firstValue, float secondValue) {
        boolean initialized = false;
        if (!isAvailable(nativeBitmap) || !isAvailable(bitmap)) {
            return false;
        }
        release();
        this.mOrgImg = nativeBitmap;
        // If the handle comes back 0, addAllIns selects nothing and the method returns false,
        // while mOrgImg still holds the new image.
        this.mAiEraseInstance = nativeInitAiErase(getAlphaByteBuffer(bitmap), bitmap.getWidth(), bitmap.getHeight(), parameters, firstValue, secondValue);
        addAllIns();
        if (this.mAiEraseInstance != 0) {
            initialized = true;
        }
        return initialized;
    }

    public int instanceCount() {
        return this.mAiEraseInstance == 0 ? 0 : nativeInstanceCount(this.mAiEraseInstance);
    }

    /**
     * Can be called repeatedly: the native release runs only for a nonzero handle, and the result
     * is always true.
     */
    public boolean release() {
        if (this.mAiEraseInstance != 0) {
            nativeReleaseAiErase(this.mAiEraseInstance);
        }
        this.mAiEraseInstance = 0;
        this.mInsNums.clear();
        this.mOrgImg = null;
        return true;
    }

    public void removeAllIns() {
        this.mInsNums.clear();
    }

    /**
     * The int is boxed to an Integer, so this removes that instance number from the set rather
     * than an element at a position.
     */
    public void removeIns(int insNum) {
        this.mInsNums.remove(insNum);
    }
}
