package com.bradalin.cloudcontrol;

import http.HttpClient;
import http.HttpResponseListener;

/**
 * Hands the uploader's replies to the main analytics client.
 */
public class ClientBridge implements HttpResponseListener {
    private final HttpResponseListener client;

    public ClientBridge(HttpResponseListener client) {
        this.client = client;
    }

    @Override
    public void onResponse(long time, HttpClient.Response response) {
        client.onResponse(time, response);
    }
}
