package com.renvozo.webview.listener

/** The listener the subscription scripts take in bindCallback: the scheme handler hands them its WeChatMiniProgramListener. */
typealias CommandScriptHandler = WeChatMiniProgramListener
