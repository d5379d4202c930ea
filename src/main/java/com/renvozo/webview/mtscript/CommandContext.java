package com.renvozo.webview.mtscript;

import java.util.HashMap;

/**
 * What a request-proxy command hands to the host with its HTTP call.
 */
public class CommandContext {
    /** true for the mt*proxy hosts: the host adds and signs its common parameters */
    public boolean isWithCommonParams;
    public String url;
    public HashMap<String, String> requestParams;
    /** connect timeout in ms */
    public long timeout = 10000;
    /** raw JSON body, signed with the request when set */
    public String body;
}
