/*
 * Divider view whose height is forced to exactly the pixel size of 0.5dp, with its width measured
 * normally from the parent's spec. The attribute constructor also fills it with the
 * account_color_cccccc color.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.account.R;
import com.renvozo.library.account.open.AccountSdkFacade;

import density.DensityUtils;

public class AccountCustomDividerLine extends View {

    /**
     * 分割线高度（0.5dp 换算后的像素）
     */
    private static int lineHeightPx;

    public AccountCustomDividerLine(Context context) {
        super(context);
    }

    public AccountCustomDividerLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        AccountSdkFacade.getAccountUtil();
        setBackgroundColor(context.getResources().getColor(R.color.account_color_cccccc));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The value is static, so it is computed once and shared by all instances; if dip2px
        // returned zero, it would be recomputed on each measure.
        if (lineHeightPx == 0) {
            lineHeightPx = DensityUtils.dip2px(0.5f);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(lineHeightPx, MeasureSpec.EXACTLY));
    }
}
