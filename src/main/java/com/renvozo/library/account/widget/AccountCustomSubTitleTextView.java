/*
 * TextView for subtitles; only its attribute constructor adds a call to
 * AccountSdkFacade.getAccountUtil(), and otherwise it behaves as a plain TextView.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvozo.library.account.open.AccountSdkFacade;

public class AccountCustomSubTitleTextView extends TextView {

    public AccountCustomSubTitleTextView(Context context) {
        super(context);
    }

    public AccountCustomSubTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AccountSdkFacade.getAccountUtil();
    }

}
