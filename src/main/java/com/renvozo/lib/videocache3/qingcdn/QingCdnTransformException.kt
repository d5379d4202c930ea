/*
 * Exception subclass that carries only a message string.
 */
package com.renvozo.lib.videocache3.qingcdn

class QingCdnTransformException(message: String) : Exception(message)
