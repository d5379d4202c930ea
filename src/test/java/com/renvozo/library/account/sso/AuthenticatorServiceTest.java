package com.renvozo.library.account.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.library.account.activity.SmsSignIn;
import com.renvozo.library.account.open.AccountSdkFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** SSO: the account authenticator the manifest declares hands other apps the signed-in token, and nothing before sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatorServiceTest extends SmsSignIn {
    private static final Account SHARED = new Account("genme", "com.talralor.genme.accountsso");

    private static Bundle askForToken() throws Exception {
        AuthenticatorService service = Robolectric.buildService(AuthenticatorService.class,
                new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)).create().get();
        service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
        AbstractAccountAuthenticator authenticator = ReflectionHelpers.getField(service, "mAuthenticator");
        return authenticator.getAuthToken(null, SHARED, "access_token", new Bundle());
    }

    @Test
    public void noTokenIsSharedBeforeSignIn() throws Exception {
        Bundle answer = askForToken();
        assertNull(answer.getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals(AccountManager.ERROR_CODE_BAD_AUTHENTICATION, answer.getInt(AccountManager.KEY_ERROR_CODE));
    }

    @Test
    public void theSignedInTokenIsShared() throws Exception {
        signIn();
        Bundle answer = askForToken();
        assertFalse(TextUtils.isEmpty(AccountSdkFacade.getAccessToken()));
        assertEquals(AccountSdkFacade.getAccessToken(), answer.getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals("com.talralor.genme.accountsso", answer.getString(AccountManager.KEY_ACCOUNT_TYPE));
    }
}
