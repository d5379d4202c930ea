package app.finder

/**
 * The current analytics session id, as the session broadcast last set it; null when none.
 */
object SessionHolder {
    @Volatile
    var sessionId: String? = null
}
