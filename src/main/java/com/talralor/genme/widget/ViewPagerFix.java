/*
 * Extends ViewPager so exceptions thrown while handling touch events make the handler return false
 * instead of propagating. At construction it divides a private int field of ViewPager by six.
 * setBanAnimationSwitchItem lets setCurrentItem(int) switch pages without animation.
 */
package com.talralor.genme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

public class ViewPagerFix extends androidx.viewpager.widget.ViewPager {

    public ViewPagerFix(Context context, AttributeSet attrs) {
        super(context, attrs);
        reduceTouchSlop();
    }

    private boolean scrollEnabled = true;

    private boolean animationBanned=false;
    private void reduceTouchSlop() {
        try {
            // Reads the ViewPager field named "Q" and stores a sixth of it, using integer division
            // (48 becomes 8); any exception leaves the field unchanged.
            Field fSlop = androidx.viewpager.widget.ViewPager.class.getDeclaredField("Q");
            fSlop.setAccessible(true);
            int fSlopValue = fSlop.getInt(this);
            fSlop.setInt(this, fSlopValue / 6);
        } catch (Exception e) {
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!scrollEnabled) {
            return false;
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the superclass is treated as an unconsumed event.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (scrollEnabled) {
                return super.onInterceptTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Affects only the one-argument setCurrentItem; the two-argument form always uses the caller's
     * choice.
     */
    public void setBanAnimationSwitchItem(boolean en){
        animationBanned = en;
    }

    @Override
    public void setCurrentItem(int item) {
        if(animationBanned){
            super.setCurrentItem(item,false);
        }else{
            super.setCurrentItem(item);
        }
    }

}
