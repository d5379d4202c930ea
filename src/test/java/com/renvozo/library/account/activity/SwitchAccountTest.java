package com.renvozo.library.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.ViewModelProvider;

import com.renvozo.library.account.R;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenActivity;
import com.renvozo.library.account.activity.screen.fragment.AccountSdkSmsLoginFragment;
import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.util.CredentialStore;
import com.renvozo.library.account.util.UserHistoryRemover;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Switch account: it lists the signed-in account; its "other account" button opens the half-screen SMS login, where another
 * phone signs in; then it lists both accounts, and a tap on the first signs it in again with its device password.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest extends SmsSignIn {
    private static final String OTHER_PHONE = "13700137000";
    private static final String THIRD_PHONE = "13600136000";

    @Test
    public void anotherPhoneSignsInOnTheHalfScreenLoginThenBothAreListedAndSwitchedBetween() throws Exception {
        signIn();
        SwitchAccountActivity switchScreen = Robolectric.buildActivity(SwitchAccountActivity.class,
                SwitchAccountActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        switchScreen.findViewById(R.id.btn_login_other_account).performClick();
        Intent next = shadowOf(switchScreen).getNextStartedActivity();
        assertEquals(AccountSdkLoginScreenActivity.class.getName(), next.getComponent().getClassName());

        AccountSdkLoginScreenActivity halfScreen = Robolectric.buildActivity(AccountSdkLoginScreenActivity.class, next).setup().get();
        Fragment page = halfScreen.getSupportFragmentManager().findFragmentById(R.id.ll_login);
        assertTrue(String.valueOf(page), page instanceof AccountSdkSmsLoginFragment);
        AbstractPhoneLoginViewModel model = new ViewModelProvider(page).get(AbstractPhoneLoginViewModel.class);
        model.sendVerifyCode(halfScreen, requestCode(halfScreen, model, "/common/login_verify_code.json", OTHER_PHONE), true, keyboard);
        await(() -> OTHER_PHONE.equals(AccountSdkFacade.getUserBean(false).getPhone()));
        assertTrue(MTAccount.isLogin());
        assertEquals(OTHER_PHONE, AccountSdkFacade.getUserBean(false).getPhone());

        switchScreen = Robolectric.buildActivity(SwitchAccountActivity.class,
                SwitchAccountActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        RecyclerView list = switchScreen.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 1);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(1); // newest first
        assertEquals("User " + PHONE.substring(PHONE.length() - 4), ((TextView) first.findViewById(R.id.tv_nick_name)).getText().toString());
        first.findViewById(R.id.cly_content).performClick();
        await(() -> PHONE.equals(AccountSdkFacade.getUserBean(false).getPhone()));
        assertTrue(MTAccount.isLogin());
        assertEquals(PHONE, AccountSdkFacade.getUserBean(false).getPhone());
    }

    @Test
    public void theSignedInAccountIsListed() throws Exception {
        signIn();
        SwitchAccountActivity switchScreen = Robolectric.buildActivity(SwitchAccountActivity.class,
                SwitchAccountActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        RecyclerView list = switchScreen.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        assertNotNull(list.getChildAt(0).findViewById(R.id.tv_nick_name));
    }

    @Test
    public void theEditControlOfAnEditableListEntersEditMode() throws Exception {
        signIn();
        SwitchAccountActivity switchScreen = Robolectric.buildActivity(SwitchAccountActivity.class,
                SwitchAccountActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView edit = switchScreen.findViewById(R.id.tv_right);
        assertEquals(switchScreen.getString(R.string.account_edit), edit.getText().toString());
        assertTrue(edit.getWidth() + "px", edit.isShown() && edit.getWidth() > 0);
        assertTrue(edit.performClick());
        assertEquals(switchScreen.getString(R.string.accountsdk_crop_complete), edit.getText().toString());
        assertEquals(View.GONE, switchScreen.findViewById(R.id.btn_login_other_account).getVisibility());
    }

    /** Signs the phone in on the SMS screen, after whoever is signed in. */
    private void signInToo(String phone) throws Exception {
        enterCode(phone);
        await(() -> phone.equals(AccountSdkFacade.getUserBean(false).getPhone()));
    }

    @Test
    public void anotherAccountsNewNameIsKeptInTheHistory() throws Exception {
        signIn();
        signInToo(OTHER_PHONE);
        AccountSdkUserHistoryBean first = CredentialStore.getUserHistoryList().get(1);
        first.setScreen_name("Old name");
        UserHistoryRemover.update(first);
        SwitchAccountActivity switchScreen = Robolectric.buildActivity(SwitchAccountActivity.class,
                SwitchAccountActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        RecyclerView list = switchScreen.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 1);
        List<AccountSdkUserHistoryBean> stored = CredentialStore.getUserHistoryList();
        assertEquals(2, stored.size());
        assertEquals("User " + PHONE.substring(PHONE.length() - 4), stored.get(1).getScreen_name());
    }

    @Test
    public void aDoubleTapOnClearRemovesOneRow() throws Exception {
        signIn();
        signInToo(OTHER_PHONE);
        signInToo(THIRD_PHONE);
        SwitchAccountActivity switchScreen = Robolectric.buildActivity(SwitchAccountActivity.class,
                SwitchAccountActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        RecyclerView list = switchScreen.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 2);
        switchScreen.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View clear = list.getChildAt(1).findViewById(R.id.tv_clear);
        clear.performClick();
        clear.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, list.getChildCount());
        assertEquals("User " + THIRD_PHONE.substring(THIRD_PHONE.length() - 4),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("User " + PHONE.substring(PHONE.length() - 4),
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_nick_name)).getText().toString());
    }
}
