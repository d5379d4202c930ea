package com.renvozo.mtaimodelsdk.model.apm;

/**
 * Reported when the effect strategy list (with its clean policy) could not be synced.
 */
public class EventPolicySync extends EventBase {
}
