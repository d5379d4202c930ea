package locale

import android.content.Context
import java.util.Locale

/** Maps the app's language codes to locales and applies them to a context's resources. */
object LocaleHelper {
    private val languages = mapOf(
        1 to "en", 12 to "en", 2 to "zh-CN", -2 to "zh-CN", -1 to "ar", 3 to "ko", 4 to "ru",
        5 to "es", 6 to "fr", 7 to "ja", 8 to "tr", 13 to "hi",
    )

    /** Code 0 or an unknown code follows the device language. */
    fun applyLanguage(context: Context, language: Int) {
        val locale = langToLocale(language)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    fun langToLocale(language: Int): Locale =
        languages[language]?.let { Locale.forLanguageTag(it) } ?: Locale.getDefault()

    /** The code of the device's language, 0 when the app has none for it. */
    fun getDeviceLanguage(): Int {
        val tag = Locale.getDefault().language
        return languages.entries.firstOrNull { Locale.forLanguageTag(it.value).language == tag }?.key ?: 0
    }
}
