package app.ui

import config.AppConfig

/** Whether product texts get tighter line spacing: Thai and Vietnamese stack marks above and below, so their lines run tall. */
object LineSpacingConfig {
    fun shouldAdjustLineSpacing(): Boolean = AppConfig.getLanguage() in setOf("th", "vi")
}
