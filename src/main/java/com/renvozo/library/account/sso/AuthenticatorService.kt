package com.renvozo.library.account.sso

import android.app.Service
import android.content.Intent
import android.os.IBinder
import auth.SsoAccountAuthenticator

class AuthenticatorService : Service() {
    private lateinit var mAuthenticator: SsoAccountAuthenticator

    /**
     * Relies on onCreate having run first, since the binder comes from the SsoAccountAuthenticator built
     * there.
     */
    override fun onBind(intent: Intent?): IBinder {
        return mAuthenticator.iBinder
    }

    override fun onCreate() {
        mAuthenticator = SsoAccountAuthenticator(this)
    }
}
