/*
 * Shows an image clipped to a rounded rectangle, with an optional border drawn on top.
 * onSizeChanged stores the bounds and paints a white round rect into an ALPHA_8 mask bitmap. draw
 * renders the view into a layer and applies the mask with DST_IN, so only pixels inside the round
 * rect survive. It then restores the layer and strokes the border unmasked. setRadius rebuilds the
 * mask so the new corner size applies.
 */
package com.talralor.genme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.talralor.genme.framework.R;

public class RoundImageView extends AppCompatImageView {

    /**
     * The radius defaults to 0, which gives square corners.
     */
    private int radius = 0;
    private int borderColor = 0xfff7f7f8;
    /**
     * The field default of 1 applies only when no attributes are given; from XML a missing width
     * becomes 0, which turns the border off.
     */
    private float borderWidth = 1.0f;
    private final Paint strokePaint;
    private RectF bounds;
    private Bitmap maskBitmap;
    private final PorterDuffXfermode xfermode;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            radius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_iv_radius, 0);
            borderWidth = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_iv_border_width, 0);
            borderColor = typedArray.getColor(R.styleable.RoundImageView_iv_border_color, 0xfff7f7f8);
            typedArray.recycle();
        }

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(borderWidth);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    private void buildMaskBitmap() {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Bitmap.createBitmap rejects zero dimensions, so nothing is built at zero size;
        // maskBitmap keeps its old value (null before the first real size), and draw then skips
        // masking.
        if (w == 0 || h == 0) return;
        // strokePaint is shared with draw, which leaves it in STROKE style with the border colour,
        // so fill style and white are reset here.
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.WHITE);
        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
        Canvas mCanvas = new Canvas(maskBitmap);
        mCanvas.drawRoundRect(bounds, radius, radius, strokePaint);
    }

    @Override
    public void draw(Canvas canvas) {
        int count = canvas.saveLayer(0,
                0,
                getWidth(),
                getHeight(),
                null,
                Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // DST_IN keeps the layer's pixels only where the mask has alpha, removing everything
        // outside the rounded rectangle.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            strokePaint.setXfermode(xfermode);
            strokePaint.setColor(Color.WHITE);
            canvas.drawBitmap(maskBitmap, 0, 0, strokePaint);
            // The xfermode is cleared so the border stroke below blends normally.
            strokePaint.setXfermode(null);
        }
        canvas.restoreToCount(count);
        // The border is drawn after the layer is restored, so the mask does not cut it away.
        if (borderWidth > 0) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(borderColor);
            canvas.drawRoundRect(bounds, radius, radius, strokePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds must exist before buildMaskBitmap and draw use them for drawRoundRect.
        bounds = new RectF(0, 0, w, h);
        buildMaskBitmap();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        buildMaskBitmap();
        invalidate();
    }
}
