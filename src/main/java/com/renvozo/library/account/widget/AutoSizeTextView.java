package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/** A single-line title that shrinks its text (down to 10sp) to fit its width. */
public class AutoSizeTextView extends AppCompatTextView {

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 10, (int) Math.max(11, getTextSize()
                / getResources().getDisplayMetrics().scaledDensity), 1, android.util.TypedValue.COMPLEX_UNIT_SP);
    }

    /** Lets the text shrink from maxSp down to minSp to fit. */
    public void setAutoSizeRange(int maxSp, int minSp) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, Math.min(minSp, maxSp), Math.max(minSp, maxSp), 1,
                android.util.TypedValue.COMPLEX_UNIT_SP);
    }
}
