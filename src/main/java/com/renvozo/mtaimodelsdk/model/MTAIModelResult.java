package com.renvozo.mtaimodelsdk.model;

/**
 * The cached state of one model file, keyed by its md5: where it lies and whether it checked out.
 */
public class MTAIModelResult {
    private String localUrl;
    private boolean valid = true;

    public String getLocalUrl() { return localUrl; }
    public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
    public boolean isValid() { return valid; }
    public void setValid(boolean valid) { this.valid = valid; }
}
