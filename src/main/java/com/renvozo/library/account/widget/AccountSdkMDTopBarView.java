package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** The material-style title bar of the pickers: a back arrow on the left. */
public class AccountSdkMDTopBarView extends LinearLayout {

    private final ImageView leftButton;

    public AccountSdkMDTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftButton = new ImageView(context);
        leftButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(leftButton);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }
}
