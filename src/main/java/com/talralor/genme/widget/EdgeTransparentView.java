/*
 * Fades the edges of a RelativeLayout's children to transparent. Each child is drawn into its own
 * offscreen layer. A DST_OUT gradient strip is then painted along each enabled edge, erasing fully
 * at the edge and not at all fadeWidth inward. One top strip is reused for every edge by rotating
 * the canvas about the view centre. The shader and cached size are set in onSizeChanged, so the
 * paint has no shader before the first size change.
 */
package com.talralor.genme.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talralor.genme.framework.R;

import app.res.ResourceUtils;

/**
 * 渐变变透明的view，4个边都可以渐变
 */
public class EdgeTransparentView extends RelativeLayout {

    //以下是枚举的类型id，通过移位，让这些id可以通过按位与与按位或的方式组合
    private int topFlag = 1 << 0;
    private int bottomFlag = 1 << 1;
    private int leftFlag = 1 << 2;
    private int rightFlag = 1 << 3;
    //所有透明渐变边的状态标记，初始为0，如果设置了某个边开启渐变，则编号为位或的方式添加进去的
    private int edgeMask;
    //宽度，用于标记渐变的区域高度/宽度
    private float fadeWidth;
    //画笔，DST_OUT模式的画笔可以在效果画完后，将边缘透明
    private Paint paint;
    // 渐变的颜色
    private int[] gradientColors = new int[]{Color.BLACK, Color.TRANSPARENT};
    // 渐变的点
    private float[] gradientPositions = new float[]{0.0f, 1.0f};

    private int viewWidth;
    private int viewHeight;

    public EdgeTransparentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // DST_OUT scales the destination by one minus the paint's alpha, so the opaque black end
        // clears pixels and the transparent end leaves them as they are.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        //初始化开启左右两个渐变边
        edgeMask = leftFlag | rightFlag;
        //初始化渐变区域高度尺寸
        fadeWidth = ResourceUtils.getDimension2(R.dimen.mode_edge_transparent_fade_with);
    }

    /**
     * 在宽高发生变化后更新渐变范围
     */
    private void updateShader() {
        // With CLAMP, points beyond fadeWidth take the transparent end, so the strip erases
        // nothing past it.
        paint.setShader(new LinearGradient(0, 0, 0, fadeWidth, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // drawChild reads these cached values for strip lengths and rotation centres.
        updateShader();
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // A layer per child keeps the erase confined to that child's pixels. An edgeMask of 0 is
        // treated as all four edges.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        boolean b = super.drawChild(canvas, child, drawingTime);

        // top
        if (edgeMask == 0 || (edgeMask & topFlag) != 0) {
            // draw gradient
            canvas.drawRect(0, 0, viewWidth, fadeWidth, paint);
        }

        // bottom
        if (edgeMask == 0 || (edgeMask & bottomFlag) != 0) {
            // Turning 180° about the centre maps the top strip onto the bottom edge, with the
            // gradient starting at the bottom.
            int sc1 = canvas.save();
            canvas.rotate(180, viewWidth / 2f, viewHeight / 2f);
            // draw gradient
            canvas.drawRect(0, 0, viewWidth, fadeWidth, paint);
            canvas.restoreToCount(sc1);
        }

        //左右两边旋转后需要平移的偏移量
        float v = (viewHeight - viewWidth) / 2.0f;
        // left
        if (edgeMask == 0 || (edgeMask & leftFlag) != 0) {
            int sc1 = canvas.save();
            // Same placement as the right edge below, but turned 270°, which puts the strip's y =
            // 0 side on the left edge.
            canvas.rotate(270, viewWidth / 2f, viewHeight / 2f);
            canvas.translate(0, v);
            // draw gradient
            canvas.drawRect(0 - v, 0, viewWidth + v, fadeWidth, paint);
            canvas.restoreToCount(sc1);
        }

        // right
        if (edgeMask == 0 || (edgeMask & rightFlag) != 0) {
            int sc1 = canvas.save();
            // For a 400×200 view, v is -100, so the rect spans x 100..300, the view height. After
            // the 90° turn its y = 0 side lands on the right edge, x 400, from y 0 to 200.
            canvas.rotate(90, viewWidth / 2f, viewHeight / 2f);
            canvas.translate(0, v);
            // draw gradient
            canvas.drawRect(0 - v, 0, viewWidth + v, fadeWidth, paint);
            canvas.restoreToCount(sc1);
        }
        canvas.restoreToCount(sc);
        return b;
    }
}
