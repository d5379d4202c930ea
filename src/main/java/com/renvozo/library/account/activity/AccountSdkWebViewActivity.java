/*
 * Opens the account web page activity with an AccountSdkExtra stored in the intent extras under
 * that class's simple name. The invisible-activity flag on the extra sends it to
 * AccountSdkWebViewTransActivity instead. While open, the page records its local web module in a
 * static field and listens on the facade's event bus so a login elsewhere finishes it; onDestroy
 * undoes both. On each resume it logs an error when the URL or local base URL is empty, and it
 * closes itself when it shows the local index page while no access token exists.
 */
package com.renvozo.library.account.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.util.DefaultAccountConfig;
import com.renvozo.webview.utils.ModuleDownloadUtils;

import app.account.FlagConfig;
import account.livedata.AccountEventObserver;

import java.io.File;

public class AccountSdkWebViewActivity extends BaseAccountSdkWebViewActivity {

    private static String localBaseUrl;

    /** The local web module the open account page shows, or null while none is open. */
    private static String currentModular;

    /**
     * Added in onCreate and removed in onDestroy; it finishes this page when the event bus reports
     * a login by another account.
     */
    private final AccountEventObserver accountEventObserver = new AccountEventObserver() {
        @Override
        public void onLoginOther(@NonNull FlagConfig flagConfig) {
            super.onLoginOther(flagConfig);
            finish();
        }
    };

    /**
     * 获取网页根目录
     */
    public static String getCurrentModular() {
        return currentModular;
    }

    @Deprecated
    public static String getLocalBaseUrl() {
        return localBaseUrl;
    }

    /**
     * 获取网页具体的 html 文件
     *
     * @param page 相对根目录的文件路径
     */
    @Deprecated
    public static String buildLocalUrl(String page) {
        final String baseUrl = TextUtils.isEmpty(localBaseUrl) ?
                "file://" + ModuleDownloadUtils.joinPath(AccountSdkFacade.getWebUiFolder(), page) :
                localBaseUrl + page;
        return baseUrl;
    }

    /**
     * Marks the URL as not local and sets DefaultAccountConfig.agreementClicked to true as a side
     * effect before launching.
     */
    public static void launch(Activity context, String url, String userAgent, int requestCode) {
        AccountSdkExtra accountSdkExtra = new AccountSdkExtra(AccountSdkFacade.getClientId());
        accountSdkExtra.url = url;
        accountSdkExtra.mIsLocalUrl = false;
        accountSdkExtra.userAgent = userAgent;
        DefaultAccountConfig.agreementClicked = true;
        launch(context, accountSdkExtra, requestCode);
    }

    public static void launch(Activity context, AccountSdkExtra accountSdkExtra, int requestCode) {
        // The extra's invisible flag picks the transparent activity; otherwise this class is
        // started.
        Intent intent = new Intent(context, accountSdkExtra.mIsInvisibleActivity ? AccountSdkWebViewTransActivity.class : AccountSdkWebViewActivity.class);
        // If the first putExtra throws, the extras class loader is set to AccountSdkExtra's and
        // the put is tried once more; a second failure is not caught.
        try {
            intent.putExtra(AccountSdkExtra.class.getSimpleName(), accountSdkExtra);
        } catch (Exception ignore) {
            intent.setExtrasClassLoader(AccountSdkExtra.class.getClassLoader());
            intent.putExtra(AccountSdkExtra.class.getSimpleName(), accountSdkExtra);
        }
        // A negative requestCode starts the page without waiting for a result.
        if (requestCode >= 0) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void launch(Context context, AccountSdkExtra accountSdkExtra) {
        Intent intent = new Intent(context, accountSdkExtra.mIsInvisibleActivity ? AccountSdkWebViewTransActivity.class : AccountSdkWebViewActivity.class);
        try {
            intent.putExtra(AccountSdkExtra.class.getSimpleName(), accountSdkExtra);
        } catch (Exception ignore) {
            intent.setExtrasClassLoader(AccountSdkExtra.class.getClassLoader());
            intent.putExtra(AccountSdkExtra.class.getSimpleName(), accountSdkExtra);
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; setFlags replaces any flags already on the intent.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The new extra is filled with url and userAgent by AccountSdkExtraBuilder rather than field
     * by field, as the first launch method does.
     */
    public static void launch(Activity context, String clientId, String url, String userAgent, int requestCode) {
        AccountSdkExtra accountSdkExtra = new AccountSdkExtra(clientId);
        AccountSdkExtraBuilder.buildWebExtra(accountSdkExtra, url, userAgent);
        launch(context, accountSdkExtra, requestCode);
    }

    public static void launch(Context context, String clientId, String url, String userAgent) {
        AccountSdkExtra accountSdkExtra = new AccountSdkExtra(clientId);
        AccountSdkExtraBuilder.buildWebExtra(accountSdkExtra, url, userAgent);
        launch(context, accountSdkExtra);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Local pages record their module name; remote pages leave null, so getCurrentModular
        // reports no module.
        currentModular = extra.mIsLocalUrl ? extra.mLocalModular : null;
        AccountSdkFacade.getEventBus().observeForever(accountEventObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentModular = null;
        // Must match the observeForever in onCreate; without it the observer keeps this destroyed
        // page reachable.
        AccountSdkFacade.getEventBus().removeObserver(accountEventObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final String accountLocalBaseUrl = AccountSdkExtra.getAccountLocalBaseUrl();
        // An empty URL or local base URL is only logged, with the web module path and the storage
        // permission check result, and the page is not closed.
        if (TextUtils.isEmpty(extra.url) || TextUtils.isEmpty(accountLocalBaseUrl)) {
            File h5ModularPath = ModuleDownloadUtils.getH5ModularFile(AccountSdkFacade.getWebUiFolder());
            AccountLogReport.report(AccountLogReport.Level.E,
                    AccountLogReport.Sense.WEB_VIEW,
                    AccountLogReport.Field.ERROR_INFO,
                    "AccountSdkWebViewActivity#onResume",
                    "url " + extra.url + "， accountLocalBaseUrl " + accountLocalBaseUrl + "h5ModularPath " + h5ModularPath + ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            return;
        }

        // Example: if the local base URL is "<folder>/index.html" and extra.url ends with it, the
        // page closes when the facade has no access token; any other URL stays open.
        if (extra.url.endsWith(accountLocalBaseUrl)) {
            if (TextUtils.isEmpty(AccountSdkFacade.getAccessToken())) {
                finish();
            }
        }
    }
}
