package event

/** Posted on the app's event bus once the server config has been stored. */
class ConfigUpdatedEvent
