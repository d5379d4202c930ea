package com.talralor.genme.basecamera.foldview.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear layout manager whose smooth scrolls pass each sub item in a fixed short time.
 */
public class FastLinearLayoutManager extends LinearLayoutManager {
    private static final int MS_PER_SUB_ITEM = 40;
    private int subWidth;

    public FastLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setSubWidth(int subWidth) {
        this.subWidth = subWidth;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int calculateTimeForScrolling(int dx) {
                int time = super.calculateTimeForScrolling(dx);
                return subWidth > 0 ? Math.min(time, Math.abs(dx) * MS_PER_SUB_ITEM / subWidth + 1) : time;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
