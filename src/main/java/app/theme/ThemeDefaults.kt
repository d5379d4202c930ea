package app.theme

import com.renvozo.library.mtsubxml.R

/** The theme the app's subscription windows use unless a scene sets its own. */
object ThemeDefaults {
    @JvmStatic
    fun getDefaultTheme(): Int = R.style.mtsub_default_page_theme
}
