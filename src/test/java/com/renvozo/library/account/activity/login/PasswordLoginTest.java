package com.renvozo.library.account.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.SmsSignIn;
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel;
import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.account.util.login.LoginRouter;
import com.renvozo.library.account.util.login.LoginSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BiConsumer;

import backend.AccountRoutes;

/** Password logins: a phone, or an e-mail, signs in with the password the server holds for it; the SDK checks the fields first. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest extends SmsSignIn {

    /** Opens the login screen the router starts for the session, with the rules agreed to. */
    private static <T extends Activity> T open(Class<T> type, LoginSession session, BiConsumer<FragmentActivity, LoginSession> router) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        router.accept(host, session);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        new ViewModelProvider((FragmentActivity) screen).get(AccountSdkRuleViewModel.class).getAgreedState().setValue(true);
        return screen;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void thePhonesPasswordSignsInAndAWrongOneIsRefused() throws Exception {
        AccountRoutes.setPassword("86", PHONE, "secret123");
        LoginSession session = new LoginSession(UI.FULL_SCREEN);
        session.setPhoneExtra(new AccountSdkPhoneExtra("86", ""));
        AccountSdkLoginPhoneActivity screen = open(AccountSdkLoginPhoneActivity.class, session, LoginRouter.INSTANCE::openPhoneLogin);
        type(screen, R.id.et_login_phone_num, PHONE);
        type(screen, R.id.et_login_phone_password, "secret124");
        screen.findViewById(R.id.btn_login).performClick();
        await(() -> server.requests().contains("POST /oauth/access_token.json") && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The account or password is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(MTAccount.isLogin());

        type(screen, R.id.et_login_phone_password, "secret123");
        Thread.sleep(1100); // the screen takes one login tap a second
        screen.findViewById(R.id.btn_login).performClick();
        await(MTAccount::isLogin);
        assertTrue(MTAccount.isLogin());
        assertEquals(PHONE, AccountSdkFacade.getUserBean(false).getPhone());
    }

    @Test
    public void theEmailsPasswordSignsInOnceBothFieldsAreFilled() throws Exception {
        AccountRoutes.setPassword(null, "me@example.com", "secret123");
        AccountSdkLoginEmailActivity screen = open(AccountSdkLoginEmailActivity.class, new LoginSession(UI.FULL_SCREEN), LoginRouter.INSTANCE::openEmailLogin);
        type(screen, R.id.et_login_email, "me@example.com");
        type(screen, R.id.et_login_email_password, "secret123");
        type(screen, R.id.et_login_email, "");
        assertEquals("clearing the e-mail clears the password", "", ((TextView) screen.findViewById(R.id.et_login_email_password)).getText().toString());
        screen.findViewById(R.id.btn_login_email).performClick();
        assertEquals(screen.getString(R.string.accountsdk_login_email_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("POST /oauth/access_token.json"));

        type(screen, R.id.et_login_email, "me@example.com");
        type(screen, R.id.et_login_email_password, "secret123");
        screen.findViewById(R.id.btn_login_email).performClick();
        await(MTAccount::isLogin);
        assertTrue(MTAccount.isLogin());
        assertEquals("me@example.com", AccountSdkFacade.getUserBean(false).getEmail());
    }
}
