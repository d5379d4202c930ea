/*
 * Defines a detector tied to the editor manager under the segment detect service type. It leaves
 * initialization to the base class and reports a fixed detector name.
 */
package com.renvozo.library.mtmediakit.detection

import app.editor.EditorManager

/**
 * 分割检测器
 */
class MTSegmentDetector(manager: EditorManager) : MTBaseDetector(manager, MTBaseDetector.DetectServiceType.TYPE_SEGMENT) {
    override fun init(manager: EditorManager) {
        super.init(manager)
    }

    override fun getDetectorName(): String {
        return "MTSegmentDetector"
    }

    companion object {
        private const val segmentFlag = 65536
    }
}
