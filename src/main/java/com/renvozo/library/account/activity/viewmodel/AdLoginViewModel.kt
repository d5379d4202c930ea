/*
 * Keeps an AdLoginSession in a view model so screens sharing it can read the same session.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.renvozo.library.account.open.AdLoginSession

class AdLoginViewModel(application: Application) : AndroidViewModel(application) {
    var adLoginSession: AdLoginSession? = null
}
