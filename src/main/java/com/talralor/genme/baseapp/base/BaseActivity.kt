package com.talralor.genme.baseapp.base

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens. */
open class BaseActivity : AppCompatActivity() {

    /** The page name this screen reports under. */
    open fun getTrackPage(): String? = null
}
