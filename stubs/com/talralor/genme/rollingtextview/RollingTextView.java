// Stand-in for the RollingTextView widget library (rolling digit animation): a plain TextView that
// sets its text at once; the char order, duration and strategy are kept but not animated.
package com.talralor.genme.rollingtextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.talralor.genme.rollingtextview.strategy.CharStrategy;

public class RollingTextView extends AppCompatTextView {
    private final StringBuilder charOrder = new StringBuilder();
    private long animationDuration = 750L;
    private CharStrategy charStrategy;

    public RollingTextView(Context context) {
        super(context);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addCharOrder(CharSequence order) {
        charOrder.append(order);
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void setCharStrategy(CharStrategy strategy) {
        charStrategy = strategy;
    }
}
