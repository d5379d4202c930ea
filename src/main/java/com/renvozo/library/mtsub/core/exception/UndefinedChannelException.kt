package com.renvozo.library.mtsub.core.exception

/** Thrown by init when the payment platform of the chosen channel cannot be set up. */
class UndefinedChannelException(message: String) : Exception(message)
