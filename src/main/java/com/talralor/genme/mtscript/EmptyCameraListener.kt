/*
 * A no-op camera listener that subclasses may extend and override.
 */
package com.talralor.genme.mtscript

open class EmptyCameraListener : OpenCameraListener {
    override fun onModelReady(model: OpenCameraScript.Model) {
        // Do nothing
    }
}
