/*
 * Detector on the shared service type with its own log name; its init override only delegates to
 * the base init, so its setup matches the base class.
 */
package com.renvozo.library.mtmediakit.detection;

import app.editor.EditorManager;

public class VideoStableDetector extends MTBaseDetector {

    @Override
    public void init(EditorManager engine) {
        super.init(engine);
    }

    @Override
    protected String getDetectorName() {
        return "MTVideoStableDetector";
    }

    public VideoStableDetector(EditorManager engine) {
        super(engine, DetectServiceType.TYPE_SHARE);
    }

}
