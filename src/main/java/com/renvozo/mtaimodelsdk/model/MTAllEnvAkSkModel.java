package com.renvozo.mtaimodelsdk.model;

/**
 * The model server's API key and secret for each environment (online, test, dev).
 */
public class MTAllEnvAkSkModel {
    public String apiKey;
    public String apiSecret;
    public String apiTestKey;
    public String apiTestSecret;
    public String apiDevKey;
    public String apiDevSecret;
}
