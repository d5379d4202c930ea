package com.renvozo.mtaimodelsdk.model;

/**
 * One file of an effect to fetch: a model or a resource, with the md5s that check it.
 */
public class MTAIUrlModel {
    private final String url;
    private final String md5;
    private final String zipMd5;
    private final String zipType;
    private final String type;
    private final String dataFinderName;
    private boolean hasDownload;

    public MTAIUrlModel(String url, String md5, String zipMd5, String zipType, String type, String dataFinderName) {
        this.url = url;
        this.md5 = md5;
        this.zipMd5 = zipMd5;
        this.zipType = zipType;
        this.type = type;
        this.dataFinderName = dataFinderName;
    }

    public String getUrl() { return url; }
    public String getMd5() { return md5; }
    public String getZipMd5() { return zipMd5; }
    public String getZipType() { return zipType; }
    public String getType() { return type; }
    public String getDataFinderName() { return dataFinderName; }
    public boolean isHasDownload() { return hasDownload; }
    public void setHasDownload(boolean hasDownload) { this.hasDownload = hasDownload; }
}
