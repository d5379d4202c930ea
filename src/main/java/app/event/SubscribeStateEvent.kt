package app.event

/**
 * Posted on the EventBus after the free-trial permissions are fetched or rolled back, so pay
 * screens refresh their subscribe state. It carries no data.
 */
class SubscribeStateEvent
