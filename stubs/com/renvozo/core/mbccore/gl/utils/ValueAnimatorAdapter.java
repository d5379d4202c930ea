// Stand-in for the image engine's GL helper (its library can't be had): a 0..1 ValueAnimator with listener callbacks.
package com.renvozo.core.mbccore.gl.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class ValueAnimatorAdapter {
    /** Start, each fraction, and end of the animation. */
    public static class AnimatorListener {
        public void onStart() {
        }

        public void onUpdate(float fraction) {
        }

        public void onEnd() {
        }
    }

    public interface IAnimatorFloatEvent {
        void onExecute(float percent);
    }

    public interface IAnimatorVoidEvent {
        void onExecute();
    }

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private AnimatorListener listener;
    private IAnimatorFloatEvent updateEvent;
    private IAnimatorVoidEvent endEvent;

    private ValueAnimatorAdapter() {
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            if (listener != null) {
                listener.onUpdate(f);
            }
            if (updateEvent != null) {
                updateEvent.onExecute(f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onEnd();
                }
                if (endEvent != null) {
                    endEvent.onExecute();
                }
            }
        });
    }

    public static ValueAnimatorAdapter create() {
        return new ValueAnimatorAdapter();
    }

    public ValueAnimatorAdapter setAnimatorListener(AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public ValueAnimatorAdapter setUpdateEvent(IAnimatorFloatEvent event) {
        updateEvent = event;
        return this;
    }

    public ValueAnimatorAdapter setEndEvent(IAnimatorVoidEvent event) {
        endEvent = event;
        return this;
    }

    public ValueAnimatorAdapter setDuration(int millis) {
        animator.setDuration(millis);
        return this;
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
