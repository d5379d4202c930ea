/*
 * Lays out child views in wrapping rows, centres each row, and sets up a subscription-window
 * footer built from such a layout. onMeasure walks the visible children and decides where each row
 * breaks. It records each row's occupied width in usedWidthMap, keeps the usable contentWidth and
 * sums the row heights. onLayout runs after a measure pass and walks the children again, breaking
 * rows by its own width test and shifting each child right by half of its row's spare width.
 * Spacing is stored in dp and converted with the display density at every use, while setupFooter
 * works on the layout passed to it, toggling footer sections from a config object and routing taps
 * to analytics and a callback.
 */
package com.renvozo.library.mtsubxml.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.library.mtsubxml.MTSubXml;
import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

import java.util.HashMap;
import java.util.Map;

import app.analytics.AnalyticsLogger;
import app.analytics.MtSubAnalytics;
import config.AppConfig;

public class FlexBoxLayout extends ViewGroup {
    //子View水平和垂直的间距，单位dp
    private int horizontalSpace;
    /**
     * Stays 0, meaning rows touch, until setVerticalSpace is called; like horizontalSpace it is
     * multiplied by density each time it is used.
     */
    private int verticalSpace;
    //每一行子View占用的宽度
    private Map<Integer, Integer> usedWidthMap = new HashMap<>();
    //可用的内容宽度
    private int contentWidth = 0;

    /**
     * Read once at construction. It becomes the measured width whenever the parent's width spec is
     * UNSPECIFIED.
     */
    private int screenWidth;
    /**
     * Pixels per dp from the display metrics; dpToPx is the only place it is applied.
     */
    private float density;

    /**
     * The only constructor takes attributes, so the layout comes from XML inflation or an explicit
     * AttributeSet; the two display values are cached here and never refreshed.
     */
    public FlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        density = context.getResources().getDisplayMetrics().density;
    }

    //dp/px间装换
    private int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds non-negative input to the nearest pixel: at density
        // 2.75, 8dp gives 22.0 + 0.5 = 22.5 and truncates to 22, and 3dp gives 8.25 + 0.5 = 8.75,
        // which becomes 8.
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * Configures footerView, not this instance. Each section is either hidden or given a click
     * listener, but FAQ and service are only ever made visible here, so with false flags they keep
     * the visibility the inflated layout gives them. Every id looked up below must exist inside
     * footerView.
     */
    public void setupFooter(Activity activity, FlexBoxLayout footerView,
                            MTSubWindowConfigForServe config, MTSubXml.PayWindowCallback callback) {
        // Both gaps become 8dp; at density 3 that is 24px between items and between rows on the
        // next measure and layout.
        footerView.setHorizontalSpace(8);
        footerView.setVerticalSpace(8);
        if (!config.getFriendBuyViewVisible()) {
            footerView.findViewById(R.id.friend_buy_layout).setVisibility(View.GONE);
        } else {
            // An empty string keeps the layout's text color; a non-empty one goes through
            // Color.parseColor, which throws IllegalArgumentException for a string it cannot
            // parse.
            if (!config.getFriendBuyColor().isEmpty()) {
                ((TextView) footerView.findViewById(R.id.mtsub_vip__tv_footer_friend_buy)).setTextColor(Color.parseColor(config.getFriendBuyColor()));
            }
            footerView.findViewById(R.id.mtsub_vip__tv_footer_friend_buy).setOnClickListener(v -> {
                callback.onPointEvent(activity, config.getPointArgs());
            });
        }

        if (!config.getContactUsViewVisible()) {
            footerView.findViewById(R.id.contact_us_layout).setVisibility(View.GONE);
        } else {
            footerView.findViewById(R.id.mtsub_vip__tv_footer_contact_us).setOnClickListener(v -> {
                // The contact-us tap logs its event with -1 and empty-string arguments plus the
                // config's custom parameters, then calls callback.onActivityClosed.
                MtSubAnalytics.INSTANCE.logMaterialEvent("vip_halfwindow_contact_us_click",
                        -1,
                        "",
                        "",
                        -1,
                        "",
                        -1,
                        -1,
                        -1,
                        -1,
                        "",
                        "",
                        config.getPointArgs().getCustomParams());
                callback.onActivityClosed(activity);
            });
        }

        // There is no else branch here, so a false flag leaves question_layout as the layout
        // declares it.
        if (config.getFaqViewVisible()) {
            footerView.findViewById(R.id.question_layout).setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.mtsub_vip__tv_footer_faq).setOnClickListener(v -> {
                callback.onActivityCreated(activity);
            });
        }

        if (!config.getVipPrivacyVisible()) {
            footerView.findViewById(R.id.privacy_policy_layout).setVisibility(View.GONE);
        } else {
            footerView.findViewById(R.id.mtsub_vip__tv_footer_privacy_policy).setOnClickListener(v -> {
                MtSubAnalytics.INSTANCE.logMaterialEvent("vip_halfwindow_privacy_clause_click",
                        -1,
                        "",
                        "",
                        -1,
                        "",
                        -1,
                        -1,
                        -1,
                        -1,
                        "",
                        "",
                        config.getPointArgs().getCustomParams());
                callback.onActivityPaused(activity);
            });
        }

        if (config.getServiceViewVisible()) {
            footerView.findViewById(R.id.service_layout).setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.mtsub_vip__tv_footer_service).setOnClickListener(v -> {
                callback.onActivityResumed(activity);
            });
        }

        // The app-wide resume-buy switch overrides config.getVipAgreementVisible(): when it is on,
        // the resume-buy section shows and the agreement link and its divider are hidden whatever
        // the config says.
        if (AppConfig.INSTANCE.isResumeBuyEnabled()) {
            footerView.findViewById(R.id.resume_buy_layout).setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.mtsub_vip__v_footer_link_divider_1).setVisibility(View.GONE);
            footerView.findViewById(R.id.mtsub_vip__tv_footer_vip_agreement).setVisibility(View.GONE);
        } else {
            if (!config.getVipAgreementVisible()) {
                footerView.findViewById(R.id.mtsub_vip__v_footer_link_divider_1).setVisibility(View.GONE);
                footerView.findViewById(R.id.mtsub_vip__tv_footer_vip_agreement).setVisibility(View.GONE);
            } else {
                footerView.findViewById(R.id.mtsub_vip__tv_footer_vip_agreement).setOnClickListener(v -> {
                    // The agreement link logs the event named vip_halfwindow_resume_click and then
                    // calls callback.onErrorCodeShown with code 0.
                    MtSubAnalytics.INSTANCE.logMaterialEvent("vip_halfwindow_resume_click",
                            -1,
                            "",
                            "",
                            -1,
                            "",
                            -1,
                            -1,
                            -1,
                            -1,
                            "",
                            "",
                            config.getPointArgs().getCustomParams());
                    callback.onErrorCodeShown(activity, 0);
                });
            }
        }
    }

    /**
     * Walks the children in index order, carrying left and top as a pen position. Each visible
     * child after the first advances left by the previous visible child's width plus the
     * horizontal gap. A row break resets left and moves top down by the tallest child seen in the
     * row plus the vertical gap.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Any Throwable thrown while positioning is logged and ends the loop, so children after
        // the failing one keep their previous bounds.
        try {
            int left;
            //从ViewGroup的padding加上水平间距开始排版
            left = getPaddingLeft() + dpToPx(horizontalSpace);

            int top = getPaddingTop();
            // Index of the first child that is not GONE; that child is laid out at the starting
            // position with no advance.
            int lastValidChild = 0;
            int lineMaxHeight = 0;
            int usedWidthIndex = 0;
            // Index of the last visible child before the current run of GONE children, or -1. The
            // next visible child uses it to advance past that child's width instead of a GONE
            // child's.
            int gone = -1;

            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    // While the leading children are GONE, the next child is placed at the starting
                    // left without advancing.
                    if (i == lastValidChild) {
                        lastValidChild = i + 1;
                    }
                    // Set only on the first GONE child of a run: with child 2 visible and children
                    // 3 and 4 GONE, gone becomes 2 at index 3 and stays 2 at index 4.
                    if (gone == -1 && i > lastValidChild) {
                        gone = i - 1;
                    }
                    continue;
                }

                if (i > lastValidChild) {
                    child = getChildAt(i);
                    View lastChild = getChildAt(i - 1);

                    // Substitutes the remembered visible child and resets gone, so a later run of
                    // GONE children can record its own predecessor.
                    if (lastChild.getVisibility() == View.GONE) {
                        lastChild = getChildAt(gone);
                        gone = -1;
                    }

                    //计算行的最大高度
                    if (lastChild.getVisibility() != GONE && lastChild.getMeasuredHeight() > lineMaxHeight) {
                        // The row height grows from the previous child, so a child's height counts
                        // only once the next child arrives; by the time a break is found, every
                        // earlier child in the row has been included.
                        lineMaxHeight = lastChild.getMeasuredHeight();
                    } else if (lastChild.getVisibility() == GONE) {
                        lineMaxHeight = child.getMeasuredHeight();
                    }

                    //新增起点left,子itemView的左边距开始累计
                    left += (lastChild.getMeasuredWidth() + dpToPx(horizontalSpace));
                    //加上子View中本身的宽度
                    int childRight = left + child.getMeasuredWidth();
                    // Example with no padding, width 300 and a 16px gap: 100px children start at
                    // 16 and 132, and a third would start at 248 and end at 348, which is at least
                    // 300, so it wraps.
                    boolean isWrap = childRight >= getWidth() - getPaddingRight() - getPaddingLeft();
                    if (isWrap) {
                        // Wrapped rows restart at the bare left padding, while the first row
                        // started one gap further right.
                        left = getPaddingLeft();
                        top += lineMaxHeight + dpToPx(verticalSpace);
                        lineMaxHeight = 0;
                        // Moves on to the next stored row width, so this row count has to land on
                        // an index that onMeasure stored.
                        usedWidthIndex++;
                    }

                    AnalyticsLogger.log("FlexBoxLayout onLayout", "i::" + i + ", left::: " + left + ",usedWidthIndex:" + usedWidthIndex + ",usedWidth.get(usedWidthIndex)::" + (usedWidthMap.get(usedWidthIndex)) + ",child.getMeasuredWidth():" + child.getMeasuredWidth());
                }

                // Centring example: with contentWidth 300 and a stored row width of 216, the
                // offset is (300 - 216) / 2 = 42, so a 100px child at left 16 spans 58 to 158.
                child.layout(left + (contentWidth - usedWidthMap.get(usedWidthIndex)) / 2, top,
                        left + child.getMeasuredWidth() + (contentWidth - usedWidthMap.get(usedWidthIndex)) / 2, top + child.getMeasuredHeight());
            }
        } catch (Throwable t1) {
            AnalyticsLogger.error("FlexBoxLayout", t1, t1.getMessage());
        }
    }

    /**
     * Rebuilds usedWidthMap and contentWidth on every pass and reports a height that stacks the
     * rows; the reported width ignores the children and is either the parent's size or the screen
     * width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super.onMeasure is provisional; setMeasuredDimension at the end replaces
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cleared first so that row widths from an earlier pass, with other children or another
        // width, cannot carry over.
        usedWidthMap.clear();
        //获得它的父容器为它设置的测量模式和大小
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Used here as the wrap threshold and in onLayout as the base for centring each row.
        contentWidth = widthSize - getPaddingLeft() - getPaddingRight();

        AnalyticsLogger.log("FlexBoxLayout", "widthSize::" + widthSize);
        AnalyticsLogger.log("FlexBoxLayout", "mViewContentWidth::" + contentWidth);

        int childCount = getChildCount();
        //记录当前行已占用的宽度
        int width = getPaddingLeft();
        //每一行的高度，累加至height
        int lineHeight = 0;
        //记录总高度
        int height = 0;

        // Key under which the current row's occupied width is stored; row 0 is the first row.
        int usedWidthIndex = 0;

        //遍历每个子元素
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against this layout's own specs, so one child may be as wide
            // as the whole layout.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int paddingWidth = child.getPaddingLeft() + child.getPaddingRight();
            int paddingHeight = child.getPaddingTop() + child.getPaddingBottom();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The measured width already includes the child's own padding.
            int lcWidth = childWidth;
            // Height adds the child's vertical padding to its measured height, while width takes
            // the measured width alone.
            int lcHeight = childHeight + paddingHeight;
            //计算行高
            if (lineHeight < lcHeight) {
                lineHeight = lcHeight;
            }
            //累加至width，累加时加上水平方向的间距
            width += (lcWidth + dpToPx(horizontalSpace));
            //height取最大

            if (height < lineHeight) {
                height = lineHeight;
            }

            AnalyticsLogger.log("FlexBoxLayout onMeasure", "i::" + i + ", left::: " + width + ",usedWidthIndex:" + usedWidthIndex + ",usedWidth.get(usedWidthIndex)::" + (usedWidthMap.get(usedWidthIndex)));

            // The containsKey test keeps the first visible child on row 0 even when it overflows
            // alone, because row 0 has no entry until that child is stored. Example at density 2,
            // 8dp gap (16px), no padding, contentWidth 300: three 100px children give running
            // widths 116, 232 and 348, and the third breaks because 348 ≥ 300.
            boolean newLine = width >= contentWidth && usedWidthMap.containsKey(usedWidthIndex);

            if (newLine) {
                // A ViewGroup child that opens a new row gets its first child set to GONE, and
                // nothing in this class makes that view visible again.
                if (child instanceof ViewGroup) {
                    View transparentView = ((ViewGroup) child).getChildAt(0);
                    transparentView.setVisibility(GONE);
                }

                //重新开启新的一行，高度累加，高度需要再累加一行的行高
                usedWidthIndex++;
                // The new row's width starts with this child alone, with no padding or gap; the
                // next child in the row adds its gap when it arrives.
                width = lcWidth;
                usedWidthMap.put(usedWidthIndex, width);
                if (lineHeight == 0) {
                    lineHeight = lcHeight;
                }
                // lineHeight already includes the child that opens the new row, because that child
                // was folded in above before the break was decided.
                height += (lineHeight + dpToPx(verticalSpace));
                lineHeight = 0;
            } else {
                // Row 0 drops its trailing gap and later rows keep theirs: in the example, row 0
                // stores 232 - 16 = 216, and a later row of 100px children stores 100, then 100 +
                // 116 = 216.
                usedWidthMap.put(usedWidthIndex, usedWidthIndex == 0 ? width - dpToPx(horizontalSpace) : width);
            }
        }

        // Only an UNSPECIFIED width falls back to the full screen width; otherwise the layout takes
        // the size the parent offered.
        int widthRunning = widthMode == MeasureSpec.UNSPECIFIED ? screenWidth : widthSize;
        // Height is taken from the parent only under EXACTLY; under AT_MOST the stacked height
        // plus vertical padding is used unclamped and can exceed heightSize.
        int heightRunning = heightMode == MeasureSpec.EXACTLY ? heightSize : height
                + getPaddingBottom() + getPaddingTop();
        //保存测量宽和测量高
        setMeasuredDimension(widthRunning, heightRunning);
    }

    /**
     * Stores a gap in dp without requesting layout; it takes effect on the next measure and layout
     * pass.
     */
    public void setHorizontalSpace(int margin) {
        horizontalSpace = margin;
    }

    public void setVerticalSpace(int margin) {
        verticalSpace = margin;
    }
}
