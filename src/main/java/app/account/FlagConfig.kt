/*
 * Configuration holder carrying a single enabled flag, which defaults to false.
 */
package app.account

class FlagConfig(
    val enabled: Boolean = false,
)
