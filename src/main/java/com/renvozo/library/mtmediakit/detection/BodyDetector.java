/*
 * Detector on the body service type that adds nothing to the base class beyond its log name.
 */
package com.renvozo.library.mtmediakit.detection;

import app.editor.EditorManager;

public class BodyDetector extends MTBaseDetector {

    @Override
    protected String getDetectorName() {
        return "MTBodyDetector";
    }

    public BodyDetector(EditorManager engine) {
        super(engine, DetectServiceType.TYPE_BODY);
    }
}
