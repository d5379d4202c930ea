package com.renvozo.lib.videocache3.db;

/**
 * A url downloaded for a video.
 */
public class UrlDownloadEntity {
    private String id;
    private String url;

    public UrlDownloadEntity(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
