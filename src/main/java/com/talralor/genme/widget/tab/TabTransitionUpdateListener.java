/*
 * Holds the start and end tab data for one transition and forwards them on every animation frame.
 */
package com.talralor.genme.widget.tab;

import android.animation.ValueAnimator;

/**
 * Holds both tab styles and views so each animation frame can pass them, with the animator, to
 * TabLayoutDelegate.animateIndicatorFrame.
 */
public final class TabTransitionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Set once in the constructor; every frame reads the same references for as long as the
     * animator keeps this listener.
     */
    public final TabLayoutDelegate animationHelper;

    public final TabItem startStyle;

    public final TabItem endStyle;

    public final BaseTabView startTabView;

    public final BaseTabView endTabView;

    public TabTransitionUpdateListener(TabLayoutDelegate animationHelper, TabItem startStyle, TabItem endStyle, BaseTabView startTabView, BaseTabView endTabView) {
        this.animationHelper = animationHelper;
        this.startStyle = startStyle;
        this.endStyle = endStyle;
        this.startTabView = startTabView;
        this.endTabView = endTabView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.animationHelper.animateIndicatorFrame(this.startStyle, this.endStyle,
                this.startTabView, this.endTabView, animator);
    }
}
