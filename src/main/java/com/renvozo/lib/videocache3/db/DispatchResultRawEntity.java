package com.renvozo.lib.videocache3.db;

/**
 * The raw dispatch answer of a video.
 */
public class DispatchResultRawEntity {
    private String id;
    private String json;

    public DispatchResultRawEntity(String id, String json) {
        this.id = id;
        this.json = json;
    }

    public String getId() {
        return id;
    }

    public String getJson() {
        return json;
    }
}
