package com.renvozo.mtaimodelsdk.model.http;

import java.io.Serializable;
import java.util.List;

/**
 * One XPU library set from the server: its key, the folder it unpacks to, and the library URLs.
 */
public class MTXPUItem implements Serializable {
    private String key;
    private String dirname;
    private List<String> libraries;
    private Boolean valid;

    public String getKey() { return key; }
    public String getDirname() { return dirname; }
    public List<String> getLibraries() { return libraries; }
    public Boolean getValid() { return valid; }
    public void setValid(Boolean valid) { this.valid = valid; }
}
