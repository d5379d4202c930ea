package app.rebound.gesture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.talralor.genme.framework.R;
import com.talralor.genme.widget.rebound.ReboundScrollLayout;

import app.res.ResourceUtils;
import app.scroll.ScrollViewUtils;

/**
 * Drives the side panels and content of a rebound layout. Drags set the panel width and shift the
 * content by the same amount. Releases animate the panel back to zero. Flings play a two-stage
 * bounce: out to a velocity-based width, then back at half speed. Each frame writes the animated
 * int into the panel's layout width and the content's translationX. Left values move the content
 * right and right values move it left. The leftAnimating and rightAnimating flags keep a second
 * fling from starting while a bounce on that side runs.
 */
public class ReboundAnimator {
    /**
     * Extent above which closing a panel notifies the host: the dimension resource value minus 2.
     */
    private final static float edgeThreshold = ResourceUtils.getDimension2(R.dimen.callerix_home_hor_width) - 2f;
    private final DecelerateInterpolator interpolator;
    private final ReboundScrollLayout.ScrollDelegate host;
    private boolean leftAnimating = false;
    private boolean rightAnimating = false;

    private final ValueAnimator.AnimatorUpdateListener leftOpenUpdater = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            host.getLeftPanel().getLayoutParams().width = value;
            host.getLeftPanel().requestLayout();
            host.getLeftPanel().setTranslationX(0f);
            host.getContentView().setTranslationX(value);
        }
    };
    private final ValueAnimator.AnimatorUpdateListener rightOpenUpdater = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            host.getRightPanel().getLayoutParams().width = value;
            host.getRightPanel().requestLayout();
            host.getRightPanel().setTranslationX(0f);
            host.getContentView().setTranslationX(-value);
        }
    };
    private final ValueAnimator.AnimatorUpdateListener leftCloseUpdater = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            if (host.getLeftPanel().getVisibility() != View.GONE)
                host.getLeftPanel().setVisibility(View.GONE);
            host.getLeftPanel().setTranslationX(0f);
            host.getLeftPanel().getLayoutParams().width = value;
            host.getLeftPanel().requestLayout();
            host.getContentView().setTranslationX(value);
        }
    };
    private final ValueAnimator.AnimatorUpdateListener rightCloseUpdater = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            host.getRightPanel().getLayoutParams().width = value;
            host.getRightPanel().requestLayout();
            host.getRightPanel().setTranslationX(0f);
            host.getContentView().setTranslationX(-value);
        }
    };

    //region Constructor and helper functions
    public ReboundAnimator(ReboundScrollLayout.ScrollDelegate layout) {
        host = layout;
        // A factor of 8 gives a very steep ease, so drag output nears its full value soon after
        // the finger starts moving.
        interpolator = new DecelerateInterpolator(8);
    }

    /**
     * Visible width of the left panel: layout width plus its translationX.
     */
    private int getLeftExtent() {
        return (int) (host.getLeftPanel().getLayoutParams().width + host
                .getLeftPanel().getTranslationX());
    }

    /**
     * Same for the right panel, but translationX is subtracted because that panel is shifted the
     * other way.
     */
    private int getRightExtent() {
        return (int) (host.getRightPanel().getLayoutParams().width - host
                .getRightPanel().getTranslationX());
    }

    // Scrolls a RecyclerView content along while the right panel shrinks
    private void updateRecyclerOffset(ValueAnimator animation) {
        // The next width the right panel will take in this frame.
        int v = (int) animation.getAnimatedValue();
        if (!ScrollViewUtils.isAtEnd(host.getContentView())) {
            // The extent is read before rightOpenUpdater applies the new width, so this is how far
            // the panel shrinks this frame. For example, 120 then 100 gives 20, and the
            // RecyclerView scrolls 20 pixels so its items follow the shrinking panel.
            int offset = getRightExtent() - v;
            if (offset > 0 && host.getContentView() instanceof RecyclerView) {
                ScrollViewUtils.scrollBy(host.getContentView(), offset);
            }
        }
        // Width and translation are applied after the offset is measured; the reverse order would
        // always make the offset zero.
        rightOpenUpdater.onAnimationUpdate(animation);
    }

    //endregion

    //region Animation Functions
    public void closeLeft(boolean impulse) {
        if (getLeftExtent() > edgeThreshold)
            host.notifyPullStart();
        // Duration is the pixel distance in ms, so a 300-pixel panel closes in 300 ms.
        animateTo(getLeftExtent(), 0, leftOpenUpdater);
    }

    public void closeRight(boolean impulse) {
        if (getRightExtent() > edgeThreshold)
            host.notifyPullRelease();
        animateTo(getRightExtent(), 0, (this::updateRecyclerOffset));
    }

    /**
     * Like animateTo but with an explicit duration and an end listener, which the fling bounces
     * use to chain their two stages.
     */
    public void animate(int startValue, int endValue, long duration, ValueAnimator.AnimatorUpdateListener updater, Animator.AnimatorListener listener) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(updater);
        valueAnimator.addListener(listener);
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    public void animateTo(int start, int end, ValueAnimator.AnimatorUpdateListener updater) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(updater);
        // One millisecond per pixel, e.g. 0 to 240 lasts 240 ms; equal values give a zero-length
        // run.
        animator.setDuration((int) (Math.abs(start - end) * 1f));
        animator.start();
    }

    public void collapseLeft() {
        closeLeft(false);
    }

    public void collapseRight() {
        closeRight(false);
    }

    public void flingLeft(float velocity, int frame) {
        if (leftAnimating)
            return;
        leftAnimating = true;
        // Setting the host to idle here matches what the drag handler checks to treat motion as a
        // left-side pull.
        host.setIdle();
        // Pixels per tick, halved and capped at the host's max offset. For example, 6000 px/s
        // found at frame 5 gives 6000/5/2 = 600 before the cap.
        int target = Math.min((int) Math.abs(velocity / frame / 2), host.getMaxOffset());
        // Short bounces of 50 px or less get a fixed 115 ms. Longer ones grow by 0.3 ms per pixel,
        // e.g. 200 px gives 160 ms out and 320 ms back.
        int closeDuration = target <= 50 ? 115 : (int) (100 + target * 0.3);
        animate(getLeftExtent(), target, closeDuration,
                leftCloseUpdater, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animate(target, 0, closeDuration * 2, leftCloseUpdater,
                                new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Cleared only when the return stage ends, so flings
                                        // during either stage are dropped.
                                        leftAnimating = false;
                                    }
                                });
                    }
                });
    }

    public void flingRight(float velocity, int frame) {
        if (rightAnimating)
            return;
        host.setPulling();
        int target = Math.min((int) Math.abs(velocity / frame / 2), host.getMaxOffset());
        int closeDuration = target <= 50 ? 115 : (int) (100 + target * 0.3);
        rightAnimating = true;
        // Unlike the left side, the outward stage starts from 0 rather than the current extent.
        animate(0, target, closeDuration, rightCloseUpdater, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate(target, 0, closeDuration * 2, rightCloseUpdater, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rightAnimating = false;
                    }
                });
            }
        });
    }

    //endregion

    //region Touch Processing

    public void dragLeft(final float position) {
        // Callers clamp position to 0 through twice the pull offset, so this ratio stays within 0
        // to 1.
        float new_width = position / host.getPullOffset() / 2;
        // Halving makes the panel follow about half the finger distance. Example: pull offset 100,
        // position 100 gives ratio 0.5. The factor-8 ease turns that into 1 - 0.5^16, about 1, so
        // width is about 50. At position 0 the width is 0.
        float width = position * interpolator.getInterpolation(new_width) / 2;
        // Translate
        host.getLeftPanel().setTranslationX(0f);
        host.getLeftPanel().getLayoutParams().width = (int) Math.abs(width);
        host.getLeftPanel().requestLayout();
        host.getContentView().setTranslationX(width);
    }

    public void dragRight(final float position) {
        // Same easing as dragLeft, scaled by the min offset; position arrives as a positive
        // distance.
        float new_width = position / host.getMinOffset() / 2;
        float width = position * interpolator.getInterpolation(new_width) / 2;
        if (host.getRightPanel().getVisibility() != View.GONE)
            host.getRightPanel().setVisibility(View.GONE);
        // Translate
        host.getRightPanel().setTranslationX(0f);
        host.getRightPanel().getLayoutParams().width = (int) Math.abs(width);
        host.getRightPanel().requestLayout();
        // Negated so the content slides left as the right panel widens.
        host.getContentView().setTranslationX(-width);
    }

    //endregion
}
