package com.renvozo.mtaimodelsdk.model.apm;

/**
 * One downloaded model or resource file, as reported in EventFileDownload.
 */
public class FileDownload {

    private String id = "";
    private String type = "";
    private String name = "";
    private String result = "";
    private int is_cache;
    private String size = "";
    private long cost_time;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public int getIs_cache() { return is_cache; }
    public void setIs_cache(int is_cache) { this.is_cache = is_cache; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public long getCost_time() { return cost_time; }
    public void setCost_time(long cost_time) { this.cost_time = cost_time; }
}
