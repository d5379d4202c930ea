package com.renvozo.lib.videocache3.main

/** The player's GET to the proxy: the url asked for and the byte it asks from (its Range). */
data class HttpGetRequest(val uri: String, val rangeOffset: Long = 0L)
