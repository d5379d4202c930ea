/*
 * Text view that enlarges its touch target by installing a TouchDelegate on its parent after
 * layout. The delegate covers the view's hit rectangle grown by 4dp on every side. It is installed
 * at most once per view, and only when the view is visible and sized and the parent is sized and
 * has no delegate yet.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import density.DensityUtils;

public class AccountSdkClickableTextView extends AppCompatTextView {

    /**
     * Once true, later layouts never rebuild the delegate, so the touch area keeps the position
     * from the layout that installed it.
     */
    private boolean delegateInstalled;
    private final Rect hitRect = new Rect();
    private static int touchSlopPadding;

    public AccountSdkClickableTextView(Context context) {
        super(context);
    }

    public AccountSdkClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getVisibility() == View.VISIBLE) {
            if (getParent() != null && getWidth() > 0 && getHeight() > 0) {
                // The parent is cast to ViewGroup, so it must be one.
                View parent = ((ViewGroup) getParent());
                // A parent holds only one delegate; when several siblings use this class, the
                // first one laid out claims it.
                if (!delegateInstalled && parent.getTouchDelegate() == null) {
                    // Returning before delegateInstalled is set lets a later layout retry once the
                    // parent has a size.
                    if (parent.getWidth() <= 0 || parent.getHeight() <= 0) {
                        return;
                    }

                    delegateInstalled = true;

                    // 向外扩大点击区域
                    hitRect.setEmpty();
                    getHitRect(hitRect);

                    if (touchSlopPadding == 0) {
                        touchSlopPadding = DensityUtils.dip2px(4f);
                    }
                    // Negative insets grow the rectangle: if 4dp is 12 px, a hit rect of
                    // (100,50)-(200,80) becomes (88,38)-(212,92).
                    hitRect.inset(-touchSlopPadding, -touchSlopPadding);
                    parent.setTouchDelegate(new TouchDelegate(hitRect, this));
                }
            }
        }
    }
}
