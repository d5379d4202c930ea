package diagnostics

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The time stamp at the head of a log line, e.g. "2024-05-01 13:45:12.345".
 */
object Timestamp {
    fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
}
