package reporting

import com.renvozo.library.util.Debug.Debug

/** Reports a caught error under a category: written to the app's error log with its stack trace. */
object ErrorReporter {

    @JvmStatic
    fun report(category: String, throwable: Throwable, message: String) {
        Debug.h(category, message, throwable)
    }
}
