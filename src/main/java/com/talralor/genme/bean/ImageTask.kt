/*
 * Pairs an image URL with an integer priority; equal when both match.
 */
package com.talralor.genme.bean

data class ImageTask(val url: String, val priority: Int)
