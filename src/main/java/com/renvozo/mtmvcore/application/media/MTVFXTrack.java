/*
 * Java front for a native text/effect track whose handle, mNativeContext, comes from MTITrack.
 * Static factories call a native constructor and wrap any nonzero handle, returning null on 0 or
 * on a null path. Instance methods forward their arguments to a native method together with the
 * handle. Most do no checks of their own, so the native side decides what invalid values do.
 * getImageAtPosition is the only method with real Java logic: it sizes a direct buffer from the
 * track's dimensions and copies the rendered pixels into a Bitmap. dispose releases the native
 * object and zeroes the handle, so calls made afterwards forward 0.
 */
package com.renvozo.mtmvcore.application.media;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTAudioTrack;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTVFXContent;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@Keep
public class MTVFXTrack extends MTITrack {
    /**
     * The int constants below form groups by prefix, each numbered from 0 upward. Nothing inside
     * this class reads them.
     */
    public static final int TextVerticalLayout = 1;
    public static final int TextHorizontalLayout = 0;

    public static final int TextVAlignmentBotton = 2;
    public static final int TextVAlignmentCenter = 1;
    public static final int TextVAlignmentTop = 0;

    public static final int TextHAlignmentRight = 2;
    public static final int TextHAlignmentCenter = 1;
    public static final int TextHAlignmentLeft = 0;

    public static final int LabelOverflowResizeHeight = 3;
    public static final int LabelOverflowShrink = 2;
    public static final int LabelOverflowClamp = 1;
    public static final int LabelOverflowNone = 0;

    public static final int LabelActionAll = 3;
    public static final int LabelActionOut = 2;
    public static final int LabelActionIn = 1;
    public static final int LabelActionMid = 0;

    public static final int LabelBackCharacter = 3;
    public static final int LabelBackLineAlpha = 2;
    public static final int LabelBackLine = 1;
    public static final int LabelBackContent = 0;

    public static final int TimeTypeREL = 1;
    public static final int TimeTypeABS = 0;

    /**
     * Static natives take no handle and return a new native handle as a long, with 0 meaning no
     * object was made. Instance natives take the handle as their first argument.
     */
    private static native long nativeCreate(String configPath, long beginTime,
                                            long duration);

    private static native long nativeCreateFont(String fontPath, String fontFamily,
                                                long beginTime, long duration);

    private static native long nativeCreateFont(String fontPath, byte[] fontFamily,
                                                long beginTime, long duration);

    private static native int nativeRegisterFont(String fontPath, String fontFamily);

    private native void nativeDispose(long nativeContext);

    private native boolean nativeSetMusic(long nativeContext, long track);

    private native long nativeClone(long nativeContext);

    private native void nativeSetTimeOffset(long nativeContext, long timeOffset);

    private native void nativeRemoveAllActions(long nativeContext);

    private native void nativeSetConfigDirPath(long nativeContext, String configDirPath);

    private native String nativeGetConfigDirPath(long nativeContext);

    private native void nativeSetFontSize(long nativeContext, float fontSize);

    private native void nativeSetFontColor(long nativeContext, int fontColor);

    private native void nativeSetStrokeColor(long nativeContext, int strokeColor, boolean darkMode);

    private native void nativeSetOverflow(long nativeContext, int overflow);

    private native void nativeRunAction(long nativeContext, String action, int type);

    private native void nativeRunAction(long nativeContext, String action, int type, int duration, boolean waitComplete);

    /**
     * This overload takes two longs and an int. Only updateAction uses it, while the two String
     * overloads serve runAction.
     */
    private native void nativeRunAction(long nativeContext, long begin, long end, int action);

    private native void nativeRunEffect(long nativeContext, String action);

    private native void nativeRunEffect(long nativeContext, String action, int duration, boolean waitComplete);

    private native void nativeSetString(long nativeContext, String text);

    private native void nativeSetString(long nativeContext, byte[] text);

    private native byte[] nativeGetStringbyByte(long nativeContext);

    private native String nativeGetString(long nativeContext);

    private native int nativeGetSupportTextNum(long nativeContext);

    private native int nativeGetSupportImageNum(long nativeContext);

    private native void nativeSetTextDelegate(long nativeContext, String placeHolder, String text);

    private native void nativeSetTextDelegate(long nativeContext, String placeHolder, int textIdx);

    private native void nativeSetCurrentText(long nativeContext, String text);

    private native void nativeSetImageDelegate(long nativeContext, String url, int imageIdx);

    private native void nativeSetFontDir(long nativeContext, String fontPath);

    private native void nativeSetImageDir(long nativeContext, String fontPath);

    private native void nativeSetFontPath(long nativeContext, String fontPath);

    private native void nativeSetFontFamily(long nativeContext, String fontFamily, String fontPath);

    private native void nativeSetAlignment(long nativeContext, int hAlignment, int vAlignment);

    private native float nativeGetTextCenterX(long nativeContext);

    private native float nativeGetTextCenterY(long nativeContext);

    private native float nativeGetTextWidth(long nativeContext);

    private native float nativeGetTextHeight(long nativeContext);

    private native void nativeSetHAlignment(long nativeContext, int hAlignment);

    private native void nativeSetVAlignment(long nativeContext, int vAlignment);

    private native void nativeDisableShadow(long nativeContext);

    private native void nativeEnableShadow(long nativeContext, int color, float xOffset, float yOffset, int blur);

    private native void nativeDisableOutline(long nativeContext);

    private native void nativeEnableOutline(long nativeContext, int color, int strokeSize, boolean hasStroke);

    private native void nativeEnableActions(long nativeContext);

    private native void nativeDisableActions(long nativeContext);

    private native void nativeEnableColorRange(long nativeContext, int[] colors, float to,
                                               float from);

    private native void nativeEnableBackColor(long nativeContext, String type);

    private native void nativeDisableBackColor(long nativeContext);

    private native void nativeEnableBackColor(long nativeContext, int backColor);

    private native void nativeDisableColorRange(long nativeContext);

    private native void nativeEnableBackColor(long nativeContext, String type, float scaleX, float scaleY,
                                              float paddingX, float paddingY);

    private native void nativeEnableBackColor(long nativeContext, int backColor, float scaleX, float scaleY,
                                              float paddingX, float paddingY);

    private native void nativeEnableBackColor(long nativeContext, int backColor, float scaleX, float scaleY,
                                              float paddingX, float paddingY, int type);

    private native void nativeSetFontColor(long nativeContext, int label, boolean darkMode);

    /**
     * Fills the caller's buffer with width*height*elementByte bytes for the given time and reports
     * whether it succeeded.
     */
    private native boolean nativeGetImageAtPosition(long nativeContext, ByteBuffer buffer, int with, int height, int elementByte, long time);

    private native boolean nativeSaveToFile(long NativeContext, String path);

    private native boolean nativeBind(long nativeContext, long track, int mode);

    private native boolean nativeUnbind(long nativeContext);

    /**
     * Returns Java objects built on the native side, so the Java code here does no wrapping of its
     * own.
     */
    private native MTVFXContent nativeGetContent(long nativeContext, String name);

    private native MTVFXContent[] nativeGetContents(long nativeContext, int type);

    /**
     * The owned flag goes to MTITrack, which decides whether this wrapper frees the native object.
     * The one-argument constructor leaves that choice to MTITrack's own default.
     */
    public MTVFXTrack(long nativeContext, boolean owned) {
        super(nativeContext, owned);
    }

    public MTVFXTrack(long nativeContext) {
        super(nativeContext);
    }


    public static MTVFXTrack create(String configPath, long beginTime,
                                    long duration) {
        // A null path returns null without crossing into native code.
        if (configPath == null) {
            return null;
        }

        long nativeContext = nativeCreate(configPath, beginTime, duration);
        if (nativeContext != 0) {
            return new MTVFXTrack(nativeContext);
        }
        return null;
    }

    /**
     * Only wraps a handle that already exists, with no native call. A 0 handle yields null instead
     * of a wrapper around nothing.
     */
    public static MTVFXTrack create(long track) {
        if (track == 0) {
            return null;
        }

        return new MTVFXTrack(track);
    }

    /**
     * Unlike create, there is no null check here, so nulls go straight to the native side. A 0
     * result becomes null.
     */
    public static MTVFXTrack createFont(String text, String fontPath, long beginTime, long duration) {

        long ret = nativeCreateFont(text, fontPath, beginTime, duration);
        if (ret == 0) {
            return null;
        }

        return new MTVFXTrack(ret);
    }

    public static int registerFont(String path, String fontFamily) {
        return nativeRegisterFont(path, fontFamily);
    }

    /**
     * Builds an audio track rather than an effect track, with the same rules: a null path or a 0
     * handle returns null, and seekTime is passed through unchanged.
     */
    public static MTAudioTrack creatMusic(String configPath, long beginTime,
                                          long duration, long seekTime) {
        if (configPath == null) {
            return null;
        }

        long nativeContext = nativeCreateMusic(configPath, beginTime, duration, seekTime);
        if (nativeContext != 0) {
            return new MTAudioTrack(nativeContext);
        }
        return null;
    }

    private static native long nativeCreateMusic(String configPath, long beginTime,
                                                 long duration, long seekTime);

    public boolean setMusic(MTITrack music) {
        if (music == null) {
            // A null music track sends handle 0 to the native side, which clears the binding
            // instead of failing in Java.
            return nativeSetMusic(mNativeContext, 0);
        } else {
            return nativeSetMusic(mNativeContext, music.getNativeContext());
        }
    }

    /**
     * A null track returns false before any native call. Otherwise the other track's pointer from
     * MTITrack.getCPtr is passed in, with timeType as the mode.
     */
    public boolean bind(MTITrack ppt, int timeType) {
        if (ppt == null) {
            return false;
        }

        return nativeBind(mNativeContext, MTITrack.getCPtr(ppt), timeType);
    }

    public boolean unbind() {
        return nativeUnbind(mNativeContext);
    }

    public void dispose() {
        nativeDispose(mNativeContext);
        // Zeroing the field means later calls forward 0 rather than the handle that was just
        // released.
        mNativeContext = 0;
    }

    @Override
    public MTVFXTrack clone() {
        // The native side makes the copy, and the new wrapper holds its own handle, separate from
        // this one. A 0 result means no copy and returns null.
        long nativeVFX = nativeClone(mNativeContext);
        if (nativeVFX == 0) {
            return null;
        }

        return new MTVFXTrack(nativeVFX);
    }

    public void setTimeOffset(long begin) {
        nativeSetTimeOffset(mNativeContext, begin);
    }

    public void removeAllActions() {
        nativeRemoveAllActions(mNativeContext);
    }

    /**
     * A null path is ignored and the previous directory stays in place, unlike the other string
     * setters, which pass null through.
     */
    public void setConfigDirPath(String path) {
        if (path != null) {
            nativeSetConfigDirPath(mNativeContext, path);
        }
    }

    public String getConfigDirPath() {
        return nativeGetConfigDirPath(mNativeContext);
    }

    public void setFontSize(float size) {
        nativeSetFontSize(mNativeContext, size);
    }

    public void setFontColor(int color) {
        nativeSetFontColor(mNativeContext, color);
    }

    /**
     * This uses the native overload that takes a boolean, so it reaches a different native
     * function from setFontColor(int).
     */
    public void setFontColor(int color, boolean autoDark) {
        nativeSetFontColor(mNativeContext, color, autoDark);
    }


    public void setStrokeColor(int color, boolean autoDark) {
        nativeSetStrokeColor(mNativeContext, color, autoDark);
    }


    public void setOverflow(int mode) {
        nativeSetOverflow(mNativeContext, mode);
    }

    /**
     * The String goes in as the native's first argument after the handle, and the int as its
     * second.
     */
    public void runAction(String type, int action) {
        nativeRunAction(mNativeContext, type, action);
    }

    public void runAction(String type, int action, int durationPT, boolean waitComplete) {
        nativeRunAction(mNativeContext, type, action, durationPT, waitComplete);
    }

    /**
     * Forwards begin, end and action to the two-long native overload, with no range check on the
     * times.
     */
    public void updateAction(long usBegin, long usEnd, int action) {
        nativeRunAction(mNativeContext, usBegin, usEnd, action);
    }

    public void runEffect(String type) {
        nativeRunEffect(mNativeContext, type);
    }

    public void runEffect(String type, int durationPT, boolean waitComplete) {
        nativeRunEffect(mNativeContext, type, durationPT, waitComplete);
    }

    /**
     * Sends the text as a Java String; the result of getString is whatever the native side
     * returns.
     */
    public void setString(String str) {
        nativeSetString(mNativeContext, str);
    }

    public String getString() {
        return nativeGetString(mNativeContext);
    }

    /**
     * getSupportTextNum and getSupportImageNum report counts the native side holds, for example as
     * limits on textIdx and imageIdx.
     */
    public int getSupportTextNum() {
        return nativeGetSupportTextNum(mNativeContext);
    }

    public int getSupportImageNum() {
        return nativeGetSupportImageNum(mNativeContext);
    }

    public void setTextDelegate(String placeHolder, String text) {
        nativeSetTextDelegate(mNativeContext, placeHolder, text);
    }

    /**
     * Refers to the text by an int index rather than by content, reaching the int overload of the
     * native method.
     */
    public void setTextDelegate(String placeHolder, int textIdx) {
        nativeSetTextDelegate(mNativeContext, placeHolder, textIdx);
    }

    public void setCurrentText(String text) {
        nativeSetCurrentText(mNativeContext, text);
    }

    public void setImageDelegate(String url, int imageIdx) {
        nativeSetImageDelegate(mNativeContext, url, imageIdx);
    }

    public void setFontDir(String fontPath) {
        nativeSetFontDir(mNativeContext, fontPath);
    }

    public void setImageDir(String imagePath) {
        nativeSetImageDir(mNativeContext, imagePath);
    }

    public void setFontPath(String imagePath) {
        nativeSetFontPath(mNativeContext, imagePath);
    }

    public void setFontFamily(String fontFamily, String fontPath) {
        nativeSetFontFamily(mNativeContext, fontFamily, fontPath);
    }

    public void setAlignment(int hAlignment, int vAlignment) {
        nativeSetAlignment(mNativeContext, hAlignment, vAlignment);
    }

    /**
     * The four metric getters return floats computed on the native side from the track's current
     * text layout.
     */
    public float getTextCenterX() {
        return nativeGetTextCenterX(mNativeContext);
    }

    public float getTextCenterY() {
        return nativeGetTextCenterY(mNativeContext);
    }

    public float getTextWidth() {
        return nativeGetTextWidth(mNativeContext);
    }

    public float getTextHeight() {
        return nativeGetTextHeight(mNativeContext);
    }

    public void setHAlignment(int hAlignment) {
        nativeSetHAlignment(mNativeContext, hAlignment);
    }

    public void setVAlignment(int vAlignment) {
        nativeSetVAlignment(mNativeContext, vAlignment);
    }

    public void disableShadow() {
        nativeDisableShadow(mNativeContext);
    }

    /**
     * Colour, offsets and blur are passed through unchanged, and the int colour is not parsed in
     * Java.
     */
    public void enableShadow(int color, float xOffset, float yOffset, int blur) {
        nativeEnableShadow(mNativeContext, color, xOffset, yOffset, blur);
    }

    public void disableOutline() {
        nativeDisableOutline(mNativeContext);
    }

    public void enableOutline(int color, int strokeSize, boolean hasStroke) {
        nativeEnableOutline(mNativeContext, color, strokeSize, hasStroke);
    }

    public void enableActions() {
        nativeEnableActions(mNativeContext);
    }

    public void disableActions() {
        nativeDisableActions(mNativeContext);
    }

    /**
     * The values go to the native side in the order to, then from. The colors array is handed over
     * as it is, including null or empty.
     */
    public void enableColorRange(int[] colors, float to,
                                 float from) {
        nativeEnableColorRange(mNativeContext, colors, to, from);
    }

    /**
     * The enableBackColor overloads differ only in their parameters: a String type or an int
     * colour, optionally with scale and padding, and finally an int backType. Each reaches a
     * native overload with the same signature.
     */
    public void enableBackColor(String type) {
        nativeEnableBackColor(mNativeContext, type);
    }

    public void disableBackColor() {
        nativeDisableBackColor(mNativeContext);
    }

    public void disableColorRange() {
        nativeDisableColorRange(mNativeContext);
    }

    public void enableBackColor(int backColor) {
        nativeEnableBackColor(mNativeContext, backColor);
    }

    public void enableBackColor(String type, float scaleX, float scaleY,
                                float paddingX, float paddingY) {
        nativeEnableBackColor(mNativeContext, type, scaleX, scaleY, paddingX, paddingY);
    }

    public void enableBackColor(int backColor, float scaleX, float scaleY,
                                float paddingX, float paddingY) {
        nativeEnableBackColor(mNativeContext, backColor, scaleX, scaleY, paddingX, paddingY);
    }

    public void enableBackColor(int backColor, float scaleX, float scaleY,
                                float paddingX, float paddingY, int backType) {
        nativeEnableBackColor(mNativeContext, backColor, scaleX, scaleY, paddingX, paddingY, backType);
    }


    /**
     * Returns null either when width and height are both 0 or when the native fill fails.
     * Otherwise it returns a new ARGB_8888 bitmap holding the rendered frame.
     */
    public Bitmap getImageAtPosition(long time) {
        Bitmap bitmap = null;

        // getWidth and getHeight come from MTITrack, and the int cast drops any fraction.
        int width = (int) getWidth();
        int height = (int) getHeight();

        if (width == 0 && height == 0) {
            return null;
        }

        // Four bytes per pixel match ARGB_8888, so the buffer's length equals the bitmap's byte
        // count.
        int bytesPerPixel = 4;

        // A direct buffer lets native code write into it through its address. For 1280x720 this is
        // 1280*720*4 = 3,686,400 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * bytesPerPixel).order(ByteOrder.LITTLE_ENDIAN);


        if (nativeGetImageAtPosition(mNativeContext, buffer, width, height, bytesPerPixel, time)) {
            // The pixels are rewound to position 0 first because copyPixelsFromBuffer reads from
            // the current position. The Buffer casts call the rewind and clear declared on Buffer
            // itself rather than the ByteBuffer overrides found in newer Java versions.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            ((Buffer) buffer).rewind();
            bitmap.copyPixelsFromBuffer(buffer);
            ((Buffer) buffer).clear();
        }

        return bitmap;
    }

    /**
     * Returns the native success flag, and the path is not checked in Java.
     */
    public boolean saveToFile(String path) {
        return nativeSaveToFile(mNativeContext, path);
    }

    public MTVFXContent getContent(String label) {
        return nativeGetContent(mNativeContext, label);
    }

    /**
     * The type goes straight to the native side, and the array comes back as the native side built
     * it.
     */
    public MTVFXContent[] getContents(int type) {
        return nativeGetContents(mNativeContext, type);
    }
}
