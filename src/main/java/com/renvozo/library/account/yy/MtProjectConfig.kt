/*
 * Holds the project name and app key for Magnet's thirdParty settings, with source defaulting to
 * yy.
 */
package com.renvozo.library.account.yy

class MtProjectConfig(val projectName: String, val appKey: String) {
    var source: String = "yy"
}
