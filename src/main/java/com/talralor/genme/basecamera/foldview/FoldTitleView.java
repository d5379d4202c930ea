/*
 * A title row drawn above the fold list, made of one child view that paints a centred title per
 * node with a line on each side. The outer group reads text and line styling plus head and sub
 * widths from the FoldView styleable and copies them to the child. It always lays the child out at
 * its own full measured size. The child walks its nodes left to right from startOffset, advancing
 * by each node's computed width so titles line up with list columns. Nodes without a title take
 * space but draw nothing.
 */
package com.talralor.genme.basecamera.foldview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talralor.genme.framework.R;

import java.util.ArrayList;

public class FoldTitleView extends ViewGroup {

    private static final String TAG = FoldTitleView.class.getSimpleName();

    private InnerTitleView innerView;
    private int titleWidth;
    private int headWidth;
    private int subWidth;

    public FoldTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public FoldTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        innerView = new InnerTitleView(context);
        // addViewInLayout adds the child without requesting a layout, which is used here during
        // construction.
        addViewInLayout(innerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // titleWidth is set to MATCH_PARENT here and not changed anywhere shown, so onLayout takes
        // its first branch.
        titleWidth = LayoutParams.MATCH_PARENT;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FoldView);
        int lineMargin = ta.getDimensionPixelSize(R.styleable.FoldView_FV_TITLE_LINE_MARGIN, 3);
        int textMargin = ta.getDimensionPixelSize(R.styleable.FoldView_FV_TITLE_TEXT_MARGIN, 3);
        int lineColor = ta.getColor(R.styleable.FoldView_FV_TITLE_LINE_COLOR, Color.WHITE);
        float lineWidth = ta.getDimension(R.styleable.FoldView_FV_TITLE_LINE_WIDTH, 1);
        int textColor = ta.getColor(R.styleable.FoldView_FV_TITLE_TEXT_COLOR, Color.WHITE);
        float textSize = ta.getDimension(R.styleable.FoldView_FV_TITLE_TEXT_SIZE, 0);
        headWidth = ta.getDimensionPixelSize(R.styleable.FoldView_FV_HEAD_WIDTH, 0);
        subWidth = ta.getDimensionPixelSize(R.styleable.FoldView_FV_SUB_WIDTH, 0);
        ta.recycle();

        // textSize only reaches the paint in onSizeChanged, so style applied after the first size
        // change takes effect on the next one.
        innerView.setStyle(textColor, textSize, textMargin, lineColor, lineMargin, lineWidth);
        innerView.headWidth = headWidth;
        innerView.subWidth = subWidth;
    }

    /**
     * Only copies the widths into the child; they are read on its next onDraw.
     */
    public void setHeadSubWidth(int headWidth, int subWidth) {
        this.headWidth = headWidth;
        this.subWidth = subWidth;
        innerView.headWidth = headWidth;
        innerView.subWidth = subWidth;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (titleWidth == LayoutParams.MATCH_PARENT) {
            innerView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        } else {
            innerView.layout(0, 0, titleWidth, getMeasuredHeight());
        }
    }

    public abstract static class TitleNode extends FoldListView.FoldNode {

        public String title;
        /**
         * A value of 0 means the view's default line or text colour is used, so fully transparent
         * black cannot be chosen per node.
         */
        public int lineColor = 0;
        public int textColor = 0;
        public boolean leftAligned = false;

        public String getTitle() {
            return title;
        }
    }

    private static class InnerTitleView extends View {

        private TextPaint textPaint = new TextPaint();
        private Paint linePaint;
        private float textSize;
        private float textBaseline;
        private int textColor = Color.WHITE;
        private int lineColor = Color.WHITE;
        private int lineMargin = 0;
        private int textMargin = 0;
        private float lineWidth = 1;

        private ArrayList<? extends TitleNode> nodes;
        private int startOffset;
        private int subWidth;
        private int headWidth;

        public void setStyle(int textColor, float textSize, int textMargin, int lineColor, int lineMargin,
                             float lineWidth) {
            this.lineMargin = lineMargin;
            this.lineColor = lineColor;
            this.textSize = textSize;
            this.lineWidth = lineWidth;
            this.textMargin = textMargin;
            this.textColor = textColor;
        }

        public InnerTitleView(Context context) {
            super(context);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
        }

        /**
         * Width is headWidth when foldable, plus subWidth once per sub node only when hasTitle.
         * For example, head 60, sub 40, foldable, three subs and a title give 60 + 3 × 40 = 180.
         */
        public int nodeWidth(FoldListView.FoldNode node) {
            int len = 0;
            if (node.foldable) {
                len += headWidth;
            }
            if (node.hasTitle) {
                for (int i = 0; i < node.subNodes.size(); i++) {
                    len += subWidth;
                }
            }
            return len;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // start is the running x position. Untitled nodes still advance it, so later titles
            // stay aligned with their list columns.
            int start = startOffset;
            if (nodes == null) {
                return;
            }
            for (int i = 0; i < nodes.size(); i++) {
                TitleNode item = nodes.get(i);
                int width = nodeWidth(item);
                if (!item.hasTitle) {
                    start += width;
                    continue;
                }

                int titleStart = (int) start;
                int titleWidth = width;
                // Unless leftAligned, a foldable node's title area skips the head column and
                // covers only its sub columns.
                if (!item.leftAligned && item.foldable) {
                    titleStart = (int) (start + headWidth);
                    titleWidth = width - headWidth;
                }
                final String title = item.getTitle();
                float titleWidthF = textPaint.measureText(title);
                float lineY = (int) (getHeight() / 2F);
                // The paint is centre-aligned, so the text is drawn at the middle of the title
                // area.
                float titleStartF = titleStart + titleWidth / 2F;
                // A textColor of 0 uses the default text colour.
                if (item.textColor != 0) {
                    textPaint.setColor(item.textColor);
                } else {
                    textPaint.setColor(textColor);
                }
                canvas.drawText(title, titleStartF, textBaseline, textPaint);
                if (item.lineColor != 0) {
                    linePaint.setColor(item.lineColor);
                } else {
                    linePaint.setColor(lineColor);
                }
                linePaint.setStrokeWidth(lineWidth);
                float lineStart = (titleWidth - titleWidthF - lineMargin - lineMargin - textMargin - textMargin) / 2f;

                // When the text and margins fill the area, no lines are drawn, only the title.
                if (lineStart > 0) {
                canvas.drawLine(titleStart + lineMargin, lineY, titleStart + lineMargin + lineStart, lineY, linePaint);
                canvas.drawLine(titleStart + titleWidthF + lineMargin + textMargin + textMargin + lineStart,
                        lineY, (titleStart + titleWidth - lineMargin), lineY, linePaint);
                }
                start += width;
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // With no size attribute (default 0), text becomes 75% of the height, for example 30
            // for a height of 40. The derived value is stored, so later size changes keep it.
            if (textSize <= 0) {
                textSize = h * 0.75f;
            }
            textPaint.setTextSize(textSize);
            textPaint.setColor(textColor);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // This centres the font's top-to-bottom box vertically: half the height plus half the
            // box, minus its bottom extent. h / 2 is integer division.
            textBaseline = ((h / 2) + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        }
    }
}
