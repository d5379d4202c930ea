package com.renvozo.library.account.activity.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;
import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.account.util.ErrorDialogHelper;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.application.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Bind a phone: a signed-in user asks for a code on the bind screen; that code binds the phone to the account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindPhoneTest {
    private static final String PHONE = "13800138000";
    private static final String NEW_PHONE = "13900139000";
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

    /** Asks for a code to the phone on the screen's form and returns the code the server sent. */
    private String requestCode(BaseAccountSdkActivity screen, AbstractPhoneLoginViewModel model, String path, String phone) throws InterruptedException {
        model.requestLogin(screen, "86", phone, keyboard);
        await(() -> model.getVerifyPhoneData().getValue() != null);
        List<Map<String, String>> sent = server.stored(path);
        assertEquals(phone, sent.get(sent.size() - 1).get("phone"));
        return sent.get(sent.size() - 1).get("verify_code");
    }

    /** Signs in by SMS, then opens the bind screen the way the SDK does after a login without a phone. */
    private AccountSdkBindActivity signInAndOpenBindScreen() throws InterruptedException {
        AccountSdkLoginSmsActivity sms = Robolectric.buildActivity(AccountSdkLoginSmsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountSdkLoginSmsActivity.class)
                        .putExtra("login_session", new LoginSession(UI.FULL_SCREEN))).setup().get();
        AbstractPhoneLoginViewModel login = new ViewModelProvider(sms).get(AbstractPhoneLoginViewModel.class);
        login.sendVerifyCode(sms, requestCode(sms, login, "/common/login_verify_code.json", PHONE), true, keyboard);
        await(MTAccount::isLogin);
        assertTrue(MTAccount.isLogin());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountSdkFacade.startBind(host, BindUIMode.CANCEL_AND_BIND, new AccountSdkBindDataBean(), true);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(AccountSdkBindActivity.class, next).setup().get();
    }

    @Test
    public void theCodeSentToTheNewPhoneBindsItToTheAccount() throws Exception {
        AccountSdkBindActivity bind = signInAndOpenBindScreen();
        AbstractPhoneLoginViewModel model = new ViewModelProvider(bind).get(AbstractPhoneLoginViewModel.class);
        String code = requestCode(bind, model, "/common/text_verify_code.json", NEW_PHONE);
        assertEquals("bind_phone", server.stored("/common/text_verify_code.json").get(0).get("type"));

        model.sendVerifyCode(bind, code, false, keyboard);
        await(bind::isFinishing);
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(NEW_PHONE, AccountSdkFacade.getUserBean(false).getPhone());
        assertTrue(server.requests().contains("POST /account/bind_phone.json"));
    }

    @Test
    public void aWrongCodeBindsNothing() throws Exception {
        AccountSdkBindActivity bind = signInAndOpenBindScreen();
        AbstractPhoneLoginViewModel model = new ViewModelProvider(bind).get(AbstractPhoneLoginViewModel.class);
        String code = requestCode(bind, model, "/common/text_verify_code.json", NEW_PHONE);

        model.sendVerifyCode(bind, code.equals("0000") ? "1111" : "0000", false, keyboard);
        await(() -> model.getToastData().getValue() != null && !model.getToastData().getValue().isEmpty());
        assertEquals("The verification code is incorrect", model.getToastData().getValue());
        assertFalse(bind.isFinishing());
        assertEquals(PHONE, AccountSdkFacade.getUserBean(false).getPhone());
        assertFalse(server.requests().contains("POST /account/bind_phone.json"));
    }
}
