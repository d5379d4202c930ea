package com.renvozo.library.account.activity.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkLoginMethodActivity;
import com.renvozo.library.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Help centre: it opens from its start call; its entries open the FAQ and the login-method query. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpCenterTest {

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
}
