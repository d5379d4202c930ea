package com.renvozo.mtaimodelsdk.model.apm;

import util.StringUtils;

public class FileClear {

    private String id = "";
    private String size = "";
    private String lastuse_time = "";

    public String getId() {
        return id;
    }

    public String getLastse_time() {
        return lastuse_time;
    }

    public String getSize() {
        return size;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastuse_time(String lastuse_time) {
        // Values that StringUtils.isEmpty accepts are stored as an empty string. The other setters
        // store their argument as given.
        this.lastuse_time = StringUtils.isEmpty(lastuse_time) ? "" : lastuse_time;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
