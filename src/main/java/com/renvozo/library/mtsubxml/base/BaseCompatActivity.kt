package com.renvozo.library.mtsubxml.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Open base that adds no behaviour beyond AppCompatActivity's own onCreate.
 */
open class BaseCompatActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /** Night mode for this screen alone (an AppCompatDelegate MODE_NIGHT_* value). */
    fun setNightMode(mode: Int) {
        delegate.localNightMode = mode
    }

    companion object {

    }
}
