package com.renvozo.library.account.activity.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkLoginMethodActivity;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity;
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean;
import com.renvozo.library.application.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Help centre: it opens from its start call; its entries open the FAQ, the login-method query, the log-off result query and the account's password page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpCenterTest {
    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the entry showing the text, as a tap on its row does. */
    private static void tap(AccountSdkHelpCenterActivity screen, int textRes) {
        View v = withText(screen.getWindow().getDecorView(), screen.getString(textRes));
        assertNotNull(screen.getString(textRes), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private AccountSdkHelpCenterActivity open() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountSdkHelpCenterActivity.HelpCenterLauncher.start(host, AccountSdkHelpCenterActivity.FROM_ACCOUNT);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AccountSdkHelpCenterActivity.class, intent).setup().visible().get();
    }

    @Test
    public void noCodeReceivedOpensItsFaq() {
        AccountSdkHelpCenterActivity screen = open();
        tap(screen, R.string.account_sdk_no_mobile_phone_verification_code_received);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountSdkFAQActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(AccountSdkFAQActivity.class, next).setup();
    }

    @Test
    public void loginMethodQueryOpensTheQueryScreen() {
        AccountSdkHelpCenterActivity screen = open();
        tap(screen, R.string.accountsdk_query_login_method);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountSdkLoginMethodActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(AccountSdkLoginMethodActivity.class, next).setup();
    }

    @Test
    public void logOffResultQuerySendsACodeToThePhoneAndOpensItsCheck() throws Exception {
        server = BackendServer.start();
        AccountSdkHelpCenterActivity screen = open();
        tap(screen, R.string.account_sdk_query_logout_results);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountSdkLogoffResultActivity.class.getName(), next.getComponent().getClassName());
        AccountSdkLogoffResultActivity query = Robolectric.buildActivity(AccountSdkLogoffResultActivity.class, next).setup().get();
        ((EditText) query.findViewById(R.id.et_phone_number)).setText("13800138000");
        query.findViewById(R.id.btn_query).performClick();

        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(query).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Intent verify = shadowOf(query).getNextStartedActivity();
        assertEquals(AccountSdkVerifyPhoneActivity.class.getName(), verify.getComponent().getClassName());
        AccountSdkVerifyPhoneDataBean data = (AccountSdkVerifyPhoneDataBean) verify.getSerializableExtra("verify_data");
        assertEquals(6, data.getFrom()); // the check goes on to the log-off result
        assertEquals("13800138000", server.stored("/common/text_verify_code.json").get(0).get("phone"));
    }

    @Test
    public void forgotPasswordByPhoneOpensTheAccountsResetPage() {
        AccountSdkHelpCenterActivity screen = open();
        tap(screen, R.string.accountsdk_login_forget_password);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_forget_phone).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountSdkWebViewActivity.class.getName(), next.getComponent().getClassName());

        AccountSdkWebViewActivity page = Robolectric.buildActivity(AccountSdkWebViewActivity.class, next).setup().get();
        String url = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.contains("action=forget") && url.contains("type=phone"));
    }

    @Test
    public void theResetPageStaysOneWhenItsActivityIsRecreated() {
        AccountSdkHelpCenterActivity screen = open();
        tap(screen, R.string.accountsdk_login_forget_password);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_forget_phone).performClick();
        ActivityController<AccountSdkWebViewActivity> page = Robolectric.buildActivity(AccountSdkWebViewActivity.class, shadowOf(screen).getNextStartedActivity()).setup();

        page.recreate();
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().size());
        String url = shadowOf(webView(page.get().getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.contains("action=forget"));
    }

    @Test
    public void theResetPageGivesNoLocationToAnotherSitesPage() {
        AccountSdkHelpCenterActivity screen = open();
        tap(screen, R.string.accountsdk_login_forget_password);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_forget_phone).performClick();
        AccountSdkWebViewActivity page = Robolectric.buildActivity(AccountSdkWebViewActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();

        boolean[] allowed = {true};
        shadowOf(webView(page.getWindow().getDecorView())).getWebChromeClient()
                .onGeolocationPermissionsShowPrompt("https://example.com/", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
    }
}
