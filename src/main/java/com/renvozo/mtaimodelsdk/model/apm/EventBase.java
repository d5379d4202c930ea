package com.renvozo.mtaimodelsdk.model.apm;

/**
 * Base of the events the model kit reports through its APM manager.
 */
public class EventBase {
}
