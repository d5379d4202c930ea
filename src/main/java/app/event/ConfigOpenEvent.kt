package app.event

/** Posted when the debug button opens the test-config screen. */
class ConfigOpenEvent
