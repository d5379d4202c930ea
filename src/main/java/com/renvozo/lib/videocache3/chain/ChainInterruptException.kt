package com.renvozo.lib.videocache3.chain

/** Thrown when a chain is interrupted while it serves a request. */
class ChainInterruptException(message: String) : Exception(message)
