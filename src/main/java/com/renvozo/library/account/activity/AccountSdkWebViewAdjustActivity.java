/*
 * A subclass of the web page activity that only changes which class its launch methods start; the
 * page's own behaviour is inherited unchanged. The invisible flag on the extra still selects
 * AccountSdkWebViewTransActivity.
 */
package com.renvozo.library.account.activity;

import android.app.Activity;
import android.content.Intent;

public class AccountSdkWebViewAdjustActivity extends AccountSdkWebViewActivity {

    /**
     * Same extra handling as the parent's launch, but the visible target is this class; a negative
     * requestCode starts it without a result.
     */
    public static void launch(Activity context, AccountSdkExtra accountSdkExtra, int requestCode) {
        Intent intent = new Intent(context, accountSdkExtra.mIsInvisibleActivity ? AccountSdkWebViewTransActivity.class : AccountSdkWebViewAdjustActivity.class);
        try {
            intent.putExtra(AccountSdkExtra.class.getSimpleName(), accountSdkExtra);
        } catch (Exception ignore) {
            intent.setExtrasClassLoader(AccountSdkExtra.class.getClassLoader());
            intent.putExtra(AccountSdkExtra.class.getSimpleName(), accountSdkExtra);
        }
        if (requestCode >= 0) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void launch(Activity context, String clientId, String url, String userAgent) {
        AccountSdkExtra accountSdkExtra = new AccountSdkExtra(clientId);
        AccountSdkExtraBuilder.buildWebExtra(accountSdkExtra, url, userAgent);
        // Passes -1, so this overload always uses startActivity and never returns a result.
        launch(context, accountSdkExtra, -1);
    }

}
