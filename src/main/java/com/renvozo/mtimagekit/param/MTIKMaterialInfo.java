/*
 * Describes one material resource by path and type, and loads an image material in two queued
 * steps: decode into an MTIKPicture in memory, then convert that picture to a texture. Both loads
 * post work through MTIKFunc.postAsync and report a boolean through the callback. mPicture,
 * mIsInterrupt and mPreLoadStatus are shared by those tasks: loadImage2Tex reads mPicture to
 * decide whether it must run loadImage2Mem first, and sets mPreLoadStatus to 0 when interrupted, 1
 * while the memory load is pending and 2 after conversion. dispose releases the held picture.
 */
package com.renvozo.mtimagekit.param;

import com.renvozo.mtimagekit.listener.MTIKComplete;
import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKPicture;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeLibraryBase;
import com.renvozo.mtimagekit.listener.MTIKComplete.completeWithBoolean;

@Keep
public class MTIKMaterialInfo extends NativeLibraryBase {
    private static final String TAG = "MTIKMaterialInfo";

    /**
     * 资源在文件系统的文件路径
     */
    public String mPath = "";

    /**
     * 资源文件类型
     */
    public MTIKMaterialType mType = MTIKMaterialType.Image;

    /**
     * 视频时间起始位置
     */
    public long mMediaStartTime = 0L;

    /**
     * 视频持续时间
     */
    public long mMediaDuration = 0L;

    /**
     * 视频的音量（相对于导出全局音量）
     */
    public float mVolume = 1f;

    /**
     * 预览的边框
     */
    public ParamStub mFrameInfo;

    /**
     * 已加载的图片内容
     */
    private MTIKPicture mPicture = null;
    /**
     * 是否中断预加载
     */
    private Boolean mIsInterrupt = false;
    /**
     * 预加载状态
     */
    public Integer mPreLoadStatus = 0;
    /**
     * 加载图片错误码
     */
    private int loadResut = 0;

    /**
     * 创建 MTIKMaterialInfo
     */
    public MTIKMaterialInfo() {
        // The lambda is empty, so whatever this call does comes from trySyncRunNativeMethod in
        // NativeLibraryBase itself.
        trySyncRunNativeMethod(() -> {});
    }

    /**
     * 释放 mPicture
     */
    public void dispose() {
        // The field is not cleared here, so a caller that reloads must set mPicture to null
        // itself, as loadImage2Mem does right after calling dispose.
        if (mPicture != null) {
            mPicture.dispose();
        }
    }

    /**
     * 中断 mPicture 的预加载
     */
    public void interruptPreload() {
        // Only sets the flag; it takes effect the next time loadImage2Tex finds mPicture null, and
        // no shown code sets it back to false.
        mIsInterrupt = true;
    }

    /**
     * 加载图片到内存
     *
     * @param maxLength max length
     * @param complete  回调
     */
    public void loadImage2Mem(int maxLength, final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.postAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A material that is not an Image fails at once with false and keeps any picture
                // it already holds.
                if (MTIKMaterialInfo.this.mType != MTIKMaterialType.Image) {
                    if (complete != null) {
                        complete.complete(false);
                    }
                    return;
                }

                // The old picture is released and the field cleared before decoding, so a failed
                // load leaves mPicture null rather than pointing at a disposed picture.
                MTIKMaterialInfo.this.dispose();
                MTIKMaterialInfo.this.mPicture = null;
                MTIKPicture MTIKPic = new MTIKPicture();
                MTIKPic.setMaxLength(maxLength);

                // The new picture is stored only when setPicture reports success.
                if (MTIKPic.setPicture(MTIKMaterialInfo.this.mPath, false)) {
                    MTIKMaterialInfo.this.mPicture = MTIKPic;
                }
                // The error code and message are copied on success and failure alike, so after any
                // image load attempt they describe that latest attempt.
                loadResut = MTIKPic.getLoadResut();
                loadErrorMsg = MTIKPic.getLoadErrorMsg();
                // On failure the local picture was never stored, so it is disposed here to free
                // it.
                if (MTIKMaterialInfo.this.mPicture != MTIKPic) {
                    MTIKPic.dispose();
                }

                if (complete != null) {
                    complete.complete(MTIKMaterialInfo.this.mPicture != null);
                }
            }
        });
    }

    /**
     * Error message of the latest image load, copied from MTIKPicture together with loadResut.
     */
    private String loadErrorMsg = "";

    /**
     * 加载图片到纹理
     *
     * @param maxLength 图片最大边长
     * @param complete  回调
     */
    public void loadImage2Tex(int maxLength, final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.postAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // With no picture in memory, the texture step either stops on an interrupt or
                // chains a memory load first.
                if (MTIKMaterialInfo.this.mPicture == null) {
                    if (MTIKMaterialInfo.this.mIsInterrupt) {
                        if (complete != null) {
                            complete.complete(false);
                        }

                        // An interrupted preload reports false and resets the status to 0, so it
                        // reads as not loaded.
                        MTIKMaterialInfo.this.mPreLoadStatus = 0;
                        return;
                    } else {
                        // Status 1 marks that the memory load has been started.
                        MTIKMaterialInfo.this.mPreLoadStatus = 1;
                    }

                    // The memory load is queued too, so the texture step runs again once it is
                    // done; a failed load gets false.
                    MTIKMaterialInfo.this.loadImage2Mem(maxLength, loaded -> {
                        if (loaded) {
                            MTIKMaterialInfo.this.loadImage2Tex(maxLength, complete);
                        } else if (complete != null) {
                            complete.complete(false);
                        }
                    });
                    // Returning here makes the callback fire once, from the retried call or the
                    // failure branch, and not a second time below.
                    return;
                }

                boolean result = false;
                if (MTIKMaterialInfo.this.mPicture != null) {
                    result = MTIKMaterialInfo.this.mPicture.convertPic2Tex();
                    // Status becomes 2 whatever convertPic2Tex returns: a false result still gives
                    // status 2, so the status shows that conversion ran, not that it worked.
                    MTIKMaterialInfo.this.mPreLoadStatus = 2;
                    MTIKLog.logWarnFormatted(TAG, "load result %b, type %d, path %s.", result, MTIKMaterialInfo.this.mType.ordinal(), MTIKMaterialInfo.this.mPath);
                }

                if (complete != null) {
                    complete.complete(result);
                }
            }
        });
    }

    /**
     * 加载图片到纹理
     *
     * @param complete 回调
     */
    @Deprecated
    public void loadImage2Tex(final MTIKComplete.completeWithBoolean complete) {
        // Uses a default maximum side length of 4096.
        this.loadImage2Tex(4096, complete);
    }
}
