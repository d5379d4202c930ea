/*
 * A single-method callback that receives the parsed camera model and can be written as a lambda.
 */
package com.talralor.genme.mtscript

fun interface OpenCameraListener {
    fun onModelReady(model: OpenCameraScript.Model)
}
