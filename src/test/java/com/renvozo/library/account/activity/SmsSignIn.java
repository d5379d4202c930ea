package com.renvozo.library.account.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;
import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.account.util.ErrorDialogHelper;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.application.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Set-up of the account SDK's SMS tests: the backend stand-in, no one signed in, and the SMS screen's steps. */
@Config(application = Application.class)
public abstract class SmsSignIn {
    protected static final String PHONE = "13800138000";
    protected final ErrorDialogHelper.DialogActionCallback keyboard = new ErrorDialogHelper.DialogActionCallback() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onRetry() {
        }
    };
    protected BackendServer server;

    @Before
    public void setUp() throws Exception {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        server = BackendServer.start();
        AccountSdkFacade.clearLoginState();
        // the SDK's LiveData are static: a post that an earlier test's looper never ran stays pending, and LiveData posts
        // nothing more while one is pending
        for (LiveData<?> data : new LiveData<?>[]{AccountSdkFacade.getLoginStatus(), AccountSdkFacade.getEventBus()}) {
            ReflectionHelpers.setField(data, "mPendingData", ReflectionHelpers.getStaticField(LiveData.class, "NOT_SET"));
        }
        AccountSdkFacade.getLoginStatus().setValue(false); // an earlier test's login lingers
    }

    @After
    public void tearDown() {
        AccountSdkFacade.clearLoginState();
        shadowOf(Looper.getMainLooper()).idle(); // delivers the posted logout: a post left queued would hold the static LiveData's later posts
        server.stop();
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AccountSdkLoginSmsActivity smsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSdkLoginSmsActivity.class)
                .putExtra("login_session", new LoginSession(UI.FULL_SCREEN));
        return Robolectric.buildActivity(AccountSdkLoginSmsActivity.class, intent).setup().get();
    }

    /** Asks for a code to the phone on the screen's form and returns the code the server sent there. */
    protected String requestCode(BaseAccountSdkActivity screen, AbstractPhoneLoginViewModel model, String path, String phone) throws InterruptedException {
        model.requestLogin(screen, "86", phone, keyboard);
        await(() -> model.getVerifyPhoneData().getValue() != null);
        List<Map<String, String>> sent = server.stored(path);
        assertEquals(phone, sent.get(sent.size() - 1).get("phone"));
        return sent.get(sent.size() - 1).get("verify_code");
    }

    /** Signs PHONE in with the code the server sent to it, on the SMS screen. */
    protected void signIn() throws InterruptedException {
        enterCode(PHONE);
        await(MTAccount::isLogin);
    }

    /** Enters the code the server sent to the phone on the SMS screen, which signs that phone in. */
    protected void enterCode(String phone) throws InterruptedException {
        AccountSdkLoginSmsActivity screen = smsScreen();
        AbstractPhoneLoginViewModel model = new ViewModelProvider(screen).get(AbstractPhoneLoginViewModel.class);
        model.sendVerifyCode(screen, requestCode(screen, model, "/common/login_verify_code.json", phone), true, keyboard);
    }
}
