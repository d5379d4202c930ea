package analytics3.config

/**
 * The analytics base config: the channel the app was installed from.
 */
class ConfigData2(var channel: String? = null)
