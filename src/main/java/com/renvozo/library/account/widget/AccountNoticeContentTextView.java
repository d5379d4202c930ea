/*
 * AppCompatTextView for notice body text; the attribute constructor also calls
 * AccountSdkFacade.getAccountUtil(), and otherwise it behaves like its superclass.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renvozo.library.account.open.AccountSdkFacade;

public class AccountNoticeContentTextView extends AppCompatTextView {

    public AccountNoticeContentTextView(Context context) {
        super(context);
    }

    public AccountNoticeContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AccountSdkFacade.getAccountUtil();
    }
}
