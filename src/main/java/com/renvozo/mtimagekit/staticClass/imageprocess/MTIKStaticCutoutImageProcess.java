/*
 * Declares native operations on bitmaps and masks for cutout work. They build masks from points,
 * combine and overlay erase masks placed by x and y offset arrays with a scale ratio, and fill,
 * scale and set alpha on images. They also measure cutout rects, masked sub-regions and the face
 * index for each body. Some calls take a native handle as a long, and others take canvas sizes or
 * bitmaps directly. Static calls need no instance, while instance calls go through an object whose
 * constructor only passes an empty action to trySyncRunNativeMethod.
 */
package com.renvozo.mtimagekit.staticClass.imageprocess;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.libInit.NativeLibraryBase;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKStickerAreaOptInfo;
import com.renvozo.mtimagekit.param.MTIKTextureLocateStatus;

/**
 * 图片辅助类
 */
public class MTIKStaticCutoutImageProcess extends NativeLibraryBase {
    private String logTag = "MTIKStaticCutoutImageProcess";

    public MTIKStaticCutoutImageProcess() {
        // The action is empty, so building an instance does only what trySyncRunNativeMethod
        // itself does.
        trySyncRunNativeMethod(() -> {
        });
    }

    /**
     * Builds a width-by-height mask from a flat float array of points. isFace selects a mode that
     * is passed on to the native code.
     */
    private native Bitmap nCreateMaskWithPoints(int width, int height, float[] points, boolean isFace);

    /**
     * Takes a source bitmap with explicit width and height and an isAndroid flag, and returns a
     * new mask bitmap.
     */
    private native Bitmap nEmergenceMask(Bitmap bitmap, int width, int height, boolean isAndroid);

    /**
     * Switches native logging of processing time on or off. It returns nothing, so callers get no
     * confirmation.
     */
    private native void nEnableLogProcessTime(boolean enable);

    /**
     * 获取完成抠图后的遮罩区域
     */
    private static native MTIKStickerAreaOptInfo nGetAreaOptInfo(long handle, float[] equipRect, MTIKFilterLocateStatus filterLocateStatus, MTIKTextureLocateStatus textureLocateStatus);

    /**
     * 根据画布尺寸获取遮罩区域
     */
    private static native MTIKStickerAreaOptInfo nGetAreaOptInfoWithCanvasSize(int canvasWidth, int canvasHeight, float[] equipRect, MTIKFilterLocateStatus filterLocateStatus, MTIKTextureLocateStatus textureLocateStatus);

    /**
     * 获取涂抹脸部对应的脸部编号
     */
    private native int[] nGetFaceIndexFromBody(String[] bodyFeatures, float[] faceFeatures, float[] faceRotates);

    /**
     * 获取填充图, 采用grid插值计算的方式
     */
    private native Bitmap nGetFillImageWithGrid(Bitmap fillBitmap, int fillBitmapType, Bitmap[] eraseMasks, int[] x, int[] y, int ratio);

    /**
     * 从抠图的图片中获取目标矩形
     *
     * @param bitmap       保存的临时抠图图片
     * @param layerNumMax  抠图图片的种类数量
     * @param isBackground 是否为背景图
     */
    private static native float[] nGetImageCutoutRect(Bitmap bitmap, int renderSize, int layerNumMax, boolean isBackground);

    /**
     * 根据传入的原图和 eraseMasks, 返回最后用来绘制的图片资源
     *
     * @param preImage    原图
     * @param eraseMasks  遮罩集合
     * @param ratio        灰度图缩小或者扩大的倍数
     */
    private native Bitmap nGetImageWithGrid(Bitmap preImage, Bitmap[] eraseMasks, int[] eraseMaskXs, int[] eraseMaskYs, int ratio);

    /**
     * 根据传入的原图和遮罩, 返回用来绘制的图片资源
     */
    private native Bitmap nGetImageWithMask(Bitmap srcImage, Bitmap mask, boolean isDrawDot);

    /**
     * 根据传入的原图和 eraseMasks, 获取对应的遮罩图片资源
     */
    private native Bitmap nGetMaskImageWithGrid(Bitmap preImage, Bitmap[] eraseMasks, int[] eraseMaskXs, int[] eraseMaskYs, int ratio);

    /**
     * 获取对应的填充图片
     *
     * @param fillBitmap     填充图片
     * @param filterBitmap   遮罩图片
     * @param fillBitmapType 填充图片的类型
     */
    private native Bitmap nGetRealFillImage(Bitmap fillBitmap, Bitmap filterBitmap, int fillBitmapType);

    /**
     * 根据抠图的图片, 来获取画面的rect
     *
     * @param bitmap      保存的临时抠图图片
     * @param layerNumMax 抠图图片的种类数量
     */
    private static native int[] nGetRectByCutMask(Bitmap bitmap, int layerNumMax);

    /**
     * 根据传入的mask 信息获取正方向的遮罩有效区域
     * 根据原始图 和 遮罩图, 完成遮罩情况下的重心点获取
     */
    private native float[] nGetSubSrcWithMask(Bitmap imageMask, Bitmap pixMaskFilter, float scaleFactor, long handle);

    /**
     * 根据传入的mask 信息获取正方向的遮罩有效区域
     * 根据原始图 和 遮罩图, 完成遮罩情况下的重心点获取
     */
    private native float[] nGetSubSrcWithMaskMultiply(Bitmap imageMask, Bitmap pixMaskFilter, float ratio, long handle, boolean isUseBlendImage);

    /**
     * 根据传入的mask 信息获取是否出现数量超过limit的effect
     */
    private native boolean nHasSmearOnBitmapWidthCount(Bitmap bitmap, int limit);

    /**
     * 叠加多个遮罩
     */
    private native Bitmap nOverlayMask(Bitmap[] eraseMasks);

    /**
     * 对某区域进行遮罩还原, 只保留对应区域的遮罩绘制层
     */
    private native Bitmap nRecoverMaskCV(Bitmap bitmap, int[] rect, int[] ratios, int[] sizes);

    /**
     * 图片按照规定尺寸进行缩放
     */
    private native Bitmap nScaleImageCV(Bitmap bitmap, int width, int height);

    /**
     * 设置遮罩的透明度
     */
    private native Bitmap nSetMaskAlpha(Bitmap bitmap, int start, int end);

}
