package com.renvozo.mtaimodelsdk.model.apm;

/**
 * One model-kit failure (a download, check, unzip or copy of a model file) as the APM manager
 * reports it.
 */
public class EventAIErrorInfo extends EventBase {
    public int error_code;
    public String error_message;
    public String id;
    public String name;
}
