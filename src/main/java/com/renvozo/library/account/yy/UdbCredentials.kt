/*
 * Holds the app id and key used for Magnet's udb settings.
 */
package com.renvozo.library.account.yy

data class UdbCredentials(val appId: String, val appKey: String) {
    override fun toString(): String = "YYUDB(appId=$appId, appKey=$appKey)"
}
