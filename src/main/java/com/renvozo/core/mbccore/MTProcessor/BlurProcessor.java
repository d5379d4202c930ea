/*
 * Exposes static Java entry points for native image effects: stack blur, defocus, pen elimination,
 * GL Gaussian blur, mosaic, motion, zoom, facular, flare and film-focus blur. Each effect takes
 * either a NativeBitmap, passed to native code as its nativeInstance() handle, or an Android
 * Bitmap passed as is. Public methods reject null inputs by returning false. They fill in or
 * derive parameters from image size, fixed presets or an MteDict, then forward to a private native
 * method whose boolean becomes the result. Many also time the native call and log the elapsed
 * milliseconds, and short overloads chain down to the fullest overload of the same name.
 */
package com.renvozo.core.mbccore.MTProcessor;

import android.graphics.Bitmap;

import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.parse.MteDict;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/**
 * Only static members and constants are declared here, so calls share no Java-side state. Three
 * stack-blur variants route their native call through the inherited trySyncRunNativeMethod; the
 * rest call native code directly.
 */
public class BlurProcessor extends MBCCoreConfigJni {
    /**
     * Values accepted by filmFocus(bmp, faceData, type): 1 selects the second preset, while 0 or
     * any other number falls to the first.
     */
    public static final int TYPE_FOCUS_NORMAL = 0;
    public static final int TYPE_FOCUS_1 = 1;
    public static final int DEFAULT_FLARE_VALUE = 0;
    public static final int DEFAULT_MOTION_DEGREE = 0;

    public BlurProcessor() {
    }

    /**
     * Returns whatever int the native side computes from the pixel size and requested radius; Java
     * does no null or range check.
     */
    public static int getStackBlurRaiuds(int widthPX, int heightPX, int blurRadius) {
        return nativeGetStackBlurRadius(widthPX, heightPX, blurRadius);
    }

    /**
     * Keeps the alpha channel in the blur by passing false for isIgnoreAlphaChannel.
     */
    public static boolean stackBlur(NativeBitmap bmp, int radius) {
        return stackBlur(bmp, radius, false);
    }

    /**
     * Unlike the other three stack-blur variants, this one calls native code directly on the
     * calling thread without trySyncRunNativeMethod. A null bitmap returns false after an
     * info-level log.
     */
    public static boolean stackBlur(NativeBitmap bmp, int radius, boolean isIgnoreAlphaChannel) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore stackBlur bitmap is null.");
            return false;
        } else {
            // The measured span covers only the native call, so the logged time is pure blur cost.
            long startTime = System.currentTimeMillis();
            boolean result = nativeStackBlur(bmp.nativeInstance(), radius, isIgnoreAlphaChannel);
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore stackBlur(" + bmp.getWidth() + "*" + bmp.getHeight() + ") use" + (endTime - startTime) + " ms");
            return result;
        }
    }

    /**
     * Single-channel NativeBitmap blur; only bmp is checked for null, and radius reaches native
     * code unchanged.
     */
    public static boolean stackBlurOneChannel(NativeBitmap bmp, int radius) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore stackBlur bitmap is null.");
            return false;
        } else {
            final NativeBitmap bitmap = bmp;
            final int radiusTmp = radius;
            long startTime = System.currentTimeMillis();
            // The call goes through trySyncRunNativeMethod, and the return value is read from a
            // per-call array once that call returns.
            final boolean[] ret = new boolean[1];
            // If the Runnable is never run, ret[0] keeps Java's default false and the caller gets
            // false; the timing spans the whole trySyncRunNativeMethod call.
            MBCCoreConfigJni.trySyncRunNativeMethod(new Runnable() {
                public void run() {
                    ret[0] = BlurProcessor.nativeStackBlurOneChannel(bitmap.nativeInstance(), radiusTmp);
                }
            });
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore stackBlur(" + bmp.getWidth() + "*" + bmp.getHeight() + ") use" + (endTime - startTime) + " ms");
            return ret[0];
        }
    }

    /**
     * Android Bitmap overload that keeps the alpha channel by passing false.
     */
    public static boolean stackBlur_bitmap(Bitmap bmp, int radius) {
        return stackBlur_bitmap(bmp, radius, false);
    }

    /**
     * Works on an Android Bitmap directly instead of a native handle; the parameters are copied
     * into final locals so the anonymous Runnable can capture them.
     */
    public static boolean stackBlur_bitmap(Bitmap bmp, int radius, boolean isIgnoreAlphaChannel) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore stackBlur bitmap is null.");
            return false;
        } else {
            final Bitmap bitmap = bmp;
            final int radiusTmp = radius;
            final boolean isIgnoreAlphaChannelTmp = isIgnoreAlphaChannel;
            long startTime = System.currentTimeMillis();
            // Same pattern as stackBlurOneChannel: the result is read from a per-call array
            // after the Runnable call.
            final boolean[] ret = new boolean[1];
            MBCCoreConfigJni.trySyncRunNativeMethod(new Runnable() {
                public void run() {
                    ret[0] = BlurProcessor.nativeStackBlur_bitmap(bitmap, radiusTmp, isIgnoreAlphaChannelTmp);
                }
            });
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore stackBlur(" + bmp.getWidth() + "*" + bmp.getHeight() + ") use" + (endTime - startTime) + " ms");
            return ret[0];
        }
    }

    /**
     * Bitmap counterpart of stackBlurOneChannel, with the same null check, Runnable wrapping and
     * timing log.
     */
    public static boolean stackBlurOneChannel_bitmap(Bitmap bmp, int radius) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore stackBlur bitmap is null.");
            return false;
        } else {
            final Bitmap bitmap = bmp;
            final int radiusTmp = radius;
            long startTime = System.currentTimeMillis();
            // The result reaches the caller only through the per-call array ret.
            final boolean[] ret = new boolean[1];
            MBCCoreConfigJni.trySyncRunNativeMethod(new Runnable() {
                public void run() {
                    ret[0] = BlurProcessor.nativeStackBlurOneChannel_bitmap(bitmap, radiusTmp);
                }
            });
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore stackBlur(" + bmp.getWidth() + "*" + bmp.getHeight() + ") use" + (endTime - startTime) + " ms");
            return ret[0];
        }
    }

    /**
     * Supplies 5 for inits and otherwise matches the full NativeBitmap overload.
     */
    public static boolean defocus(NativeBitmap bmp, FaceData faceData, NativeBitmap maskBmp, String sxVFSeries, String syVFSeries, float MaxXBlurRadius, boolean backLight) {
        return defocus(bmp, faceData, maskBmp, sxVFSeries, syVFSeries, MaxXBlurRadius, 5, backLight);
    }

    /**
     * All five reference arguments must be non-null or the result is false without any log; the
     * strings and numbers go to native code unchanged.
     */
    public static boolean defocus(NativeBitmap bmp, FaceData faceData, NativeBitmap maskBmp, String sxVFSeries, String syVFSeries, float MaxXBlurRadius, int inits, boolean backLight) {
        return bmp != null && sxVFSeries != null && syVFSeries != null && maskBmp != null && faceData != null ? nativeDefocus(bmp.nativeInstance(), faceData.nativeInstance(), maskBmp.nativeInstance(), sxVFSeries, syVFSeries, MaxXBlurRadius, inits, backLight) : false;
    }

    /**
     * Same checks as the NativeBitmap form, but both image and mask are Android Bitmaps passed by
     * reference; the face data is still sent as its native handle.
     */
    public static boolean defocus(Bitmap bmp, FaceData bitmapData, Bitmap maskBmp, String sxVFSeries, String syVFSeries, float MaxXBlurRadius, int inits, boolean backLight) {
        return bmp != null && sxVFSeries != null && syVFSeries != null && maskBmp != null && bitmapData != null ? nativeDefocusBitmap(bmp, bitmapData.nativeInstance(), maskBmp, sxVFSeries, syVFSeries, MaxXBlurRadius, inits, backLight) : false;
    }

    /**
     * Mixed form: the image is sent as a native handle while the mask stays an Android Bitmap,
     * each routed to its own native method.
     */
    public static boolean defocus(NativeBitmap bmp, FaceData bitmapData, Bitmap maskBmp, String sxVFSeries, String syVFSeries, float MaxXBlurRadius, int inits, boolean backLight) {
        return bmp != null && sxVFSeries != null && syVFSeries != null && maskBmp != null && bitmapData != null ? nativeDefocusMaskBitmap(bmp.nativeInstance(), bitmapData.nativeInstance(), maskBmp, sxVFSeries, syVFSeries, MaxXBlurRadius, inits, backLight) : false;
    }

    /**
     * Both the image and the mask must be non-null, otherwise false is returned with no log or
     * timing.
     */
    public static boolean eliminatePen(NativeBitmap bmp, NativeBitmap maskBmp) {
        return bmp != null && maskBmp != null ? nativeEliminatePen(bmp.nativeInstance(), maskBmp.nativeInstance()) : false;
    }

    /**
     * Untimed and unlogged; maxScale is passed through as given, and a null bitmap simply yields
     * false.
     */
    public static boolean gaussianBlurGL(NativeBitmap bmp, float maxScale) {
        return bmp != null ? nativeGaussianBlurGL(bmp.nativeInstance(), maxScale) : false;
    }

    public static boolean gaussianBlurGL(Bitmap bmp, float maxScale) {
        return bmp != null ? nativeGaussianBlurGL_bitmap(bmp, maxScale) : false;
    }

    /**
     * A null bitmap is logged at error level, unlike the info level used by stackBlur and
     * filmFocus; size is not range-checked.
     */
    public static boolean mosaicBlock(NativeBitmap bmp, int size) {
        if (bmp == null) {
            NDebug.e(NDebug.TAG, "effectcore mosaicBlock bitmap is null.");
            return false;
        } else {
            long startTime = System.currentTimeMillis();
            boolean result = nativeMosaic(bmp.nativeInstance(), size);
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore mosaicBlock(" + bmp.getWidth() + "*" + bmp.getHeight() + ") use" + (endTime - startTime) + " ms");
            return result;
        }
    }

    public static boolean mosaicBlock(Bitmap bmp, int size) {
        if (bmp == null) {
            NDebug.e(NDebug.TAG, "effectcore mosaicBlock bitmap is null.");
            return false;
        } else {
            long startTime = System.currentTimeMillis();
            boolean result = nativeMosaicBitmap(bmp, size);
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore mosaicBlock(" + bmp.getWidth() + "*" + bmp.getHeight() + ") use" + (endTime - startTime) + " ms");
            return result;
        }
    }

    /**
     * The last native argument is always true, so callers cannot change that flag through this
     * method.
     */
    public static boolean motionBlur(NativeBitmap bmp, float motionDistance, int motionRadian) {
        if (bmp == null) {
            NDebug.e(NDebug.TAG, "effectcore motionBlur bitmap is null.");
            return false;
        } else {
            long startTime = System.currentTimeMillis();
            boolean result = nativeMotionBlur(bmp.nativeInstance(), motionDistance, motionRadian, true);
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore motionBlur(" + bmp.getWidth() + "*" + bmp.getHeight() + ") use" + (endTime - startTime) + " ms");
            return result;
        }
    }

    /**
     * Bitmap counterpart of the NativeBitmap motionBlur, also fixing the last native argument to
     * true.
     */
    public static boolean motionBlur(Bitmap bmp, float motionDistance, int motionRadian) {
        if (bmp == null) {
            NDebug.e(NDebug.TAG, "effectcore motionBlur bitmap is null.");
            return false;
        } else {
            long startTime = System.currentTimeMillis();
            boolean result = nativeMotionBlurBitmap(bmp, motionDistance, motionRadian, true);
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore motionBlur(" + bmp.getWidth() + "*" + bmp.getHeight() + ") use" + (endTime - startTime) + " ms");
            return result;
        }
    }

    /**
     * Only the bitmap is checked; blurRadius goes to native code unchanged.
     */
    public static boolean radiusZoomBlur(NativeBitmap bmp, int blurRadius) {
        if (bmp == null) {
            NDebug.e(NDebug.TAG, "effectcore radiusZoomBlur bitmap is null.");
            return false;
        } else {
            long startTime = System.currentTimeMillis();
            boolean result = nativeRadiusZoomBlur(bmp.nativeInstance(), blurRadius);
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore radiusZoomBlur(" + bmp.getWidth() + "*" + bmp.getHeight() + ") use" + (endTime - startTime) + " ms");
            return result;
        }
    }

    public static boolean radiusZoomBlur(Bitmap bmp, int blurRadius) {
        if (bmp == null) {
            NDebug.e(NDebug.TAG, "effectcore radiusZoomBlur bitmap is null.");
            return false;
        } else {
            long startTime = System.currentTimeMillis();
            boolean result = nativeRadiusZoomBlurBitmap(bmp, blurRadius);
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore radiusZoomBlur(" + bmp.getWidth() + "*" + bmp.getHeight() + ") use" + (endTime - startTime) + " ms");
            return result;
        }
    }

    /**
     * Only bmp is checked for null; mask, x and y reach native code as given.
     */
    public static boolean facularBlur(NativeBitmap bmp, Bitmap mask, int x, int y) {
        if (bmp == null) {
            NDebug.e(NDebug.TAG, "effectcore facularBlur bitmap is null.");
            return false;
        } else {
            long startTime = System.currentTimeMillis();
            boolean result = nativeFacularBlur(bmp.nativeInstance(), mask, x, y);
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore facularBlur(" + bmp.getWidth() + "*" + bmp.getHeight() + ") use" + (endTime - startTime) + " ms");
            return result;
        }
    }

    /**
     * With an offset of 0 the derived radii both come out as 1, as traced in the four-argument
     * flareBlur.
     */
    public static boolean flareBlur(NativeBitmap bmp, Bitmap mask) {
        return flareBlur(bmp, mask, 0.0F);
    }

    /**
     * Takes strength, radian and radius directly instead of deriving odd radii from the image size
     * as flareBlur does.
     */
    public static boolean flareBlurOptim(NativeBitmap bmp, Bitmap mask, float strength, float radian, int radius) {
        if (bmp == null) {
            NDebug.e(NDebug.TAG, "effectcore flareBlur bitmap is null.");
            return false;
        } else {
            long startTime = System.currentTimeMillis();
            boolean result = nativeFlareBlurOptim(bmp.nativeInstance(), mask, strength, radian, radius);
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore flareBlurOptim(" + bmp.getWidth() + "*" + bmp.getHeight() + ") use" + (endTime - startTime) + " ms");
            return result;
        }
    }

    /**
     * Fixes radian at 0 and leaves radius derivation to the four-argument overload.
     */
    public static boolean flareBlur(NativeBitmap bmp, Bitmap mask, float offSet) {
        return flareBlur(bmp, mask, offSet, 0.0F);
    }

    /**
     * The inner and outer radii are derived from the image's larger side and the offset
     * percentage. For a 1920 by 1080 image with offset 50: the scale is 1920 / 480 = 4, the base
     * is 4 * 13 = 52 capped to 37, and the outer radius is 37 * 50 / 100 = 18. The inner radius is
     * 18 - 5 = 13. Both are then made odd, so native code receives 13 and 17.
     */
    public static boolean flareBlur(NativeBitmap bmp, Bitmap mask, float offSet, float radian) {
        if (bmp == null) {
            NDebug.e(NDebug.TAG, "effectcore flareBlur bitmap is null.");
            return false;
        } else {
            int BLUR_DEFAULT_BASE = 13;
            // The min and max locals first hold width and height, then are reused below to carry
            // the final inner and outer radii.
            int min = bmp.getWidth();
            int max = bmp.getHeight();
            // Images whose larger side is 480 px or less keep a factor of 1, so the base never
            // drops below 13.
            float center = Math.max(Math.max((float) min, (float) max) / 480.0F, 1.0F);
            int baseValue = (int) (center * (float) BLUR_DEFAULT_BASE);
            // The cap works out to 37, so large images stop growing the base once the factor
            // passes about 2.85.
            BLUR_DEFAULT_BASE = Math.min(baseValue, (int) (2.8461537F * (float) BLUR_DEFAULT_BASE));
            // Clamps the offset into 0..100 and truncates it to a whole number, so 50.7 acts as 50
            // and -3 as 0.
            float percent = (float) ((int) Math.max(0.0F, Math.min(offSet, 100.0F)));
            int outterRadius = (int) ((float) BLUR_DEFAULT_BASE * percent / 100.0F);
            // The inner radius is at least 1 and trails the outer by a tenth of the percent; at
            // offset 100 on a small image the outer radius is 13 and the inner is 13 - 10 = 3.
            int inneerRadius = (int) Math.max(1.0F, (float) outterRadius - percent / 10.0F);
            // Even radii are reduced by one, which keeps both odd. An outer radius of 0 would
            // become -1, so Math.max lifts it back to 1.
            if (inneerRadius % 2 == 0) {
                min = Math.max(1, --inneerRadius);
            } else {
                min = inneerRadius;
            }

            if (outterRadius % 2 == 0) {
                max = Math.max(1, --outterRadius);
            } else {
                max = outterRadius;
            }

            long startTime = System.currentTimeMillis();
            boolean result = nativeFlareBlur(bmp.nativeInstance(), mask, min, max, radian);
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore flareBlur(" + bmp.getWidth() + "*" + bmp.getHeight() + ") use" + (endTime - startTime) + " ms");
            return result;
        }
    }

    public static boolean filmFocus(NativeBitmap bmp, FaceData faceData, float ellipse, float ellipseHeight, float div, float heightOffset, float innerValue, float outerValue, float realScale) {
        return filmFocus(bmp, faceData, ellipse, ellipseHeight, div, heightOffset, innerValue, outerValue, realScale, false);
    }

    /**
     * A null faceData is sent as handle 0L, so film focus runs without faces instead of failing.
     */
    public static boolean filmFocus(NativeBitmap bmp, FaceData faceData, float ellipse, float ellipseHeight, float div, float heightOffset, float innerValue, float outerValue, float realScale, boolean isOnlySupportSingleFace) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        } else {
            long startTime = System.currentTimeMillis();
            long nativeFace = faceData == null ? 0L : faceData.nativeInstance();
            boolean result = nativeFilmFocus(bmp.nativeInstance(), nativeFace, ellipse, ellipseHeight, div, heightOffset, innerValue, outerValue, realScale, isOnlySupportSingleFace);
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore filmFocus(" + bmp.getWidth() + "*" + bmp.getHeight() + ") use" + (endTime - startTime) + " ms");
            return result;
        }
    }

    /**
     * The arguments are placed by position. ellipse stays ellipse, but ellipseHeight, div and
     * heightOffset land in the innerValue, outerValue and realScale slots, behind fixed values
     * 1.85, 0.3 and 0.3, with no face data.
     */
    public static boolean filmFocus(NativeBitmap bmp, float ellipse, float ellipseHeight, float div, float heightOffset) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        } else {
            return filmFocus(bmp, null, ellipse, 1.85F, 0.3F, 0.3F, ellipseHeight, div, heightOffset, false);
        }
    }

    public static boolean filmFocus(NativeBitmap bmp, FaceData faceData) {
        return filmFocus(bmp, faceData, false);
    }

    /**
     * Derives the real scale as the larger side * 10 / 1280, truncated and at least 1; for
     * example, 1920 px gives 15 and 640 px gives 5.
     */
    public static boolean filmFocus(NativeBitmap bmp, FaceData faceData, boolean isOnlySupportSingleFace) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        } else {
            int scale = (int) Math.max(1.0F, Math.max(bmp.getWidth(), bmp.getHeight()) * 10 / 1280.0F);
            float heightOffset = 0.28F;
            float outterValue = 0.3F;
            float innerValue;
            // With at least one face, native code gets ellipse 0.1, innerValue 0.28 and outerValue
            // 0.15. Without faces it gets 0.28, 0.3 and 0.35. The locals are passed by position,
            // so their names differ from the parameters they fill.
            if (faceData != null && faceData.getFaceCount() > 0) {
                innerValue = 0.15F;
                outterValue = heightOffset;
                heightOffset = 0.1F;
            } else {
                innerValue = 0.35F;
            }

            return filmFocus(bmp, faceData, heightOffset, 1.85F, 0.3F, 0.3F, outterValue, innerValue, (float) scale, isOnlySupportSingleFace);
        }
    }

    public static boolean filmFocus(Bitmap bitmap, FaceData faceData) {
        return filmFocus(bitmap, faceData, false);
    }

    /**
     * Bitmap twin of the NativeBitmap overload above, with the same scale rule and the same
     * face-dependent values.
     */
    public static boolean filmFocus(Bitmap bitmap, FaceData faceData, boolean isOnlySupportSingleFace) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        } else {
            int scale = (int) Math.max(1.0F, Math.max(bitmap.getWidth(), bitmap.getHeight()) * 10 / 1280.0F);
            float heightOffset = 0.28F;
            float outterValue = 0.3F;
            float innerValue;
            if (faceData != null && faceData.getFaceCount() > 0) {
                innerValue = 0.15F;
                outterValue = heightOffset;
                heightOffset = 0.1F;
            } else {
                innerValue = 0.35F;
            }

            return filmFocus(bitmap, faceData, heightOffset, 1.85F, 0.3F, 0.3F, outterValue, innerValue, (float) scale, isOnlySupportSingleFace);
        }
    }

    public static boolean filmFocus(NativeBitmap bmp, FaceData faceData, int type) {
        return filmFocus(bmp, faceData, type, false);
    }

    /**
     * Locals start at the first preset, so any type other than 1 leaves these values in place even
     * though the switch also assigns them again.
     */
    public static boolean filmFocus(NativeBitmap bmp, FaceData faceData, int type, boolean isOnlySupportSingleFace) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        } else {
            float ellipse = 0.12F;
            float ellipseHeight = 1.35F;
            float div = 0.8F;
            float heightOffset = 0.5F;
            float innerValue = 0.25F;
            float outterValue = 0.18F;
            float scale = 8.0F;
            switch(type) {
                case 0:
                default:
                    ellipse = 0.12F;
                    ellipseHeight = 1.35F;
                    div = 0.8F;
                    heightOffset = 0.5F;
                    innerValue = 0.25F;
                    outterValue = 0.18F;
                    scale = 8.0F;
                    break;
                case 1:
                    ellipse = 0.14F;
                    ellipseHeight = 1.35F;
                    div = 0.8F;
                    heightOffset = 0.5F;
                    innerValue = 0.28F;
                    outterValue = 0.15F;
                    scale = 11.0F;
            }

            // The preset scale is multiplied by the larger side over 1280 and kept at least 1:
            // type 1 at 1920 px gives 11 * 1920 / 1280 = 16.5, and type 0 at 640 px gives 4.
            return filmFocus(bmp, faceData, ellipse, ellipseHeight, div, heightOffset, innerValue, outterValue, Math.max(1.0F, scale * (float) Math.max(bmp.getWidth(), bmp.getHeight()) / 1280.0F), isOnlySupportSingleFace);
        }
    }

    public static boolean filmFocus(Bitmap bmp, FaceData faceData, float ellipse, float ellipseHeight, float div, float heightOffset, float innerValue, float outterValue, float realScale) {
        return filmFocus(bmp, faceData, ellipse, ellipseHeight, div, heightOffset, innerValue, outterValue, realScale, false);
    }

    /**
     * Bitmap counterpart of the full NativeBitmap filmFocus, sending face handle 0L when faceData
     * is null.
     */
    public static boolean filmFocus(Bitmap bmp, FaceData faceData, float ellipse, float ellipseHeight, float div, float heightOffset, float innerValue, float outterValue, float realScale, boolean isOnlySupportSingleFace) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        } else {
            long startTime = System.currentTimeMillis();
            long nativeFace = faceData == null ? 0L : faceData.nativeInstance();
            boolean result = nativeFilmFocus_bitmap(bmp, nativeFace, ellipse, ellipseHeight, div, heightOffset, innerValue, outterValue, realScale, isOnlySupportSingleFace);
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore filmFocus(" + bmp.getWidth() + "*" + bmp.getHeight() + ") use" + (endTime - startTime) + " ms");
            return result;
        }
    }

    /**
     * Reads the six float keys and the single-face flag from dict. Unlike the preset overloads,
     * the caller supplies the base scale, which is scaled by the larger side over 1280 and floored
     * at 1; 8 at 2560 px becomes 16.
     */
    public static boolean filmFocus(NativeBitmap bmp, FaceData faceData, MteDict dict, float realScale) {
        // Returns false for a missing dictionary or image before any keys are read.
        if (dict == null || bmp == null) {
            return false;
        } else {
            float ellipse = dict.floatValueForKey("ellipse");
            float ellipseHeight = dict.floatValueForKey("ellipseHeight");
            float div = dict.floatValueForKey("div");
            float heightOffset = dict.floatValueForKey("heightOffset");
            float innerValue = dict.floatValueForKey("innerValue");
            float outterValue = dict.floatValueForKey("outerValue");
            boolean isOnlySupportSingleFace = dict.booleanValueForKey("isOnlySupportSingleFace");
            return filmFocus(bmp, faceData, ellipse, ellipseHeight, div, heightOffset, innerValue, outterValue, Math.max(1.0F, realScale * (float) Math.max(bmp.getWidth(), bmp.getHeight()) / 1280.0F), isOnlySupportSingleFace);
        }
    }

    /**
     * Same key set and scaling as the NativeBitmap dictionary overload; the values are forwarded
     * to the Bitmap filmFocus.
     */
    public static boolean filmFocus(Bitmap bmp, FaceData faceData, MteDict dict, float realScale) {
        // Returns false for a missing dictionary or image, like the NativeBitmap variant.
        if (dict == null || bmp == null) {
            return false;
        } else {
            float ellipse = dict.floatValueForKey("ellipse");
            float ellipseHeight = dict.floatValueForKey("ellipseHeight");
            float div = dict.floatValueForKey("div");
            float heightOffset = dict.floatValueForKey("heightOffset");
            float innerValue = dict.floatValueForKey("innerValue");
            float outterValue = dict.floatValueForKey("outerValue");
            boolean isOnlySupportSingleFace = dict.booleanValueForKey("isOnlySupportSingleFace");
            return filmFocus(bmp, faceData, ellipse, ellipseHeight, div, heightOffset, innerValue, outterValue, Math.max(1.0F, realScale * (float) Math.max(bmp.getWidth(), bmp.getHeight()) / 1280.0F), isOnlySupportSingleFace);
        }
    }

    /**
     * The long parameters in these declarations receive nativeInstance() handles, and the Bitmap
     * parameters receive the Android objects themselves.
     */
    private static native boolean nativeStackBlur(long nativeBitmap, int radius, boolean isIgnoreAlphaChannel);

    private static native boolean nativeStackBlurOneChannel(long nativeBitmap, int radius);

    private static native int nativeGetStackBlurRadius(int widthPX, int heightPX, int blurRadius);

    private static native boolean nativeStackBlur_bitmap(Bitmap bitmap, int radius, boolean isIgnoreAlphaChannel);

    private static native boolean nativeStackBlurOneChannel_bitmap(Bitmap bitmap, int radius);

    private static native boolean nativeDefocus(long nativeBitmap, long nativeFace, long nativeMask, String sxVFSeries, String syVFSeries, float maxXBlurRadius, int inits, boolean backLight);

    private static native boolean nativeDefocusBitmap(Bitmap bitmap, long nativeFace, Bitmap mask, String sxVFSeries, String syVFSeries, float maxXBlurRadius, int inits, boolean backLight);

    private static native boolean nativeDefocusMaskBitmap(long nativeBitmap, long nativeFace, Bitmap mask, String sxVFSeries, String syVFSeries, float maxXBlurRadius, int inits, boolean backLight);

    private static native boolean nativeGaussianBlurGL(long nativeBitmap, float maxScale);

    private static native boolean nativeGaussianBlurGL_bitmap(Bitmap bitmap, float maxScale);

    private static native boolean nativeMosaic(long nativeBitmap, int size);

    private static native boolean nativeMosaicBitmap(Bitmap bitmap, int size);

    private static native boolean nativeMotionBlur(long nativeBitmap, float motionDistance, int motionRadian, boolean extraFlag);

    private static native boolean nativeMotionBlurBitmap(Bitmap bitmap, float motionDistance, int motionRadian, boolean extraFlag);

    private static native boolean nativeRadiusZoomBlur(long nativeBitmap, int blurRadius);

    private static native boolean nativeRadiusZoomBlurBitmap(Bitmap bitmap, int blurRadius);

    private static native boolean nativeFacularBlur(long nativeBitmap, Bitmap mask, int x, int y);

    /**
     * Receives the odd inner and outer radii computed by flareBlur, never the raw offset.
     */
    private static native boolean nativeFlareBlur(long nativeBitmap, Bitmap mask, int innerRadius, int outerRadius, float radian);

    private static native boolean nativeFlareBlurOptim(long nativeBitmap, Bitmap mask, float strength, float radian, int radius);

    /**
     * nativeFace is 0 whenever the Java caller passed no FaceData.
     */
    private static native boolean nativeFilmFocus(long nativeBitmap, long nativeFace, float ellipse, float ellipseHeight, float div, float heightOffset, float innerValue, float outerValue, float realScale, boolean isOnlySupportSingleFace);

    private static native boolean nativeFilmFocus_bitmap(Bitmap bitmap, long nativeFace, float ellipse, float ellipseHeight, float div, float heightOffset, float innerValue, float outerValue, float realScale, boolean isOnlySupportSingleFace);

    private static native boolean nativeEliminatePen(long nativeBitmap, long nativeMask);
}
