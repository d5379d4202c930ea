package com.talralor.genme.widget.tab;

import android.animation.ValueAnimator;

/**
 * Holds both tab styles and views so each animation frame can pass them, with the animator, to
 * TabLayoutDelegate.animateIndicator.
 */
public final class TabTransitionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final TabLayoutDelegate animationHelper;

    public final TabStyle startStyle;

    public final TabStyle endStyle;

    public final BaseTabView startTabView;

    public final BaseTabView endTabView;

    public TabTransitionUpdateListener(TabLayoutDelegate animationHelper, TabStyle startStyle, TabStyle endStyle, BaseTabView startTabView, BaseTabView endTabView) {
        this.animationHelper = animationHelper;
        this.startStyle = startStyle;
        this.endStyle = endStyle;
        this.startTabView = startTabView;
        this.endTabView = endTabView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        TabLayoutDelegate.animateIndicator(this.animationHelper, this.startStyle, this.endStyle,
                this.startTabView, this.endTabView, animator);
    }
}
