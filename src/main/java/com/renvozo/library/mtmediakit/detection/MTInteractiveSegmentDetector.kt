/*
 * Defines a detector tied to the editor manager under the shared detect service type. It reports a
 * fixed detector name and, on release, clears the inherited state after the base class releases.
 */
package com.renvozo.library.mtmediakit.detection

import app.editor.EditorManager

/**
 * 交互式分割检测器
 */
class MTInteractiveSegmentDetector(manager: EditorManager) : MTBaseDetector(manager, MTBaseDetector.DetectServiceType.TYPE_SHARE) {
    private val everySegmentLock by lazy {
        Any()
    }

    override fun init(manager: EditorManager) {
        super.init(manager)
    }

    override fun release() {
        super.release()
        if (state != null) {
            state = null
        }
    }

    override fun getDetectorName(): String {
        return "MTInteractiveDetector"
    }

    companion object {
        private const val shareFlag = 33554432
    }
}
