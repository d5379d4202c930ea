/*
 * Button for cancel actions whose attribute constructor turns off the all-caps transformation and
 * extra font padding; the one-argument constructor applies neither.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.renvozo.library.account.open.AccountSdkFacade;

/**
 * 自定义button
 */
public class AccountCustomCancelButton extends AppCompatButton {

    public AccountCustomCancelButton(Context context) {
        super(context);
    }

    public AccountCustomCancelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
        setIncludeFontPadding(false);

        AccountSdkFacade.getAccountUtil();
    }
}
