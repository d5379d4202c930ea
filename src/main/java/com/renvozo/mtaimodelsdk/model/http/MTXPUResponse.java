package com.renvozo.mtaimodelsdk.model.http;

import java.util.List;

/**
 * The server's answer to the XPU list request.
 */
public class MTXPUResponse {
    private int code;
    public List<MTXPUItem> data;

    public int getCode() { return code; }
}
