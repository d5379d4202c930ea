/*
 * Holds the application context and API environment given to MtAigc.init; equality and hash use
 * both fields, so two configs match only when context and env are both equal.
 */
package com.renvozo.library.mtaigc

import android.content.Context

class MtAigcConfig(
    val applicationContext: Context,
    val env: MtAigc.ApiEnv,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MtAigcConfig) return false
        if (applicationContext != other.applicationContext) return false
        return env == other.env
    }

    override fun hashCode(): Int {
        var result = applicationContext.hashCode()
        result = 31 * result + env.hashCode()
        return result
    }

    override fun toString(): String {
        return "MtAigcConfig(applicationContext=$applicationContext, env=$env)"
    }
}
