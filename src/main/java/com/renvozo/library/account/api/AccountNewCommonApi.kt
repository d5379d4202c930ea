package com.renvozo.library.account.api

/** The namespace of the account SDK's calls that ask the server about the signed-in user. */
object AccountNewCommonApi
