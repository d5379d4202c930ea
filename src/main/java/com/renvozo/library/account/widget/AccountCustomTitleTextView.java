/*
 * Auto-sizing title text view whose attribute constructor keeps font padding on and calls
 * AccountSdkFacade.getAccountUtil(); the one-argument constructor does neither.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvozo.library.account.open.AccountSdkFacade;

public class AccountCustomTitleTextView extends AutoSizeTextView {

    public AccountCustomTitleTextView(Context context) {
        super(context);
    }

    public AccountCustomTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(true);
        AccountSdkFacade.getAccountUtil();
    }

}
