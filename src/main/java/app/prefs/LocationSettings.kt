/*
 * Saves a country location string and a Long last-time value in table SP_TABLE_LOCATION.
 */
package app.prefs

internal object LocationSettings {

    var countryLocation: String by SpDelegate("SP_TABLE_LOCATION", "KEY_COUNTRY_LOCATION", "")

    var locationLastTime: Long by SpDelegate("SP_TABLE_LOCATION", "KEY_LOCATION_LAST_TIME", 0L)

}
