package com.renvozo.library.account.activity.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.SmsSignIn;
import com.renvozo.library.account.activity.screen.bind.AccountSdkBindPhoneDialogActivity;
import com.renvozo.library.account.activity.screen.fragment.SmsBindFragment;
import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.open.MTAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bind a phone: a signed-in user asks for a code on the bind screen (or the bind dialog's form); that code binds the phone to the account. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest extends SmsSignIn {
    private static final String NEW_PHONE = "13900139000";

    /** Signs in by SMS, then opens the bind screen the way the SDK does after a login without a phone. */
    private AccountSdkBindActivity signInAndOpenBindScreen() throws InterruptedException {
        signIn();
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

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void bindInADialogShowsTheBindForm() throws Exception {
        signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountSdkFacade.startBind(host, BindUIMode.CANCEL_AND_BIND, new AccountSdkBindDataBean(), false);
        AccountSdkBindPhoneDialogActivity dialog = Robolectric.buildActivity(AccountSdkBindPhoneDialogActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(String.valueOf(dialog.getSupportFragmentManager().findFragmentById(R.id.content)),
                dialog.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SmsBindFragment);
        // the phone field lies within the window
        shadowOf(Looper.getMainLooper()).idle();
        View phone = dialog.findViewById(R.id.et_login_phone);
        int[] at = new int[2];
        phone.getLocationInWindow(at);
        assertTrue(at[1] + " of " + dialog.getWindow().getDecorView().getHeight(), phone.isShown() && phone.getWidth() > 0
                && phone.getHeight() > 0 && at[1] >= 0 && at[1] + phone.getHeight() <= dialog.getWindow().getDecorView().getHeight());
    }
}
