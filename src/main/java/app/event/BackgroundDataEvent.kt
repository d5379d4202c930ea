package app.event

/** Posted when a background materials load ends, on success and failure. */
class BackgroundDataEvent
