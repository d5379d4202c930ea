package com.renvozo.mtaimodelsdk.model;

/**
 * Extra request fields: the current network type.
 */
public class MTAIExtensionModel {
    public String netType = "";
}
