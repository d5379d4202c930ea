/*
 * Receives a message as an integer code paired with its text.
 */
package com.renvozo.mtimagekit

interface MessageCallback {
    fun onMessage(code: Int, msg: String)
}
