package com.renvozo.library.account.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.account.sso.AuthenticatorService;
import com.renvozo.library.account.util.ErrorDialogHelper;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import kotlin.Unit;

/** Sign-in: the not-signed-in user is sent to a login screen; an SMS code sent to a phone signs it in; SSO hands its token to other apps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsLoginTest {
    private static final String PHONE = "13800138000";
    private final ErrorDialogHelper.DialogActionCallback keyboard = new ErrorDialogHelper.DialogActionCallback() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onRetry() {
        }
    };
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        server = BackendServer.start();
        AccountSdkFacade.clearLoginState();
        AccountSdkFacade.getLoginStatus().setValue(false); // a static LiveData: an earlier test's login lingers
    }

    @After
    public void tearDown() {
        AccountSdkFacade.clearLoginState();
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notSignedInUserIsSentToALoginScreen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] answered = {false};
        AccountsBaseUtil.loginIfNeeded(null, null, host, ok -> {
            answered[0] = true;
            return Unit.INSTANCE;
        });
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().startsWith("com.renvozo.library.account.activity."));
        assertFalse("no answer before the user signs in", answered[0]);
        assertFalse(MTAccount.isLogin());
    }

    private AccountSdkLoginSmsActivity smsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSdkLoginSmsActivity.class)
                .putExtra("login_session", new LoginSession(UI.FULL_SCREEN));
        return Robolectric.buildActivity(AccountSdkLoginSmsActivity.class, intent).setup().get();
    }

    /** Asks the server to send a code to PHONE from the phone-number screen; returns the code sent. */
    private String requestCode(AccountSdkLoginSmsActivity screen, AbstractPhoneLoginViewModel model) throws InterruptedException {
        model.requestLogin(screen, "86", PHONE, keyboard);
        await(() -> model.getVerifyPhoneData().getValue() != null);
        List<Map<String, String>> sent = server.stored("/common/login_verify_code.json");
        assertEquals(1, sent.size());
        assertEquals(PHONE, sent.get(0).get("phone"));
        return sent.get(0).get("verify_code");
    }

    @Test
    public void theCodeSentToThePhoneSignsIn() throws Exception {
        AccountSdkLoginSmsActivity screen = smsScreen();
        AbstractPhoneLoginViewModel model = new ViewModelProvider(screen).get(AbstractPhoneLoginViewModel.class);
        String code = requestCode(screen, model);

        model.sendVerifyCode(screen, code, true, keyboard);
        await(MTAccount::isLogin);
        assertTrue(MTAccount.isLogin());
        assertTrue(MTAccount.getAccessToken().startsWith("at-"));
    }

    /** What another app gets when it asks the SSO account authenticator for a token. */
    private static Bundle askAuthenticatorForToken() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        IBinder binder = Robolectric.setupService(AuthenticatorService.class).onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
        Object authenticator = binder.queryLocalInterface("android.accounts.IAccountAuthenticator");
        Class<?> responseType = Class.forName("android.accounts.IAccountAuthenticatorResponse");
        Bundle[] answer = new Bundle[1];
        Object response = Proxy.newProxyInstance(responseType.getClassLoader(), new Class<?>[]{responseType}, (proxy, method, args) -> {
            if (method.getName().equals("onResult")) answer[0] = (Bundle) args[0];
            return null;
        });
        for (Method method : authenticator.getClass().getMethods()) {
            if (method.getName().equals("getAuthToken")) {
                method.setAccessible(true);
                method.invoke(authenticator, response, new Account("me", "com.talralor.genme.accountsso"), "access_token", new Bundle());
            }
        }
        assertNotNull(answer[0]);
        return answer[0];
    }

    @Test
    public void theSignedInAccountsTokenIsSharedWithOtherApps() throws Exception {
        assertEquals(AccountManager.ERROR_CODE_BAD_AUTHENTICATION, askAuthenticatorForToken().getInt(AccountManager.KEY_ERROR_CODE));
        AccountSdkLoginSmsActivity screen = smsScreen();
        AbstractPhoneLoginViewModel model = new ViewModelProvider(screen).get(AbstractPhoneLoginViewModel.class);
        model.sendVerifyCode(screen, requestCode(screen, model), true, keyboard);
        await(MTAccount::isLogin);
        assertEquals(MTAccount.getAccessToken(), askAuthenticatorForToken().getString(AccountManager.KEY_AUTHTOKEN));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        AccountSdkLoginSmsActivity screen = smsScreen();
        AbstractPhoneLoginViewModel model = new ViewModelProvider(screen).get(AbstractPhoneLoginViewModel.class);
        String code = requestCode(screen, model);
        String wrong = code.equals("0000") ? "1111" : "0000";

        model.sendVerifyCode(screen, wrong, true, keyboard);
        await(() -> server.requests().contains("POST /oauth/access_token.json") && model.getToastData().getValue() != null);
        assertFalse(MTAccount.isLogin());
        assertEquals("The verification code is incorrect", model.getToastData().getValue());
    }
}
