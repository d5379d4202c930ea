package com.renvozo.mtaimodelsdk.common.http.entity;

/**
 * A model server request: its fields are the JSON body, posted to getHttpRequestPath().
 */
public abstract class BasicRequest {
    public abstract String getHttpRequestPath();
}
