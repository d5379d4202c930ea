package com.renvozo.library.account.sso

import android.app.Service
import android.content.Intent
import android.os.IBinder
import auth.AssetCopier

class AuthenticatorService : Service() {
    private lateinit var mAuthenticator: AssetCopier

    /**
     * Relies on onCreate having run first, since the binder comes from the AssetCopier built
     * there.
     */
    override fun onBind(intent: Intent?): IBinder {
        return mAuthenticator.iBinder
    }

    override fun onCreate() {
        mAuthenticator = AssetCopier(this)
    }
}
