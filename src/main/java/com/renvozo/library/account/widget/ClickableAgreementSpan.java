package com.renvozo.library.account.widget;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/** A coloured, un-underlined link in agreement texts that hands its clicks to a listener. */
public class ClickableAgreementSpan extends ClickableSpan {

    /** Receives the clicks; holds its activity weakly so a kept span does not leak it. */
    public abstract static class ActivityBoundClickListener<T extends ClickableAgreementSpan> {
        private final WeakReference<Activity> activity;

        public ActivityBoundClickListener(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        /** The activity, or null once it is gone. */
        public Activity getActivity() {
            return activity.get();
        }

        public abstract void onClick(View view, T span);
    }

    private final int color;
    private final ActivityBoundClickListener<ClickableAgreementSpan> listener;

    public ClickableAgreementSpan(int color, ActivityBoundClickListener<ClickableAgreementSpan> listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onClick(widget, this);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
