/*
 * Detector that adds nothing beyond its own log name, working on the shared service type through
 * the base class.
 */
package com.renvozo.library.mtmediakit.detection;

import app.editor.EditorManager;

public class BatchColorDetector extends MTBaseDetector {
    @Override
    protected String getDetectorName() {
        return "MTBatchColorDetector";
    }

    public BatchColorDetector(EditorManager engine) {
        super(engine, DetectServiceType.TYPE_SHARE);
    }
}
