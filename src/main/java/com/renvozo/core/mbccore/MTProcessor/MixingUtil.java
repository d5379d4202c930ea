/*
 * Static helpers that blend a rendered effect image into a destination image using a global alpha,
 * the effect's own alpha, a face-based skin mask, or a separate mask image. They also cut a masked
 * region out of an image and fuse two masks. Most public methods follow the same guard: if a
 * required input is null they return false without calling native code. Where they compare sizes,
 * a width or height mismatch between the effect and the destination is logged and then thrown as a
 * RuntimeException. The many mixingWidthMask overloads narrow down to three native entry points,
 * turning a boolean blur flag into a blur length of 32 or -1 and supplying a channel type of
 * MT_RED when none is given.
 */
package com.renvozo.core.mbccore.MTProcessor;

import android.graphics.Bitmap;

import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class MixingUtil extends MBCCoreConfigJni {

    /**
     * Blur length used whenever a caller passes a boolean blur flag of true. A false flag becomes
     * -1 instead.
     */
    public static final int DEFAULT_GAUSSIAN_BLUR_LENGTH = 32;

    /**
     * Mask channel indices: red 0, green 1, blue 2, alpha 3. MT_RED is also the fixed channelType
     * in one mixingWidthMask overload.
     */
    public static final int MT_RED = 0;
    public static final int MT_GREEN = 1;
    public static final int MT_BLUE = 2;
    public static final int MT_ALPHA = 3;

    /**
     *  effectBitmap 和dstBitmap必须一样的大小，否者就会crash
     */
    public static boolean alphaMix(NativeBitmap _effectBitmap, NativeBitmap _dstBitmap, float alpha)throws Exception{
        // Both images must be present, or the method returns false. Only then are the sizes
        // compared; for example, an effect of 100x50 against a destination of 100x40 throws, and
        // the message carries both sizes.
        if(_effectBitmap != null && _dstBitmap != null) {
            if (_effectBitmap.getWidth() != _dstBitmap.getWidth() || _effectBitmap.getHeight() != _dstBitmap.getHeight()) {
                NDebug.e(NDebug.TAG, "ERROR:MixingUtil alphaMix the bitmap size is not equal with each other");
                throw new RuntimeException("ERROR:size error ,effectBitmap size =" + _effectBitmap.getWidth() + "*" + _effectBitmap.getHeight()
                        + ",  dstImage size=" + _dstBitmap.getWidth() + "*" + _dstBitmap.getHeight());
            }
            return nativeAlphaMix(_effectBitmap.nativeInstance(), _dstBitmap.nativeInstance(), alpha);
        }
        return false;

    }

    private static native boolean nativeAlphaMix(long _effectNativeBitmap,long _dstNativeBitmap,float alpha);


    /**
     *  effectBitmap 和dstBitmap必须一样的大小，否者就会crash
     */
    public static boolean alphaMix_result(NativeBitmap _resultBitmap, NativeBitmap _effectBitmap, NativeBitmap _dstBitmap, float alpha)throws Exception{
        // Only the effect and destination are null-checked and size-compared. _resultBitmap is
        // dereferenced at the native call with no null guard.
        if(_effectBitmap != null && _dstBitmap != null) {
            if (_effectBitmap.getWidth() != _dstBitmap.getWidth() || _effectBitmap.getHeight() != _dstBitmap.getHeight()) {
                NDebug.e(NDebug.TAG, "ERROR:MixingUtil alphaMix the bitmap size is not equal with each other");
                throw new RuntimeException("ERROR:size error ,effectBitmap size =" + _effectBitmap.getWidth() + "*" + _effectBitmap.getHeight()
                        + ",  dstImage size=" + _dstBitmap.getWidth() + "*" + _dstBitmap.getHeight());
            }
            // Passes the result, effect and destination pointers in that order, followed by alpha.
            return nativeAlphaMix_result(_resultBitmap.nativeInstance(),_effectBitmap.nativeInstance(), _dstBitmap.nativeInstance(), alpha);
        }
        return false;
    }

    private static native boolean nativeAlphaMix_result(long _resultNativeBitmap, long _effectNativeBitmap,long _dstNativeBitmap,float alpha);



    /**
     *  _dstImage 和effectBitmap 必须一样大小
     */
    public static boolean blendWithAlphaOfEffect(Bitmap _dstImage,Bitmap _effectImage){
        // No size comparison is made on this path; a null input just returns false.
        if(_dstImage != null && _effectImage != null) {
            return nativeBlendWithAlphaOfEffect_bitmap(_dstImage, _effectImage);
        }
        return false;

    }

    private static native boolean nativeBlendWithAlphaOfEffect_bitmap(Bitmap _dstBitmap,Bitmap _effectImage);

    public static boolean blendWithAlphaOfEffect(NativeBitmap _dstImage,NativeBitmap _effectBitmap){
        if(_dstImage != null && _effectBitmap != null) {
            // NativeBitmap variant that forwards native pointers instead of Android Bitmaps, with
            // the same null-only guard.
            return nativeBlendWithAlphaOfEffect(_dstImage.nativeInstance(), _effectBitmap.nativeInstance());
        }
        return false;

    }

    private static native boolean nativeBlendWithAlphaOfEffect(long _dstNativeBitmap,long _effectNativeBitmap);

    /** 通过蒙版图片，将指定的图片中的蒙版区域抠掉
     * @param dstImage  被处理的图片
     * @param maskImage 蒙版图片
     * @param invert 蒙版是否要倒转处理
     */
    public static boolean cutoutWithMask (Bitmap dstImage, Bitmap maskImage, boolean invert){
        if (dstImage != null && maskImage != null){
           // The invert flag is forwarded unchanged. No size check is done here.
           return nativeCutoutWithMask_bitmap(dstImage, maskImage, invert);
        }
        return false;
    }

    private static native boolean nativeCutoutWithMask_bitmap (Bitmap dstImage, Bitmap maskImage, boolean invert);

    public static boolean cutoutWithMask (NativeBitmap dstImage, Bitmap maskImage, boolean invert){
        if (dstImage != null && maskImage != null){
            // Mixes types: the destination goes as a native pointer, while the mask stays an
            // Android Bitmap object.
            return nativeCutoutWithMask(dstImage.nativeInstance(), maskImage, invert);
        }
        return false;
    }

    private static native boolean nativeCutoutWithMask(long dstNativeBitmap,Bitmap maskImage, boolean invert);


    /** 使mask 与 其有无颜色区域融合
     */
    public static native boolean nativeFuseTwoMask(Bitmap targetMask, Bitmap sourceMask);

    public static boolean fuseTwoMask(Bitmap nativeBitmap, Bitmap faceNativeBitmap) {
        // Pure pass-through with no null checks. The native method is itself public and can be
        // called directly.
        return nativeFuseTwoMask( nativeBitmap,faceNativeBitmap);
    }

    /** 渲染后的效果图与原图通过皮肤蒙版融合
     * @param _effectBitmap 渲染后的效果图
     * @param _dstBitmap    原图
     * @param _faceData  脸型的数据
     */
    public static boolean mixWithSkinMask(NativeBitmap _effectBitmap, NativeBitmap _dstBitmap, FaceData _faceData) throws Exception{
        // Face data is required along with both images; if any of the three is null, the method
        // returns false.
        if(_effectBitmap != null && _dstBitmap != null && _faceData != null){
            if (_effectBitmap.getWidth() != _dstBitmap.getWidth() || _effectBitmap.getHeight() != _dstBitmap.getHeight()) {
                NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixWithSkinMask the bitmap size is not equal with each other");
                throw new RuntimeException("ERROR:size error ,effectBitmap size =" + _effectBitmap.getWidth() + "*" + _effectBitmap.getHeight()
                        + ",  dstImage size=" + _dstBitmap.getWidth() + "*" + _dstBitmap.getHeight());

            }
            return nativeMixWithSkinMask(_effectBitmap.nativeInstance(),_dstBitmap.nativeInstance(),_faceData.nativeInstance());
        }
        return false;
    }
    private static native boolean nativeMixWithSkinMask(long _effectNativeBitmap, long _dstNativeBitmap,long _faceNativeInstance);



    public static boolean mixingWidthMask(NativeBitmap _effectBitmap, NativeBitmap _dstBitmap,Bitmap _maskImage, float alpha)throws Exception{
        // Shorthand for the six-argument Bitmap-mask overload with blur length 32 and a final flag
        // of false. That flag is forwarded to the native blurEnabled parameter.
        return mixingWidthMask(_effectBitmap, _dstBitmap, _maskImage, alpha, DEFAULT_GAUSSIAN_BLUR_LENGTH, false);
    }

    /** 将渲染后的效果图与被处理的图片，通过蒙版进行处理。将蒙版分成三块区域，通过不同的融合系数，将渲染后的图片叠加到原图上
     * @param _effectBitmap 渲染后的效果图
     * @param _dstBitmap    原图
     * @param _maskImage  保存蒙版的图
     * @param alpha    融合系数。融合系数越大，渲染效果越明显
     * @param gaussianBlurLength  高斯模糊的kernel width。用来对蒙版进行模糊化处理
     * @param channel  是否需要模糊处理
     * @return    图片的融合效果
     * @throws Exception  渲染图片与原图片大小不一样抛出异常
     */
    public static boolean mixingWidthMask(NativeBitmap _effectBitmap, NativeBitmap _dstBitmap,Bitmap _maskImage, float alpha, int gaussianBlurLength, boolean channel)throws Exception{
        // The trailing boolean named channel is not a channel index. It is forwarded to the native
        // blurEnabled parameter. The mask's size is not compared with the images.
        if(_effectBitmap != null && _dstBitmap != null && _maskImage != null){
            if (_effectBitmap.getWidth() != _dstBitmap.getWidth() || _effectBitmap.getHeight() != _dstBitmap.getHeight()) {
                NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixingWidthMask the bitmap size is not equal with each other");
                throw new RuntimeException("ERROR:size error ,effectBitmap size =" + _effectBitmap.getWidth() + "*" + _effectBitmap.getHeight()
                        + ",  dstImage size=" + _dstBitmap.getWidth() + "*" + _dstBitmap.getHeight());
            }
            return nativeMixingWidthMask_bitmap(_effectBitmap.nativeInstance(), _dstBitmap.nativeInstance(), _maskImage, alpha, gaussianBlurLength, channel);
        }else{
            // Null inputs are logged here, unlike alphaMix, which returns false silently.
            NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixingWidthMask ,input object should not be NULL");
        }
        return false;
    }
    private static native boolean nativeMixingWidthMask_bitmap(long _effectNativeBitmap, long _dstNativeBitmap,Bitmap _maskImage, float alpha, int length, boolean blurEnabled);



    /** 将渲染后的效果图与被处理的图片，通过蒙版进行处理。将蒙版分成三块区域，通过不同的融合系数，将渲染后的图片叠加到原图上
     * @param _effectBitmap 渲染后的效果图
     * @param _dstBitmap    原图
     * @param _maskImage  保存蒙版的图
     * @param alpha    融合系数。融合系数越大，渲染效果越明显
     * @param gaussianBlurLength  高斯模糊的kernel width。用来对蒙版进行模糊化处理
     * @param enabledGaussianBlur  是否需要模糊处理
     * @return    图片的融合效果
     * @throws Exception  渲染图片与原图片大小不一样抛出异常
     */
    public static boolean mixingWidthMask(Bitmap _effectBitmap, Bitmap _dstBitmap,Bitmap _maskImage, float alpha, int gaussianBlurLength, boolean enabledGaussianBlur)throws Exception{
        // All-Android-Bitmap variant. It applies the same null and size checks and then calls the
        // separate Bitmap-only native entry point.
        if(_effectBitmap != null && _dstBitmap != null && _maskImage != null){
            if (_effectBitmap.getWidth() != _dstBitmap.getWidth() || _effectBitmap.getHeight() != _dstBitmap.getHeight()) {
                NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixingWidthMask the bitmap size is not equal with each other");
                throw new RuntimeException("ERROR:size error ,effectBitmap size =" + _effectBitmap.getWidth() + "*" + _effectBitmap.getHeight()
                        + ",  dstImage size=" + _dstBitmap.getWidth() + "*" + _dstBitmap.getHeight());
            }
            return nativeMixingWidthMaskBitmap(_effectBitmap, _dstBitmap, _maskImage, alpha, gaussianBlurLength, enabledGaussianBlur);
        }else{
            NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixingWidthMask ,input object should not be NULL");
        }
        return false;
    }
    private static native boolean nativeMixingWidthMaskBitmap(Bitmap _effectNativeBitmap, Bitmap _dstNativeBitmap,Bitmap _maskImage, float alpha, int length, boolean blurEnabled);


    /** 将渲染后的效果图与被处理的图片，通过蒙版进行处理。将蒙版分成三块区域，通过不同的融合系数，将渲染后的图片叠加到原图上
     * @param _effectBitmap 渲染后的效果图
     * @param _dstBitmap    原图
     * @param _maskImage  保存蒙版的图
     * @param alpha    融合系数。融合系数越大，渲染效果越明显
     * @param enabledGaussianBlur  是否需要模糊处理
     * @param channel  蒙版图片的通道。 0，R通道    1，G通道  2，B通道    3，A通道
     * @throws Exception  渲染图片与原图片大小不一样抛出异常
     * return  图片的融合效果
     */
    public static boolean mixingWidthMask(NativeBitmap _effectBitmap, NativeBitmap _dstBitmap,NativeBitmap _maskImage, float alpha, int channel, boolean enabledGaussianBlur)throws Exception{
        // Converts the blur flag to a length (true gives 32, false gives -1). Because that value
        // is an int, the call resolves to the overload taking int channel and int blurLength.
        return mixingWidthMask(_effectBitmap,_dstBitmap,_maskImage,alpha,channel, enabledGaussianBlur ? DEFAULT_GAUSSIAN_BLUR_LENGTH : -1);
    }

    /** 将渲染后的效果图与被处理的图片，通过蒙版进行处理。将蒙版分成三块区域，通过不同的融合系数，将渲染后的图片叠加到原图上
     * @param _effectBitmap 渲染后的效果图
     * @param _dstBitmap    原图
     * @param _maskImage  保存蒙版的图
     * @param alpha    融合系数。融合系数越大，渲染效果越明显
     * @param blurLength  高斯模糊的kernel width。用来对蒙版进行模糊化处理
     * @param channel  蒙版图片的通道。 0，R通道    1，G通道  2，B通道    3，A通道
     * @throws Exception  渲染图片与原图片大小不一样抛出异常
     * return  图片的融合效果
     */
    public static boolean mixingWidthMask(NativeBitmap _effectBitmap, NativeBitmap _dstBitmap,NativeBitmap _maskImage, float alpha, int channel, int blurLength)throws Exception{
        if(_effectBitmap != null && _dstBitmap != null && _maskImage != null){
            if (_effectBitmap.getWidth() != _dstBitmap.getWidth() || _effectBitmap.getHeight() != _dstBitmap.getHeight()) {
                NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixingWidthMask the bitmap size is not equal with each other");
                throw new RuntimeException("ERROR:size error ,effectBitmap size =" + _effectBitmap.getWidth() + "*" + _effectBitmap.getHeight()
                        + ",  dstImage size=" + _dstBitmap.getWidth() + "*" + _dstBitmap.getHeight());
            }
            // Always passes MT_RED as channelType, so callers of this overload cannot choose it.
            return nativeMixingWidthMask(_effectBitmap.nativeInstance(), _dstBitmap.nativeInstance(), _maskImage.nativeInstance(), alpha, channel, blurLength, MT_RED);

        }else{
            NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixingWidthMask ,input object should not be NULL");
        }
        return false;
    }

    public static boolean mixingWidthMask(NativeBitmap _effectBitmap, NativeBitmap _dstBitmap,NativeBitmap _maskImage, float alpha, int channel, boolean enabledGaussianBlur, @MtChannelType int channelType)throws Exception{
        // Same blur-flag conversion as above, but the caller's channelType is forwarded through
        // mixingWithMaskAndChannelType.
        return mixingWithMaskAndChannelType(_effectBitmap, _dstBitmap, _maskImage, alpha ,channel , enabledGaussianBlur ? DEFAULT_GAUSSIAN_BLUR_LENGTH : -1, channelType);
    }

    public static boolean mixingWithMaskAndChannelType(NativeBitmap _effect, NativeBitmap imgNative, NativeBitmap _maskImage, float alpha, int channel, int blurLength, @MtChannelType int channelType)throws Exception{
        // Stays false when any input is null, so the native result is returned only after both
        // checks pass.
        boolean result = false;
        if(_effect != null && imgNative != null && _maskImage != null){
            // Only the effect and image sizes are compared. The mask is passed without a size
            // check.
            if (_effect.getWidth() != imgNative.getWidth() || _effect.getHeight() != imgNative.getHeight()) {
                NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixingWidthMask the bitmap size is not equal with each other");
                throw new RuntimeException("ERROR:size error ,effectBitmap size =" + _effect.getWidth() + "*" + _effect.getHeight()
                        + ",  dstImage size=" + imgNative.getWidth() + "*" + imgNative.getHeight());
            }
            result = nativeMixingWidthMask(_effect.nativeInstance(), imgNative.nativeInstance(), _maskImage.nativeInstance(), alpha, channel, blurLength, channelType);
        }else{
            NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixingWidthMask ,input object should not be NULL");
        }
        return result;

    }

    /**
     * Shared native entry point for every NativeBitmap-mask overload. It takes channel, blurLength
     * and channelType as separate ints.
     */
    private static native boolean nativeMixingWidthMask(long _effectNativeBitmap, long _dstNativeBitmap,long _maskNativeBitmap, float alpha, int channel, int blurLength, int channelType);


    /**
     * A bare annotation that marks the channelType parameters without constraining them. The MT_*
     * constants above are the values this class itself passes.
     */
    public @interface MtChannelType {
    }
}
