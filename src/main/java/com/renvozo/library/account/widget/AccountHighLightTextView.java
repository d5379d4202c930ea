/*
 * Clickable text view that drops its background when the XML gives no background resource. It
 * records the text color resolved from its attributes as defaultTextColor, which
 * setDefaultTextColor can replace.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.renvozo.library.account.open.AccountSdkFacade;

/**
 * 自定义高亮状态样式
 */
public class AccountHighLightTextView extends AccountSdkClickableTextView {

    private static final int[] BACKGROUND_ATTRS = new int[]{
            android.R.attr.background
    };

    private int defaultTextColor;

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public AccountHighLightTextView(Context context) {
        super(context);
    }

    public AccountHighLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, BACKGROUND_ATTRS);
        // getResourceId returns the fallback 0 when the attribute is absent or is not a resource
        // reference, and in that case the background is cleared.
        int background = typedArray.getResourceId(0, 0);
        if (background == 0) {
            setBackground(null);
        }
        // The TypedArray must be recycled once its values have been read.
        typedArray.recycle();

        AccountSdkFacade.getAccountUtil();
        defaultTextColor = getTextColors().getDefaultColor();
    }

}
