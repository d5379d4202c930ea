/*
 * Keeps an on-screen crop rectangle that the user reshapes by touch. On ACTION_DOWN, hitTestHandle
 * picks a corner, an edge or the whole box. Single-pointer moves on a corner or edge go through
 * dragCrop, which limits the point against edges of the clip's deformation box from clipProvider,
 * keeps each side at least minSize long and stays within the padding. Whole-box touches feed the
 * optional gesture and scale detectors, and ACTION_UP after a corner or edge drag refits the box
 * to the view and reports a translation and a scale.
 */
package com.renvozo.library.mtmediakit.widget;

import app.editor.SimpleAldaTro;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;

import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;

import listener.CropCallback;
import listener.TransformListener;

import app.media.util.GeometryUtils;

/**
 * @noinspection ALL
 */
public class GestureScissorView extends View {

    /**
     * Handles 0 to 3 are the values hitTestHandle gets as i / 2 from the corner pair index; 4 is
     * its default when no corner or edge is close, and 10 to 13 mark the edge bands.
     */
    private static final int HANDLE_TOP_LEFT = 0;
    private static final int HANDLE_BOTTOM_LEFT = 1;
    private static final int HANDLE_BOTTOM_RIGHT = 2;
    private static final int HANDLE_TOP_RIGHT = 3;
    private static final int HANDLE_CENTER = 4; //整个裁剪拖动
    private static final int HANDLE_TOP = 10; //上边拖动
    private static final int HANDLE_RIGHT = 11; //右边拖动
    private static final int HANDLE_BOTTOM = 12; //下边拖动
    private static final int HANDLE_LEFT = 13; //左边拖动
    private static final int HANDLE_NONE = -1;

    /**
     * Eight floats from updateVertices, read by hitTestHandle as four x, y pairs; its edge tests
     * use [0] as left, [1] as top, [2] as right and [5] as bottom.
     */
    protected float[] xCoords;
    protected float[] yCoords;
    /**
     * Rectangle that represents the crop boundary
     */
    private final RectF cropRect = new RectF();
    /**
     * 缓存处理的矩形
     */
    private final RectF tempRect = new RectF();
    /**
     * Target aspect ratio
     */
    private float aspectRatio;
    /**
     * Hit radius for user interaction
     */
    private int hitRadius;

    /**
     * Half the thickness of the band around each side in which a touch selects that edge.
     */
    private int edgeMargin;
    /**
     * Minimum size for the crop window
     */
    private int minSize;
    //View width without padding
    protected int viewWidth;
    //View height without padding
    protected int viewHeight;
    //Offset for accurate drag handling
    private float dragOffsetX;
    //Offset for accurate drag handling
    private float dragOffsetY;
    //Detector used for scale gestures
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    //剪切框回调
    private CropCallback cropCallback;
    //形变监听器
    private TransformListener transformListener;

    /**
     * Set when setTargetAspectRatio runs before layout has given viewWidth a value; onLayout then
     * replays the stored ratio once.
     */
    private boolean aspectPending;
    //init x position of gesture
    private float downX = -1;
    //init y position of gesture
    private float downY = -1;
    //current window handle being dragged
    private int activeHandle = -1;
    //数据提供者
    SimpleAldaTro clipProvider;

    private PointF deformationBounds[];


    public GestureScissorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureScissorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 获取裁剪矩形的左上角的顶点位置
     */
    private PointF getTopLeftPoint(final float touchx, final float touchy) {
        float x = touchx;
        float y = touchy;
        final MTSingleMediaClip clip = clipProvider.getSingleClip(0);
        final PointF[] boundbingBox = clipProvider.getDeferationPoints(clip.getClipId());

        // The y values come from the line through box points 3 and 2, taken at the touch x and at
        // cropRect.right; the x values come from the line through points 3 and 0, taken at the
        // touch y and at cropRect.bottom.
        float left0 = intersectEdge(boundbingBox[3], boundbingBox[2], touchx, touchy, true);
        float left1 = intersectEdge(boundbingBox[3], boundbingBox[2], this.cropRect.right, touchy, true);
        float top0 = intersectEdge(boundbingBox[3], boundbingBox[0], touchx, touchy, false);
        float top1 = intersectEdge(boundbingBox[3], boundbingBox[0], touchx, this.cropRect.bottom, false);

        // Taking the maximum keeps x no smaller than the 3–0 line and y no smaller than the 3–2
        // line, measured both at the touch and at the opposite crop side; a point already past
        // both limits passes through unchanged.
        x = Math.max(x, top0);
        x = Math.max(x, top1);

        y = Math.max(y, left0);
        y = Math.max(y, left1);

        return new PointF(x, y);
    }

    private PointF getBottomLeftPoint(final float touchx, final float touchy) {
        float x = touchx;
        float y = touchy;
        final MTSingleMediaClip clip = clipProvider.getSingleClip(0);
        final PointF[] boundbingBox = clipProvider.getDeferationPoints(clip.getClipId());

        // Same scheme as getTopLeftPoint, except that x is capped by the line through box points 2
        // and 1 and y is raised by the 3–2 line, sampled at the touch and at cropRect.bottom or
        // cropRect.left.
        float left0 = intersectEdge(boundbingBox[3], boundbingBox[2], touchx, touchy, true);
        float left1 = intersectEdge(boundbingBox[3], boundbingBox[2], this.cropRect.left, touchy, true);
        float bottom0 = intersectEdge(boundbingBox[2], boundbingBox[1], touchx, touchy, false);
        float bottom1 = intersectEdge(boundbingBox[2], boundbingBox[1], touchx, this.cropRect.bottom, false);

        x = Math.min(x, bottom0);
        x = Math.min(x, bottom1);

        y = Math.max(y, left0);
        y = Math.max(y, left1);

        return new PointF(x, y);
    }

    /**
     * 获取裁剪右下角的顶点控制位置
     */
    private PointF getBottomRightPoint(final float touchx, final float touchy) {
        throw null;
    }

    private PointF getTopRightPoint(final float touchx, final float touchy) {
        throw null;
    }

    /**
     * Method that decides which handle, if any, is being pressed
     *
     * @param x input value
     * @param y input value
     *          Returns 0-3 for a corner, 10-13 for an edge, or 4 when the whole crop window is moved
     */
    private int hitTestHandle(final float x, final float y) {
        // Starting the best distance at hitRadius means only corners strictly closer than it
        // count, and the nearest one wins. Example: with hitRadius 40, a pair at (100, 100) and a
        // touch at (110, 120), the distance is about 22.4, giving handle 0 with drag offsets 10
        // and 20.
        int width = hitRadius;
        double xdistance = width;
        int handle = 4;
        for (int i = 0; i < 8; i += 2) {
            double distance = Math.sqrt(Math.pow(x - xCoords[i], 2) + Math.pow(y - xCoords[i + 1], 2));
            if (distance < xdistance) {
                handle = i / 2;
                xdistance = distance;
                dragOffsetX = x - xCoords[i];
                dragOffsetY = y - xCoords[i + 1];
            }
        }


        // When no corner matched, xdistance still equals hitRadius, so each edge band stops
        // hitRadius short of both corners and reaches edgeMargin to either side of the side. A
        // touch that hits nothing keeps handle 4, even outside the box, and is treated as a
        // whole-box touch.
        if (handle == HANDLE_CENTER) {
            // 如果点击点没有点击在顶点，那么判断是否是点击在某条边附近，后面的判断会覆盖前面的结果

            if (x > xCoords[0] + xdistance && x < xCoords[2] - xdistance && y > xCoords[1] - edgeMargin && y < xCoords[1] + edgeMargin) {
                //top
                handle = HANDLE_TOP;
                dragOffsetY = y - xCoords[1];
            }
            if (x > xCoords[2] - edgeMargin && x < xCoords[2] + edgeMargin && y > xCoords[3] + xdistance && y < xCoords[5] - xdistance) {
                //right
                handle = HANDLE_RIGHT;
                dragOffsetX = x - xCoords[2];
            }
            if (x > xCoords[6] + xdistance && x < xCoords[4] - xdistance && y > xCoords[5] - edgeMargin && y < xCoords[5] + edgeMargin) {
                //bottom
                handle = HANDLE_BOTTOM;
                dragOffsetY = y - xCoords[5];
            }
            if (x > xCoords[0] - edgeMargin && x < xCoords[0] + edgeMargin && y > xCoords[1] + xdistance && y < xCoords[7] - xdistance) {
                //left
                handle = HANDLE_LEFT;
                dragOffsetX = x - xCoords[0];
            }
        }

        return handle;
    }

    private float intersectEdge(final PointF point0, final PointF point1, final float x, final float y, final boolean inputXForOutputY) {
        // Slope and intercept of the line through the two points. Example: (0, 0) and (10, 20)
        // give k 2 and b 0, so x 3 yields y 6 and y 6 yields x 3.
        final float k = (point0.y - point1.y) / (point0.x - point1.x);
        final float b = point0.y - k * point0.x; // y = kx + b

        if (inputXForOutputY) {
            return k * x + b;
        } else {
            // y = kx + b => x = (y - b) / k
            if (Float.isInfinite(k)) {
                // A vertical line makes k infinite, so every y maps to the line's single x value.
                return point0.x;
            } else {
                return (y - b) / k;
            }
        }
    }

    /**
     * 拖动裁剪框
     *
     * @param x
     * @param y
     */
    private void dragCrop(final float x, final float y) {
        // tempRect starts as a copy of cropRect, so each case overwrites only the sides its handle
        // moves; subtracting the offsets recorded by hitTestHandle turns the finger position back
        // into the grabbed corner or side position.
        tempRect.set(cropRect);
        //跟随对应的顶点跟随着修改，其他保持不变
        boolean xChange = true;
        boolean yChange = true;
        switch (activeHandle) {
            //调整左上角
            case HANDLE_TOP_LEFT: {
                final PointF point = getTopLeftPoint(x - dragOffsetX, y - dragOffsetY);
                tempRect.set(point.x, point.y, cropRect.right, cropRect.bottom);
            }
            break;
            //调整右上角
            case HANDLE_BOTTOM_LEFT: {
                final PointF point = getBottomLeftPoint(x - dragOffsetX, y - dragOffsetY);
                tempRect.set(cropRect.left, point.y, point.x, cropRect.bottom);
            }
            break;
            //调整右下角
            case HANDLE_BOTTOM_RIGHT: {
                final PointF point = getBottomRightPoint(x - dragOffsetX, y - dragOffsetY);
                tempRect.set(cropRect.left, cropRect.top, point.x, point.y);
            }
            break;
            //调整左下角
            case HANDLE_TOP_RIGHT: {
                final PointF point = getTopRightPoint(x - dragOffsetX, y - dragOffsetY);
                tempRect.set(point.x, cropRect.top, cropRect.right, point.y);
            }
            break;
            //移动裁剪框
            case HANDLE_CENTER: {
                // Whole-box moves shift by the distance since downX and downY and are applied only
                // if the shifted box lies strictly inside getLeft, getTop, getRight and getBottom;
                // either way the min-size and padding steps below are skipped.
                tempRect.offset(x - downX, y - downY);
                if (tempRect.left > getLeft() && tempRect.top > getTop() && tempRect.right < getRight() && tempRect.bottom < getBottom()) {
                    cropRect.set(tempRect);
                    updateVertices();
                    postInvalidate();
                }
                return;
            }
            case HANDLE_TOP:
                PointF point = getTopLeftPoint(x - dragOffsetX, y - dragOffsetY);
                tempRect.set(cropRect.left, point.y, cropRect.right, cropRect.bottom);
                break;
            case HANDLE_RIGHT:
                point = getBottomRightPoint(x - dragOffsetX, y - dragOffsetY);
                tempRect.set(cropRect.left, cropRect.top, point.x, cropRect.bottom);
                break;
            case HANDLE_BOTTOM:
                point = getTopRightPoint(x - dragOffsetX, y - dragOffsetY);
                tempRect.set(cropRect.left, cropRect.top, cropRect.right, point.y);
                break;
            case HANDLE_LEFT:
                point = getTopRightPoint(x - dragOffsetX, y - dragOffsetY);
                tempRect.set(point.x, cropRect.top, cropRect.right, cropRect.bottom);
                break;
            default:
                break;

        }

        //如果修改后的宽高均大于最小值，直接更改
        if (tempRect.height() >= minSize) {
            yChange = true;
        } else {
            yChange = false;
        }

        if (tempRect.width() >= minSize) {
            xChange = true;
        } else {
            xChange = false;
        }

        // Each axis is judged on its own. For example, with minSize 100, a proposed box 80 wide
        // and 150 high keeps the old left and right but takes the new top and bottom.
        cropRect.set(
                xChange ? tempRect.left : cropRect.left,
                yChange ? tempRect.top : cropRect.top,
                xChange ? tempRect.right : cropRect.right,
                yChange ? tempRect.bottom : cropRect.bottom);

        //调整不能越界
        if (cropRect.right > getWidth() - getPaddingRight()) {
            cropRect.right = getWidth() - getPaddingRight();
        }
        if (cropRect.left < getPaddingLeft()) {
            cropRect.left = getPaddingLeft();
        }
        if (cropRect.top < getPaddingTop()) {
            cropRect.top = getPaddingTop();
        }
        if (cropRect.bottom > getHeight() - getPaddingBottom()) {
            cropRect.bottom = getHeight() - getPaddingBottom();
        }

        // The vertices are rebuilt and a redraw posted only if at least one axis took the new
        // values.
        if (yChange || xChange) {
            updateVertices();
            postInvalidate();
        }
    }

    private void updateVertices() {
        // Rebuilds the corner array that hitTestHandle reads, plus the center in yCoords; it must
        // run after every change to cropRect.
        xCoords = GeometryUtils.rectToCoordinates(cropRect);
        yCoords = GeometryUtils.getRectCenter(cropRect);
    }

    //按目标比例计算居中的裁剪框
    public void resetCropRect() {
        // Fits the largest box of the target ratio into the padded content area and centers it.
        // Example: content 1000 x 800 at ratio 1.0 gives newHeight 1000, which is too tall, so the
        // width becomes 800 with 100 on each side; ratio 2.0 gives height 500 with 150 above and
        // below.
        int viewWidth = this.viewWidth;
        float aspectRatio = this.aspectRatio;
        //calculate the current view rect
        int newHeight = (int) (viewWidth / aspectRatio);
        int viewHeight = this.viewHeight;
        if (newHeight > viewHeight) {
            int newWidth = (int) (viewHeight * aspectRatio);
            int halfDiff = (viewWidth - newWidth) / 2;
            cropRect.set(
                    getPaddingLeft() + halfDiff,
                    getPaddingTop(),
                    getPaddingLeft() + newWidth + halfDiff,
                    getPaddingTop() + viewHeight);
        } else {
            int halfDiff = (viewHeight - newHeight) / 2;
            cropRect.set(
                    getPaddingLeft(),
                    getPaddingTop() + halfDiff,
                    getPaddingLeft() + viewWidth,
                    getPaddingTop() + newHeight + halfDiff);
        }

        // The listener hears the new rect before the vertices are rebuilt; redrawing is left to
        // the caller, as setTargetAspectRatio posts the invalidate.
        if (transformListener != null)
            transformListener.onCropRectReset(cropRect);

        updateVertices();

    }

    @NonNull
    public RectF getCropViewRect() {
        // Returns the live field, not a copy, so changes made through it bypass updateVertices.
        return cropRect;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Content size is recomputed only when the bounds changed, and a ratio that arrived before
        // layout is applied here once viewWidth is known.
        if (changed) {
            // The bounds the padding provides us
            Rect padding = new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            viewWidth = padding.right - padding.left;
            viewHeight = padding.bottom - padding.top;

            if (aspectPending) {
                aspectPending = false;
                setTargetAspectRatio(aspectRatio);

            }

        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Until a crop box exists, touches are not consumed, and returning false lets the parent
        // handle them.
        if (cropRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            activeHandle = hitTestHandle(x, y);
            boolean handleChanged = activeHandle != HANDLE_NONE;
            if (!handleChanged) {
                downX = -1;
                downY = -1;
            } else if (downX < 0) {
                // The down point is kept only when none is held; ACTION_UP resets it to -1, so it
                // marks where the current gesture began until a move updates it.
                downX = x;
                downY = y;
            }
        }

        // Only a whole-window drag feeds the two detectors; a detector that is not set is skipped.
        if (activeHandle == HANDLE_CENTER) {
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
            if (scaleDetector != null) {
                scaleDetector.onTouchEvent(event);
            }
        }

        // Single-pointer corner or edge moves are clamped to the padded area before dragging.
        // downX/downY then track the last point. cropCallback is told only when it is set.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE && activeHandle != HANDLE_CENTER && event.getPointerCount() == 1 && activeHandle != HANDLE_NONE) {
            x = Math.min(Math.max(x, getPaddingLeft()), getWidth() - getPaddingRight());
            y = Math.min(Math.max(y, getPaddingTop()), getHeight() - getPaddingBottom());
            dragCrop(x, y);
            downX = x;
            downY = y;
            if (cropCallback != null) {
                cropCallback.onCropRectChange(1, cropRect);
            }
            return true;
        }

        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            if (transformListener != null) {
                if (activeHandle == HANDLE_CENTER) {
                    transformListener.onMoveEnd();
                } else {
                    // After a corner or edge drag the box is refit and its new ratio becomes the
                    // target. A copy of the old rect is kept because setTargetAspectRatio
                    // overwrites cropRect in place, and the difference between the two is
                    // reported.
                    aspectRatio = cropRect.width() / cropRect.height();

                    RectF oldCropRect = new RectF();
                    oldCropRect.left = cropRect.left;
                    oldCropRect.right = cropRect.right;
                    oldCropRect.top = cropRect.top;
                    oldCropRect.bottom = cropRect.bottom;

                    setTargetAspectRatio(aspectRatio);

                    // Example: view 1000 x 800 with no padding and an old box 400 x 200 centered
                    // at (300, 500). Ratio 2 refits it to (0, 150, 1000, 650), so the scale is
                    // max(2.5, 2.5) = 2.5 and the translation is (200, -100). Before layout the
                    // box stays put, giving scale 1 and no translation.
                    final float scale = Math.max(cropRect.width() / oldCropRect.width(), cropRect.height() / oldCropRect.height());
                    final float translateX = cropRect.centerX() - oldCropRect.centerX();
                    final float translateY = cropRect.centerY() - oldCropRect.centerY();

                    transformListener.onTranslate(translateX, translateY);
                    transformListener.onScale(scale);
                    cropCallback.onCropRectChange(1, cropRect);
                }
            }
            // Every ACTION_UP clears the down point and the handle, whether or not a listener is
            // set.
            downX = -1;
            downY = -1;
            activeHandle = HANDLE_NONE;
        }
        return true;
    }


    public void setDeformationMediaBounding(final PointF[] boundBox) {
        deformationBounds = boundBox;
    }


    /**
     * Stores the ratio at once; the box is rebuilt and redrawn only when viewWidth is positive,
     * and otherwise onLayout applies it later.
     */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.aspectRatio = targetAspectRatio;
        if (viewWidth > 0) {
            resetCropRect();
            postInvalidate();
        } else {
            aspectPending = true;
        }
    }


}
