package com.renvozo.library.account.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Layout setters that the account layouts' bindings call. */
public final class BindingAdapters {

    private BindingAdapters() {
    }

    /** Sets the view's bottom margin to marginBottom pixels. */
    public static void setMarginBottom(View view, float marginBottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = (int) marginBottom;
            view.setLayoutParams(params);
        }
    }

    public static void setMarginStart(View view, float marginStart) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMarginStart((int) marginStart);
            view.setLayoutParams(params);
        }
    }

    /** Puts the view's top under the view with id (ConstraintLayout children). */
    public static void setTopToBottom(View view, int id) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) params;
            lp.topToTop = ConstraintLayout.LayoutParams.UNSET;
            lp.topToBottom = id;
            view.setLayoutParams(lp);
        }
    }

    /** Aligns the view's top with the top of the view with id (ConstraintLayout children). */
    public static void setTopToTop(View view, int id) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) params;
            lp.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            lp.topToTop = id;
            view.setLayoutParams(lp);
        }
    }
}
