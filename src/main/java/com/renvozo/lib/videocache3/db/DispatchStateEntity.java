package com.renvozo.lib.videocache3.db;

/**
 * The dispatch state of a video, with the last error.
 */
public class DispatchStateEntity {
    private String id;
    private int state;
    private String errorLog;

    public DispatchStateEntity(String id, int state, String errorLog) {
        this.id = id;
        this.state = state;
        this.errorLog = errorLog;
    }

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getErrorLog() {
        return errorLog;
    }
}
