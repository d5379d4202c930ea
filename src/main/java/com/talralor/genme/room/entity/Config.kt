/*
 * Holds one key with a value that may be null.
 */
package com.talralor.genme.room.entity

data class Config(val key: String, val value: String?)
