package com.renvozo.library.account.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.library.account.R;

import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.SmsSignIn;
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsInputFragment;
import com.renvozo.library.account.activity.login.fragment.NewAccountSdkSmsVerifyFragment;
import com.renvozo.library.account.activity.screen.AccountSdkAdLoginScreenActivity;
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenActivity;
import com.renvozo.library.account.activity.screen.fragment.AdSmsLoginFragment;
import com.renvozo.library.account.activity.screen.fragment.PlatformLoginFragment;
import com.renvozo.library.account.activity.viewmodel.AbstractPhoneLoginViewModel;
import com.renvozo.library.account.bean.AccountSdkItemBean;
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean;
import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.library.account.open.AdLoginSession;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.account.sso.AuthenticatorService;
import com.renvozo.library.account.util.UserHistoryRemover;
import com.renvozo.library.account.util.login.LoginRouter;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.account.util.login.SsoLoginCache;
import com.renvozo.library.account.widget.AccountSdkClearEditText;
import com.renvozo.library.mtsubxml.util.AccountsBaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;
import config.AccountFeatureSwitch;
import login.LoginBuilder;

/**
 * Sign-in: the not-signed-in user is sent to a login screen (the default page and the half-screen one open on the platforms, the
 * ad login on its SMS form, the rules line links each of the terms to its page); an SMS code sent to a phone signs it in (the top bar's back on the code step
 * goes back to the phone step) and logging out ends it; then the login opens on the recent account, which signs in with a tap; SSO hands its token to other
 * apps, and the SSO screen starts no login for an account that has left the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest extends SmsSignIn {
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

    @Test
    public void theCodeSentToThePhoneSignsIn() throws Exception {
        signIn();
        assertTrue(MTAccount.isLogin());
        assertTrue(MTAccount.getAccessToken().startsWith("at-"));
    }

    @Test
    public void loggingOutEndsTheLogin() throws Exception {
        signIn();
        await(() -> Boolean.TRUE.equals(AccountSdkFacade.getLoginStatus().getValue()));
        assertEquals(Boolean.TRUE, AccountSdkFacade.getLoginStatus().getValue());

        AccountSdkFacade.logout();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MTAccount.isLogin());
        assertEquals(Boolean.FALSE, AccountSdkFacade.getLoginStatus().getValue());
    }

    @Test
    public void afterASignOutTheLoginOpensTheRecentAccountWhoseTapSignsItInAgain() throws Exception {
        ReflectionHelpers.setStaticField(AccountSdkFacade.class, "ready", false); // the SDK's first init in this process
        MTAccount.ensureInitialized(); // fetches the SDK's config, as the app's start does
        await(AccountFeatureSwitch::isSilentLoginEnabled);
        signIn();
        AccountSdkFacade.logout();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountSdkFacade.startAccountLogin(host, null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AccountSdkLoginRecentActivity.class.getName(), next.getComponent().getClassName());

        AccountSdkLoginRecentActivity recent = Robolectric.buildActivity(AccountSdkLoginRecentActivity.class, next).setup().get();
        recent.findViewById(R.id.chb_agree_rule).performClick();
        RecyclerView list = recent.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 0);
        // the row's name stands over its last-login line; the page's other two choices read
        View row = list.getChildAt(0);
        int[] name = new int[2];
        int[] lastLogin = new int[2];
        row.findViewById(R.id.tv_nick_name).getLocationInWindow(name);
        row.findViewById(R.id.tv_platform_name).getLocationInWindow(lastLogin);
        assertTrue(name[1] + " over " + lastLogin[1], name[1] + row.findViewById(R.id.tv_nick_name).getHeight() <= lastLogin[1]);
        for (int choice : new int[]{R.id.tv_change_account, R.id.tv_clear_history}) {
            TextView word = recent.findViewById(choice);
            assertTrue(word.getText() + " " + word.getWidth() + "px", word.getText().length() > 0 && word.getWidth() > 0);
        }
        row.performClick();
        await(MTAccount::isLogin);
        assertTrue(MTAccount.isLogin());
        assertEquals(PHONE, AccountSdkFacade.getUserBean(false).getPhone());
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
        signIn();
        assertEquals(MTAccount.getAccessToken(), askAuthenticatorForToken().getString(AccountManager.KEY_AUTHTOKEN));
    }

    @Test
    public void theSsoScreensLoginTapStartsNoLoginOnceItsAccountLeftTheCache() {
        AccountSdkLoginSsoCheckBean.DataBean account = new AccountSdkLoginSsoCheckBean.DataBean();
        account.setUid("7");
        account.setScreen_name("me");
        SsoLoginCache.INSTANCE.setBeans(new ArrayList<>(Collections.singletonList(account)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSdkLoginSsoActivity.class)
                .putExtra("login_session", new LoginSession(UI.FULL_SCREEN));
        AccountSdkLoginSsoActivity sso = Robolectric.buildActivity(AccountSdkLoginSsoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        sso.findViewById(R.id.chb_agree_rule).performClick();
        SsoLoginCache.INSTANCE.setBeans(null); // the SSO check's answer no longer holds the account shown

        sso.findViewById(R.id.btn_login_sso).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MTAccount.isLogin());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        AccountSdkLoginSmsActivity screen = smsScreen();
        AbstractPhoneLoginViewModel model = new ViewModelProvider(screen).get(AbstractPhoneLoginViewModel.class);
        String code = requestCode(screen, model, "/common/login_verify_code.json", PHONE);
        String wrong = code.equals("0000") ? "1111" : "0000";

        model.sendVerifyCode(screen, wrong, true, keyboard);
        await(() -> server.requests().contains("POST /oauth/access_token.json") && model.getToastData().getValue() != null);
        assertFalse(MTAccount.isLogin());
        assertEquals("The verification code is incorrect", model.getToastData().getValue());
    }

    @Test
    public void theTopBarsBackOnTheCodeStepReturnsToThePhoneStep() throws Exception {
        AccountSdkLoginSmsActivity screen = smsScreen();
        AbstractPhoneLoginViewModel model = new ViewModelProvider(screen).get(AbstractPhoneLoginViewModel.class);
        requestCode(screen, model, "/common/login_verify_code.json", PHONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the code's countdown is over: back asks nothing
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof NewAccountSdkSmsVerifyFragment);

        screen.findViewById(R.id.iv_left_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof NewAccountSdkSmsInputFragment);
    }

    @Test
    public void theDefaultLoginShowsThePlatformsOfTheFetchedConfig() throws Exception {
        ReflectionHelpers.setStaticField(AccountSdkFacade.class, "ready", false); // the SDK's first init in this process
        MTAccount.ensureInitialized(); // as the app's start (RefreshConfigJob) does: the first init fetches the SDK's config
        await(() -> !AccountFeatureSwitch.getIconInfo().page_ex_login_history.en.isEmpty());
        UserHistoryRemover.removeAll(); // a first sign-in
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountSdkFacade.startAccountLogin(host, null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AccountSdkPlatformLoginActivity.class.getName(), next.getComponent().getClassName());

        AccountSdkPlatformLoginActivity login = Robolectric.buildActivity(AccountSdkPlatformLoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.accountsdk_login_top_bar).isShown());
        RecyclerView labelled = login.findViewById(R.id.recycler_view);
        RecyclerView icons = (RecyclerView) ((LinearLayout) login.findViewById(R.id.other_platforms)).getChildAt(0);
        assertTrue(server.requests().toString(), labelled.getAdapter().getItemCount() + icons.getAdapter().getItemCount() > 0);

        // the help entry and the rules' check box take a finger's tap, and the slogan lies clear of the rules
        shadowOf(Looper.getMainLooper()).idle();
        int finger = Math.round(44 * login.getResources().getDisplayMetrics().density);
        View help = login.findViewById(R.id.iv_right_btn);
        assertTrue(help.getWidth() + "px", help.isShown() && help.getWidth() >= finger && help.getHeight() >= finger);
        View agree = login.findViewById(R.id.chb_agree_rule);
        assertTrue(agree.getWidth() + "px", agree.isShown() && agree.getWidth() >= finger && agree.getHeight() >= finger);
        assertTrue(agree.performClick());
        assertTrue(agree.isSelected());
        int[] slogan = new int[2];
        int[] rules = new int[2];
        View sloganView = login.findViewById(R.id.account_slogan_view);
        sloganView.getLocationInWindow(slogan);
        login.findViewById(R.id.cly_other_platform).getLocationInWindow(rules);
        assertTrue(slogan[1] + "+" + sloganView.getHeight() + " over " + rules[1], slogan[1] + sloganView.getHeight() <= rules[1]);
    }

    @Test
    public void theRulesLineNamesTheTermsAndEachNameOpensItsPage() throws Exception {
        UserHistoryRemover.removeAll();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountSdkFacade.startAccountLogin(host, null);
        AccountSdkPlatformLoginActivity login = Robolectric.buildActivity(AccountSdkPlatformLoginActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView rules = login.findViewById(R.id.tv_agree_rule);
        Spanned text = (Spanned) rules.getText();
        for (AccountSdkItemBean terms : AccountFeatureSwitch.getAgreements()) {
            String name = terms.getDisplayName(login);
            int at = text.toString().indexOf(name);
            assertTrue(text + " names " + name, at >= 0);
            ClickableSpan[] links = text.getSpans(at, at + name.length(), ClickableSpan.class);
            assertEquals(name, 1, links.length);
            Thread.sleep(850); // the links take one tap in 800 ms
            links[0].onClick(rules);
            Intent page = shadowOf(login).getNextStartedActivity();
            assertEquals(AccountSdkWebViewActivity.class.getName(), page.getComponent().getClassName());
            AccountSdkExtra extra = page.getParcelableExtra(AccountSdkExtra.class.getSimpleName());
            assertEquals(terms.getUrl(), extra.url);
            // the page is one the app ships
            String asset = "file:///android_asset/";
            assertTrue(extra.url, extra.url.startsWith(asset));
            login.getAssets().open(extra.url.substring(asset.length())).close();
        }
    }

    @Test
    public void theHalfScreenLoginOpensOnThePlatforms() {
        UserHistoryRemover.removeAll();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountSdkFacade.startAccountLogin(host, new LoginBuilder(UI.HALF_SCREEN));
        AccountSdkLoginScreenActivity halfScreen = Robolectric.buildActivity(AccountSdkLoginScreenActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Fragment page = halfScreen.getSupportFragmentManager().findFragmentById(R.id.ll_login);
        assertTrue(String.valueOf(page), page instanceof PlatformLoginFragment);
        assertTrue(page.requireView().findViewById(R.id.title_bar).isShown());
        shadowOf(Looper.getMainLooper()).idle();
        View close = page.requireView().findViewById(R.id.iv_right); // the half screen's close
        assertTrue(close.getWidth() + "px", close.isShown() && close.getWidth() >= Math.round(44 * halfScreen.getResources().getDisplayMetrics().density));
    }

    @Test
    public void theAdLoginOpensOnItsSmsFormAndASentCodeOpensItsCodeField() throws Exception {
        // an ad's session as its parcel carries it (its class has no other way in): the ad's picture, no button style
        Parcel parcel = Parcel.obtain();
        parcel.writeString(server.baseUrl() + "/files/banner.png");
        parcel.writeString("");
        parcel.writeString("");
        parcel.writeInt(0);
        parcel.writeInt(0);
        parcel.writeInt(0);
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.setDataPosition(0);
        AdLoginSession session = AdLoginSession.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginRouter.startAdLogin(host, session, 4, false);
        AccountSdkAdLoginScreenActivity ad = Robolectric.buildActivity(AccountSdkAdLoginScreenActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = ad.getSupportFragmentManager().findFragmentById(R.id.body);
        assertTrue(String.valueOf(page), page instanceof AdSmsLoginFragment);
        assertTrue(ad.findViewById(R.id.et_login_phone) instanceof AccountSdkClearEditText);

        AbstractPhoneLoginViewModel model = new ViewModelProvider(page).get(AbstractPhoneLoginViewModel.class);
        requestCode(ad, model, "/common/login_verify_code.json", PHONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.findViewById(R.id.et_input_code) instanceof EditText);
        assertFalse(ad.isFinishing());
    }
}
