/*
 * Holds one Gson instance, created on first use and shared process-wide.
 */
package com.renvozo.library.mtaigc.http

import com.google.gson.Gson

object GsonManager {
    val gson: Gson by lazy { Gson() }
}
