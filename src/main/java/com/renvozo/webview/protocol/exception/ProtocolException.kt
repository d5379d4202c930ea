package com.renvozo.webview.protocol.exception

/**
 * A protocol that can't be served; code and message go back to the page in its Meta.
 */
class ProtocolException(val code: Int, message: String) : Exception(message)
