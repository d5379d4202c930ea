package com.renvozo.library.account.activity.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkInputPhoneActivity;
import com.renvozo.library.account.activity.AccountSdkLoginMethodActivity;
import com.renvozo.library.account.activity.AccountSdkQueryResultActivity;
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean;
import com.renvozo.library.account.util.login.QuerySession;
import com.renvozo.library.account.widget.AccountVerifyCodeView;
import com.renvozo.library.application.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Verify a phone: the help centre's login-method query sends a code to the phone; that code lists the account's login methods. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyPhoneTest {
    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** The next screen the activity started, waiting for the server's answer. */
    private static Intent next(Activity from) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** The help centre's login-method query for account 1024, up to its phone input screen. */
    private AccountSdkInputPhoneActivity phoneInput() throws Exception {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        server = BackendServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountSdkLoginMethodActivity.Companion.start(host, new QuerySession(0));

        AccountSdkLoginMethodActivity query = Robolectric.buildActivity(AccountSdkLoginMethodActivity.class, next(host)).setup().get();
        ((EditText) query.findViewById(R.id.et_query_id)).setText("1024");
        query.findViewById(R.id.btn_query).performClick();
        return Robolectric.buildActivity(AccountSdkInputPhoneActivity.class, next(query)).setup().get();
    }

    @Test
    public void theCodeSentToThePhoneListsItsLoginMethods() throws Exception {
        AccountSdkInputPhoneActivity input = phoneInput();
        ((EditText) input.findViewById(R.id.et_login_phone_num)).setText("13800138000");
        input.findViewById(R.id.btn_submit).performClick();

        Intent verifyIntent = next(input);
        assertEquals(AccountSdkVerifyPhoneActivity.class.getName(), verifyIntent.getComponent().getClassName());
        String code = server.stored("/common/text_verify_code.json").get(0).get("verify_code");
        AccountSdkVerifyPhoneActivity verify = Robolectric.buildActivity(AccountSdkVerifyPhoneActivity.class, verifyIntent).setup().get();
        ((AccountVerifyCodeView) verify.findViewById(R.id.account_verify_code_view)).getEditText().setText(code);

        AccountSdkQueryResultActivity result = Robolectric.buildActivity(AccountSdkQueryResultActivity.class, next(verify)).setup().get();
        ListView methods = result.findViewById(R.id.content_list);
        assertEquals(1, methods.getAdapter().getCount());
        assertTrue(methods.getAdapter().getItem(0).toString(), methods.getAdapter().getItem(0).toString().contains("****8000"));
    }

    @Test
    public void anAreaCodePickedAfterTheNumberGoesWithTheCode() throws Exception {
        AccountSdkInputPhoneActivity input = phoneInput();
        ((EditText) input.findViewById(R.id.et_login_phone_num)).setText("7700900123");
        input.findViewById(R.id.tv_login_phone_areacode).performClick();
        AccountSdkMobileCodeBean uk = new AccountSdkMobileCodeBean();
        uk.setCode("44");
        shadowOf(input).receiveResult(shadowOf(input).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("MOBILE_CODE_BEAN", uk));
        input.findViewById(R.id.btn_submit).performClick();

        next(input);
        assertEquals("44", server.stored("/common/text_verify_code.json").get(0).get("phone_cc"));
    }
}
