/*
 * Defines a detector tied to the editor manager under the face detect service type. It leaves
 * initialization to the base class and reports a fixed detector name.
 */
package com.renvozo.library.mtmediakit.detection

import app.editor.EditorManager

class MTTeethRetouchDetector(manager: EditorManager) :
    MTBaseDetector(manager, MTBaseDetector.DetectServiceType.TYPE_FACE) {

    override fun init(manager: EditorManager) {
        super.init(manager)
    }

    override fun getDetectorName(): String {
        return "MTTeethRetouchDetector"
    }

    companion object {
        private const val teethRetouchFlag = 8388608
    }
}
