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

    companion object {

    }
}
