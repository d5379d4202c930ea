package com.renvozo.library.account.yy

/** Listener of YY authorized login. */
interface YyAuthorizeListener
