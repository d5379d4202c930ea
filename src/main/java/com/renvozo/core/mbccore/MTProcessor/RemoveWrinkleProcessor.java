/*
 * Removes nasolabial folds from a face image through native calls, and keeps the native images
 * between calls in instance fields. hasNeedDetectWrinkle runs the wrinkle detector on a
 * one-byte-per-pixel skin bitmap and keeps the mask when a wrinkle is flagged. It can also render
 * a removal result at once through getRemoveWrinkleBitmapResult, which first loads the fold mask
 * asset. adjustImageWithDegree then blends that stored result with the original image, while
 * adjustImageWithManual works from a hand-drawn path instead. The processing methods lock the
 * instance, and recycleWrinkleProcess frees the held images either at once or, through
 * needAutoRelease, at the end of the running call.
 */
package com.renvozo.core.mbccore.MTProcessor;

import android.graphics.Bitmap;
import android.util.Log;

import com.renvozo.core.imageloader.MteImageLoader;
import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.mbccore.face.MBCWrinkleDetector;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

import java.nio.ByteBuffer;

public class RemoveWrinkleProcessor extends MBCCoreConfigJni {

    /**
     * Asset path of the fold mask. It is loaded lazily on first use and kept until
     * recycleNativeBitmap frees it.
     */
    public static final String nasolabialfoldsMaskImagePath = "selfie/anatta/nasolabialFoldsMask/FacialBeautifyMask.png";


    /**
     * 去法令纹的结果
     */
    protected NativeBitmap mRemoveWrinkleImage = null;

    /**
     * 检测法令纹的结果得到的mask图像
     */
    protected NativeBitmap mWrinkleMaskImage = null;

    /**
     * 鼻唇沟遮罩图
     */
    protected NativeBitmap mNasolabialfoldsMaskImage = null;

    protected NativeBitmap mTransWrinkleMaskImage;

    /**
     * Created by the first detection that passes the input checks, and reused afterwards.
     */
    protected MBCWrinkleDetector mWrinkleDetector = null;
    private boolean hasInitMask = false;
    /**
     * Busy flag set by detection and blending. recycleWrinkleProcess reads it to decide between
     * freeing now and deferring.
     */
    private boolean mWrikleDoing = false;
    /**
     * Pending free request. Each detection or blending call checks it at its end, and
     * recycleNativeBitmap clears it.
     */
    private boolean needAutoRelease = false;
    /**
     * Keeps the last detecting caller's choice of whether to render the removal result
     * immediately.
     */
    private boolean mIsRemoveWrinkleResultBefore = true;
    /**
     * Set once getRemoveWrinkleBitmapResult has run, even if that run failed. recycleNativeBitmap
     * does not clear it, so from then on adjustImageWithDegree with face data throws rather than
     * re-rendering a missing result.
     */
    private boolean isRemoveWrinkleBitmapResult = false;

    public RemoveWrinkleProcessor() {
    }

    public void setModelPath(String path) {
    }

    /**
     * The long arguments are handles from nativeInstance(). Width and height are the fold mask's
     * size, as both callers pass them.
     */
    private native static boolean nativeWrinkleCleanBitmap(long srcBitmap, long nasolabialFoldsMask, Bitmap trancateSkinImage,
                                                           long dstBitmap, long wrinkleMaskBitmap, long face, int width, int height);

    private native static boolean nativeWrinkleCleanManualBitmap(long srcBitmap, long nasolabialFoldsMask, Bitmap trancateSkinImage,
                                                                 long manualWriklePath, long face, int width, int height);

    /**
     * 图层混合算法
     */
    private native static boolean nativeAlphaMixBitmap(Bitmap srcBitMap,
                                                       Bitmap dstBitMap, float alpha);

    private native static boolean nativeAlphaMixImage(long srcBitMap,
                                                      long dstBitMap, float alpha);

    private native static boolean nativeTransWrinkleMask(long srcMaskImage, long dstMaskImage);

    private native static boolean nativeScaleImage(long srcImage, long dstImage, int width, int height);

    private native static boolean nativeDetectWrinkleWithThreshold(long srcImage, Bitmap trancateSkinImage,
                                                                   long dstImage, long face, float threshold);

    /**
     * 回收持有的native图像
     */
    private void recycleNativeBitmap() {
        Log.e("kjh", "recycleNativeBitmap begin this = " + this);
        // Each image is freed and nulled only when it is not already recycled. A reference to an
        // already recycled image stays in place, which is why adjustImageWithDegree tests
        // isRecycled as well as null.
        if (mRemoveWrinkleImage != null && !mRemoveWrinkleImage.isRecycled()) {
            mRemoveWrinkleImage.recycle();
            mRemoveWrinkleImage = null;
        }
        if (mWrinkleMaskImage != null && !mWrinkleMaskImage.isRecycled()) {
            mWrinkleMaskImage.recycle();
            mWrinkleMaskImage = null;
        }
        if (mNasolabialfoldsMaskImage != null && !mNasolabialfoldsMaskImage.isRecycled()) {
            mNasolabialfoldsMaskImage.recycle();
            mNasolabialfoldsMaskImage = null;
        }
        // Clears any deferred request, so a later call does not free images created after this
        // point.
        needAutoRelease = false;
        Log.e("kjh", "recycleNativeBitmap end this = " + this);
    }

    /**
     * 手动去法令纹：按手动绘制的路径在原图上去除法令纹
     *
     * @return 是否成功
     */
    public synchronized boolean adjustImageWithManual(NativeBitmap originImage, Bitmap trancateSkinImage, NativeBitmap manualWriklePath, FaceData face) {
        Log.e("kjh", "adjustImageWithManual: begin");
        NativeBitmap tempManualImage = null;
        // The drawn path must match the original's size. For example, a 512x512 path for a
        // 1024x768 original is scaled into a 1024x768 temporary, while a path that already matches
        // is passed as is.
        if (manualWriklePath.getWidth() != originImage.getWidth() || manualWriklePath.getHeight() != originImage.getHeight()) {
            tempManualImage = manualWriklePath.scale(originImage.getWidth(), originImage.getHeight());
        }
        // The fold mask is loaded once here and reused by later calls until it is recycled.
        if (mNasolabialfoldsMaskImage == null) {
            mNasolabialfoldsMaskImage = MteImageLoader.loadImageFromFileToNativeBitmap(nasolabialfoldsMaskImagePath, -1);
        }
        // The size passed is the fold mask's, not the original image's.
        boolean result = nativeWrinkleCleanManualBitmap(originImage.nativeInstance(),
                mNasolabialfoldsMaskImage.nativeInstance(),
                trancateSkinImage,
                tempManualImage == null ? manualWriklePath.nativeInstance() : tempManualImage.nativeInstance(),
                face.nativeInstance(),
                mNasolabialfoldsMaskImage.getWidth(),
                mNasolabialfoldsMaskImage.getHeight());
        // The scaled temporary is freed whether or not the native call succeeded. The caller's
        // path image is never recycled here.
        if (tempManualImage != null && !tempManualImage.isRecycled()) {
            tempManualImage.recycle();
        }

        Log.e("kjh", "adjustImageWithManual: end");
        return result;
    }

    /**
     * 按阈值对法令纹mask进行检测
     */
    public synchronized boolean detectWrinkleWithThreshold(NativeBitmap originImage, Bitmap trancateSkinImage, FaceData face, float threshold) {
        if (mRemoveWrinkleImage == null) {
            mRemoveWrinkleImage = NativeBitmap.createBitmap("removeWrinkleImage");
        }
        return nativeDetectWrinkleWithThreshold(originImage.nativeInstance(), trancateSkinImage, mWrinkleMaskImage.nativeInstance(), face.nativeInstance(), threshold);
    }

    /**
     * Only logs. The native images are freed through recycleWrinkleProcess, not by finalization.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.e("kjh", "finalize this = " + this);
    }

    /**
     * 获取去法令纹的结果bitmap
     */
    public synchronized boolean getRemoveWrinkleBitmap(NativeBitmap originImage, Bitmap trancateSkinImage, FaceData face) {
        Log.e("kjh", "getRemoveWrinkleBitmap begin this = " + this);
        // The result image is created before the mask check, so it exists afterwards even when
        // this method returns false.
        if (mRemoveWrinkleImage == null) {
            mRemoveWrinkleImage = NativeBitmap.createBitmap("removeWrinkleImage");
        }

        // This method never loads either mask itself; without the fold mask or a wrinkle mask from
        // an earlier detection, it returns false.
        if (mNasolabialfoldsMaskImage == null || mWrinkleMaskImage == null) {
            return false;
        }
        boolean result = nativeWrinkleCleanBitmap(originImage.nativeInstance(),
                mNasolabialfoldsMaskImage.nativeInstance(),
                trancateSkinImage,
                mRemoveWrinkleImage.nativeInstance(),
                mWrinkleMaskImage.nativeInstance(),
                face.nativeInstance(),
                mNasolabialfoldsMaskImage.getWidth(),
                mNasolabialfoldsMaskImage.getHeight());
        Log.e("kjh", "getRemoveWrinkleBitmap end mRemoveWrinkleImage: " + mRemoveWrinkleImage + ",this = " + this + ",ret = " + result);
        return result;
    }

    /**
     * 加载鼻唇沟遮罩图并生成一次去法令纹结果
     */
    public synchronized boolean getRemoveWrinkleBitmapResult(NativeBitmap originImage, Bitmap trancateSkinImage, FaceData face) {

        // Loads the fold mask if no earlier call did. The wrinkle mask must already come from a
        // positive hasNeedDetectWrinkle.
        if (mNasolabialfoldsMaskImage == null) {
            mNasolabialfoldsMaskImage = MteImageLoader.loadImageFromFileToNativeBitmap(nasolabialfoldsMaskImagePath, -1);

        }
        // Records whether both masks were present when the render was attempted.
        hasInitMask = ((mWrinkleMaskImage != null) && (mNasolabialfoldsMaskImage != null));

        boolean result = getRemoveWrinkleBitmap(originImage, trancateSkinImage, face);
        // Marks that a render was attempted, even when the result is false.
        isRemoveWrinkleBitmapResult = true;
        return result;
    }

    /**
     * 去法令纹：计算原图与去法令纹的结果图的叠加
     *
     * @return 是否成功
     */
    public boolean adjustImageWithDegree(NativeBitmap originImage, float degree, Bitmap trancateSkinImage, FaceData face) {
        synchronized (this) {
            if (!mWrikleDoing) {
                mWrikleDoing = true;
            }
            // With no usable result, the first attempt renders one lazily and ignores its return
            // value. Once a render has been attempted, a missing or recycled result throws
            // IllegalArgumentException instead.
            if ((mRemoveWrinkleImage == null) || (mRemoveWrinkleImage.isRecycled())) {
                if (isRemoveWrinkleBitmapResult) {
                    throw new IllegalArgumentException("mRemoveWrinkleImage not init this = " + this);
                } else {
                    getRemoveWrinkleBitmapResult(originImage, trancateSkinImage, face);
                }
            }
            if (originImage.isRecycled()) {
                throw new IllegalArgumentException("originImage isRecycled this = " + this);
            }
            boolean ret = false;
            // Blending happens only when the result and the original have exactly the same width
            // and height. Any mismatch is logged and returns false without touching either image;
            // degree is passed through as the blend factor.
            if (mRemoveWrinkleImage.getWidth() == originImage.getWidth() && mRemoveWrinkleImage.getHeight() == originImage.getHeight()) {
                ret = nativeAlphaMixImage(originImage.nativeInstance(), mRemoveWrinkleImage.nativeInstance(), degree);
            } else {
                Log.e("kjh", "mRemoveWrinkleImage width = " + mRemoveWrinkleImage.getWidth() + ", height = " + mRemoveWrinkleImage.getHeight() +
                        ", originImage width = " + originImage.getWidth() + ", height = " + originImage.getHeight());
            }
            // The busy flag is cleared before a deferred recycle is honored, so
            // recycleNativeBitmap runs as the last step, after the return value is computed.
            mWrikleDoing = false;
            if (needAutoRelease) {
                recycleNativeBitmap();
            }
            return ret;
        }
    }

    /**
     * For callers that have already rendered the result. It never renders, and throws
     * IllegalArgumentException when the result is missing or recycled.
     */
    public boolean adjustImageWithDegree(NativeBitmap originImage, float degree) {
        synchronized (this) {
            if (!mWrikleDoing) {
                mWrikleDoing = true;
            }
            if ((mRemoveWrinkleImage == null) || (mRemoveWrinkleImage.isRecycled())) {
                throw new IllegalArgumentException("mRemoveWrinkleImage not init this = " + this);
            }
            if (originImage.isRecycled()) {
                throw new IllegalArgumentException("originImage isRecycled this = " + this);
            }
            boolean ret = false;
            if (mRemoveWrinkleImage.getWidth() == originImage.getWidth() && mRemoveWrinkleImage.getHeight() == originImage.getHeight()) {
                ret = nativeAlphaMixImage(originImage.nativeInstance(), mRemoveWrinkleImage.nativeInstance(), degree);
            } else {
                Log.e("kjh", "mRemoveWrinkleImage width = " + mRemoveWrinkleImage.getWidth() + ", height = " + mRemoveWrinkleImage.getHeight() +
                        ", originImage width = " + originImage.getWidth() + ", height = " + originImage.getHeight());
            }
            mWrikleDoing = false;
            if (needAutoRelease) {
                recycleNativeBitmap();
            }
            return ret;
        }
    }

    /**
     * 检测法令纹
     */
    public boolean hasNeedDetectWrinkle(NativeBitmap originImage, Bitmap trancateSkinImage, FaceData face, boolean isRemoveWrinkleResultBefore) {
        synchronized (this) {
            // These input checks return false before the busy flag is set or any buffer is
            // allocated, so a rejected call leaves the state unchanged.
            if (trancateSkinImage == null) {
                return false;
            }
            if (trancateSkinImage.isRecycled()) {
                return false;
            }
            if (trancateSkinImage.getWidth() < 1 || trancateSkinImage.getHeight() < 1) {
                return false;
            }
            // A null face or a face count of zero also returns false.
            if (face == null || face.getFaceCount() < 1) {
                return false;
            }
            mWrikleDoing = true;
            if (mWrinkleDetector == null) {
                mWrinkleDetector = new MBCWrinkleDetector();
            }
            Log.e("kjh", "detectWrinkle begin this" + this);

            // The direct buffer holds one byte per pixel, e.g. 120000 bytes for a 400x300 skin
            // bitmap, so it fits only a one-byte-per-pixel bitmap. The engine image is built with
            // a row stride equal to the width to match.
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(trancateSkinImage.getWidth() * trancateSkinImage.getHeight());
            trancateSkinImage.copyPixelsToBuffer(byteBuffer);
            MTAiEngineImage inputImage = MTAiEngineImage.createImageFromFormatByteBuffer(trancateSkinImage.getWidth(), trancateSkinImage.getHeight(),
                    byteBuffer, 0, 1, trancateSkinImage.getWidth());

            MTAiEngineResult engineResult = mWrinkleDetector.detectWrinkle(originImage, face, inputImage);
            // The engine image is released right after detection. The mask kept below comes from
            // engineResult, not from this image.
            inputImage.release();
            boolean result = false;
            if (engineResult != null && engineResult.wrinkleDetectionResult != null &&
                    engineResult.wrinkleDetectionResult.wrinkles != null) {
                // Detection counts as positive when any wrinkle entry has overall equal to 1. The
                // loop stops at the first match, and an empty array leaves result false.
                for (int i = 0; i < engineResult.wrinkleDetectionResult.wrinkles.length; i++) {
                    if (1 == engineResult.wrinkleDetectionResult.wrinkles[i].overall) {
                        result = true;
                        break;
                    }
                }
                if (result) {
                    MTAiEngineImage tempImage = engineResult.wrinkleDetectionResult.wrinkleMask;


                    // The previous mask is freed before it is replaced, so only one detection's
                    // mask is held at a time.
                    if (mWrinkleMaskImage != null) {
                        mWrinkleMaskImage.recycle();
                    }
                    // Pixel format 0 is passed on as 0, and any other format as 1.
                    mWrinkleMaskImage = ImageEditProcessor.ByteBufferToNativeBitmap(tempImage.getImageByteBuffer(), tempImage.getWidth(),
                            tempImage.getHeight(), tempImage.getStride(), tempImage.getPixelFormat() == 0 ? 0 : 1);
                    mIsRemoveWrinkleResultBefore = isRemoveWrinkleResultBefore;

                    // When rendering is requested, the return value becomes the render's result,
                    // so a flagged wrinkle with a failed render returns false. Otherwise true only
                    // means that a wrinkle was flagged.
                    if (mIsRemoveWrinkleResultBefore) {
                        result = getRemoveWrinkleBitmapResult(originImage, trancateSkinImage, face);
                    }

                }

            }
            // clear only resets the buffer's position and limit. The direct memory is released
            // when the buffer is garbage collected.
            if (byteBuffer != null) {
                byteBuffer.clear();
            }
            Log.e("kjh", "hasDetectWrinkle end mRemoveWrinkleImage = " + mRemoveWrinkleImage + ",this = " + this);
            // As in adjustImageWithDegree, a recycle requested during this call runs here, and it
            // also frees the result just rendered.
            mWrikleDoing = false;
            if (needAutoRelease) {
                recycleNativeBitmap();
            }
            return result;
        }
    }

    /**
     * 检测法令纹--并生成去法令纹结果
     */
    public boolean hasDetectWrinkle(NativeBitmap originImage, Bitmap trancateSkinImage, FaceData face) {
        // Always renders the removal result after a positive detection.
        return hasNeedDetectWrinkle(originImage, trancateSkinImage, face, true);
    }

    /**
     * 回收法令纹处理的图像，处理中则延迟到处理结束后回收
     */
    public synchronized void recycleWrinkleProcess() {
        Log.e("kjh", "recycleWrinkleProcess begin mWrikleDoing = " + mWrikleDoing + ",this = " + this);
        // The lock makes this wait for any call holding it. If idle, recycle immediately. Otherwise
        // mark the request so the running call recycles when it finishes.
        if (!mWrikleDoing) {
            recycleNativeBitmap();
        } else {
            needAutoRelease = true;
        }
    }

    /**
     * Returns the wrinkle mask from the last positive detection, or null before one, without
     * locking. The mask stays owned by this instance and may be recycled by recycleWrinkleProcess.
     */
    public NativeBitmap getTransWrinkleMask() {
        return mWrinkleMaskImage;
    }
}
