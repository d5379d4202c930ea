package app.prefetch

/**
 * A carrier one-tap login token: the code the carrier SDK handed out, and the parameters the
 * account server's login and bind requests take for it.
 */
abstract class BaseAccessToken(val accessCode: String) {
    abstract fun toRequestParams(): MutableMap<String, String>
}
