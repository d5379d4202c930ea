package com.renvozo.meipaimv.mediaplayer.controller

/** A player can't prepare: no data source, or an empty url. */
class PrepareException(message: String) : Exception(message)
