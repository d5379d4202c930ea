/*
 * Crops a face region out of an image and later composites a processed image at the crop's offset.
 * beforePost derives a clip rectangle in 0..1 image fractions from the face landmarks and cuts it
 * from a copy of the image. It then rewrites the face and head points as fractions of that crop.
 * afterPost uses the offset that beforePost stored, and since that offset lives in one field,
 * afterPost pairs with the most recent successful beforePost.
 */
package com.renvozo.core.mbccore.MTProcessor;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.core.util.Consumer;

import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NativeBitmap;

/**
 * 裁剪人脸区域并在处理后贴回原图
 */
public class SmartBeautyImageProcessor {

    /**
     * Top-left pixel of the last successful crop. It is null until beforePost succeeds.
     */
    private Point mOffset;

    private PointF MulPointF(PointF p, float i) {
        return new PointF(p.x * i, p.y * i);
    }

    private PointF AddPointF(PointF p1, PointF p2) {
        return new PointF(p1.x + p2.x, p1.y + p2.y);
    }

    private PointF SubPointF(PointF p1, PointF p2) {
        return new PointF(p1.x - p2.x, p1.y - p2.y);
    }

    /**
     * Landmark indices 60, 70, 16 and 15 are used as fixed anchors, so the landmark array needs at
     * least 71 entries.
     */
    private RectF getClipRect(PointF[] facePointsPercent) {
        //头部 扩散范围
        final float headZoom = 0.38200003f;
        //取 60 与 70 点的中点作为中心
        final PointF centerPointf = MulPointF(AddPointF(facePointsPercent[60], facePointsPercent[70]), 0.5f);
        final PointF neckPointf = facePointsPercent[16];
        //根据中心位置和下巴坐标的距离计算 脖子的位置
        PointF faceBottomPointf = new PointF();
        // x reflects the neck point across the center, and y moves 1.8 times the center-to-neck
        // distance from the neck. For example, center (0.5, 0.4) and neck (0.5, 0.7) give (0.5,
        // 0.16).
        faceBottomPointf.x = neckPointf.x + 2 * (centerPointf.x - neckPointf.x);
        faceBottomPointf.y = (centerPointf.y - neckPointf.y) * 9.0f / 5.0f + neckPointf.y;

        //缩放中心位置  中心位置的范围要比头顶的小一点
        PointF centerCutPointf = MulPointF(centerPointf, 0.618f);

        // The top point is the bottom point pushed 0.3 times away from a 0.618/0.382 blend of
        // center and bottom. Continuing the example, the blend is (0.5, 0.308) and the top becomes
        // (0.5, 0.116).
        PointF topPointf = SubPointF(faceBottomPointf, AddPointF(centerCutPointf, MulPointF(faceBottomPointf, headZoom)));
        topPointf = MulPointF(topPointf, 0.3f);
        topPointf = AddPointF(faceBottomPointf, topPointf);

        // Extends landmark 15 by 35% of its offset from the top point. With landmark 15 at (0.7,
        // 0.5), this gives (0.77, 0.635).
        PointF distance = MulPointF(SubPointF(facePointsPercent[15], topPointf), 0.35f);

        PointF rightFacePointf = AddPointF(facePointsPercent[15], distance);

        // Each edge is seeded from one derived coordinate and only pushed outward by min and max
        // over every landmark, so the rectangle encloses all landmarks.
        final RectF rectF = new RectF(rightFacePointf.x, topPointf.y, topPointf.x, rightFacePointf.y);
        Consumer<PointF> consumer = item -> {
            rectF.left = Math.min(rectF.left, item.x);
            rectF.bottom = Math.max(rectF.bottom, item.y);
            rectF.right = Math.max(rectF.right, item.x);
            rectF.top = Math.min(rectF.top, item.y);
        };
        for (PointF pointF : facePointsPercent) {
            consumer.accept(pointF);
        }

        //左右鬓角再宽0.3f 上下也宽0.3f
        float width = rectF.width();
        float left = width * 0.3f;

        float height = rectF.height();
        float h = height * 0.3f;
        rectF.left = Math.max(rectF.left - left, 0);
        rectF.right = Math.min(rectF.right + left, 1.0f);
        rectF.bottom = Math.min(rectF.bottom + h, 1.0f);
        rectF.top = Math.max(rectF.top - h, 0);
        return rectF;
    }

    private PointF[] offsetPoints(PointF[] facePointsPercent, Point offset, Point size, Point
            bitmapSize) {
        // Converts image fractions into fractions of the crop in place and returns the same array.
        // For example, x 0.5 in a 1000-pixel-wide image, with offset 180 and crop width 640,
        // becomes (500 - 180) / 640 = 0.5.
        for (PointF facePointf : facePointsPercent) {
            facePointf.x = (facePointf.x * bitmapSize.x - offset.x) / size.x;
            facePointf.y = (facePointf.y * bitmapSize.y - offset.y) / size.y;
        }
        return facePointsPercent;
    }

    /**
     * 切除人脸区域以外的边缘，返回主要内容部位的图片及换算到裁剪图上的点
     */
    public ImageInfo beforePost(NativeBitmap originImage, FaceData face, int index) {
        // Returns null when the image is null or recycled, the index is not below the face count,
        // or either point array is null or empty.
        if ((originImage != null) && (!originImage.isRecycled()) && face != null && face.getFaceCount() > index) {
            PointF[] facePointsPercent = face.getFaceLandmarkPercentWithPoint(index, 2);
            PointF[] headPointsPercent = face.getHeadPointsPercentToPoint(index);
            if (facePointsPercent == null || headPointsPercent == null || facePointsPercent.length == 0 || headPointsPercent.length == 0) {
                return null;
            }
            //对人脸进行边缘切除
            RectF rectF = getClipRect(facePointsPercent);
            // The crop size is truncated to whole pixels, as are the left and top offsets below.
            int dstWidth = (int) (originImage.getWidth() * rectF.width());
            int dstHeight = (int) (originImage.getHeight() * rectF.height());
            // The cut works on a copy, so the caller's image is not altered. If the cut fails, the
            // copy is recycled and no offset is stored.
            NativeBitmap nativeBitmap = originImage.copy();
            if (nativeBitmap != null && (!nativeBitmap.isRecycled())) {
                PointF abLeftTop = new PointF(rectF.left, rectF.top);
                int left = (int) (abLeftTop.x * originImage.getWidth());
                int top = (int) (abLeftTop.y * originImage.getHeight());
                if (!ImageEditProcessor.cut(nativeBitmap, new Rect(left, top, left + dstWidth, top + dstHeight))) {
                    nativeBitmap.recycle();
                    return null;
                }
                // The offset is stored only after a successful cut, for afterPost to use.
                mOffset = new Point(left, top);
                Point size = new Point(dstWidth, dstHeight);
                Point bitmapSize = new Point(originImage.getWidth(), originImage.getHeight());
                // The point arrays obtained from face are overwritten in place with crop
                // fractions.
                facePointsPercent = offsetPoints(facePointsPercent, mOffset, size, bitmapSize);
                headPointsPercent = offsetPoints(headPointsPercent, mOffset, size, bitmapSize);
                return new ImageInfo(nativeBitmap, facePointsPercent, headPointsPercent);
            }
        }
        return null;
    }

    /**
     * Needs a successful beforePost first: mOffset is read once both images are valid, and while
     * it is null that read throws NullPointerException.
     */
    public NativeBitmap afterPost(NativeBitmap retImage, android.graphics.Bitmap originImage) {
        if ((retImage != null) && (originImage != null) && (!retImage.isRecycled()) && (!originImage.isRecycled())) {
            // chartlet works on a copy of retImage and a temporary native image made from the
            // Bitmap, and that temporary is recycled right after. On any failure the copy is
            // recycled and null is returned; on success the caller owns the returned image.
            NativeBitmap nativeBitmap = retImage.copy();
            boolean ret = false;
            if (nativeBitmap != null && (!nativeBitmap.isRecycled())) {
                NativeBitmap nativeOriginImage = NativeBitmap.createBitmap("SmartBeautyProcessor-afterPost-clip", originImage);
                if (nativeOriginImage != null && (!nativeOriginImage.isRecycled())) {
                    ret = ImageEditProcessor.chartlet(nativeBitmap, nativeOriginImage, mOffset.x, mOffset.y);
                    nativeOriginImage.recycle();
                } else {
                    nativeBitmap.recycle();
                    return null;
                }

            } else {
                return null;
            }
            if (!ret) {
                nativeBitmap.recycle();
                nativeBitmap = null;
            }
            return nativeBitmap;
        }
        return null;
    }

    /**
     * Holds the cropped copy with crop-relative points, and owns the bitmap. release recycles it,
     * and calling release again only nulls the fields.
     */
    public static class ImageInfo {
        public NativeBitmap bitmap;
        public PointF[] facePoints;
        public PointF[] headPoints;

        public ImageInfo(NativeBitmap bitmap, PointF[] facePoints, PointF[] headPoints) {
            this.bitmap = bitmap;
            this.facePoints = facePoints;
            this.headPoints = headPoints;
        }

        public void release() {
            facePoints = null;
            headPoints = null;
            if (bitmap != null && (!bitmap.isRecycled())) {
                bitmap.recycle();
            }
            bitmap = null;
        }


    }
}
