/*
 * Detector on the shared service type that adds only its log name to what the base class provides.
 */
package com.renvozo.library.mtmediakit.detection;

import app.editor.EditorManager;

public class ShareThreadDetector extends MTBaseDetector {
    @Override
    protected String getDetectorName() {
        return "MTShareThreadDetector";
    }

    public ShareThreadDetector(EditorManager engine) {
        super(engine, DetectServiceType.TYPE_SHARE);
    }

}
