package com.renvozo.lib.videocache3.db;

/**
 * The base info of a cached video: its length, type and urls.
 */
public class VideoInfoEntity {
    private String id;
    private int length;
    private String mime;
    private String sourceUrl;
    private String url;
    private String headerUrl;
    private int dispatchUrlExistsBefore;

    public VideoInfoEntity(String id, int length, String mime, String sourceUrl, String url) {
        this.id = id;
        this.length = length;
        this.mime = mime;
        this.sourceUrl = sourceUrl;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    public String getMime() {
        return mime;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public int getDispatchUrlExistsBefore() {
        return dispatchUrlExistsBefore;
    }

    public void setDispatchUrlExistsBefore(int dispatchUrlExistsBefore) {
        this.dispatchUrlExistsBefore = dispatchUrlExistsBefore;
    }
}
