package com.renvozo.lib.videocache3.db;

/**
 * One dispatch result of a video: the dispatch json, with where it came from and the network it was made on.
 */
public class DispatchResultEntity {
    private String id;
    private String json;
    private int networkType;
    private int dispatchFrom;

    public DispatchResultEntity(String id, String json, int networkType) {
        this.id = id;
        this.json = json;
        this.networkType = networkType;
    }

    public String getId() {
        return id;
    }

    public String getJson() {
        return json;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getDispatchFrom() {
        return dispatchFrom;
    }

    public void setDispatchFrom(int dispatchFrom) {
        this.dispatchFrom = dispatchFrom;
    }
}
