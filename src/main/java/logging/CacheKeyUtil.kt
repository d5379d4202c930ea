package logging

import java.security.MessageDigest

/**
 * Short, stable cache keys for long request descriptions.
 */
object CacheKeyUtil {
    /** MD5 of the text, in lower-case hex. */
    @JvmStatic
    fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
