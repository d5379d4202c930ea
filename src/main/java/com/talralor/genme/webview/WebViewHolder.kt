/*
 * Declares an empty class, used as the type of WebViewSession.webViewHolder.
 */
package com.talralor.genme.webview

class WebViewHolder
