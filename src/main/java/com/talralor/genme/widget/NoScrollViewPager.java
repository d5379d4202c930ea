/*
 * ViewPager whose swipe paging can be switched off and whose one-argument setCurrentItem can skip
 * the page animation. When scrolling is off, the pager never intercepts, swallows its own touches
 * without paging and reports that it cannot scroll horizontally.
 */
package com.talralor.genme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * description:可以设置是否支持平滑滑动和禁止滑动
 */
public class NoScrollViewPager extends ViewPager {

    private boolean scrollable = true;
    private boolean smoothScroll = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (scrollable) {
            return super.canScrollHorizontally(direction);
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            try {
                // An IllegalArgumentException from the superclass is treated as not intercepting,
                // instead of propagating out of touch dispatch.
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onTouchEvent(ev);
        } else {
            return true;//禁止viewpager页面的左右滑动操作
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload reads smoothScroll; calling setCurrentItem(item, smooth) directly
        // bypasses it.
        if (!smoothScroll) {
            super.setCurrentItem(item, false);
        } else {
            super.setCurrentItem(item);
        }
    }

}
