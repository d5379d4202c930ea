/*
 * Matches schemes without regard to case. Both checks accept gemix and gemixpush, and each one
 * adds a single scheme of its own.
 */
package com.talralor.genme.mtscript

import android.text.TextUtils

object SchemeChecker {

    fun isHoggerScheme(scheme: String?): Boolean {
        return when {
            // A null or empty scheme is rejected before any comparison is made.
            TextUtils.isEmpty(scheme) -> false
            // takeIf yields null when the scheme does not match, and the elvis operator turns that
            // into false, so this branch is skipped.
            true.takeIf { "gemix".equals(scheme, ignoreCase = true) } ?: false -> true
            true.takeIf { "gemixpush".equals(scheme, ignoreCase = true) } ?: false -> true
            else -> {
                true.takeIf { "mt-hogger".equals(scheme, ignoreCase = true) } ?: false
            }
        }
    }

    fun isCommandScheme(scheme: String?): Boolean {
        return when {
            TextUtils.isEmpty(scheme) -> false
            true.takeIf { "gemix".equals(scheme, ignoreCase = true) } ?: false -> true
            true.takeIf { "gemixpush".equals(scheme, ignoreCase = true) } ?: false -> true
            else -> {
                true.takeIf { "mtcommand".equals(scheme, ignoreCase = true) } ?: false
            }
        }
    }

}
