package analytics3.config

/**
 * The analytics base config: the channel the app was installed from, the app id and the key
 * strings and version names the core reads in its normal and test modes.
 */
class ConfigData2(
    var channel: String? = null,
    var appIdValue: Int = 0,
    var appKey: String? = null,
    var status: String? = null,
    var testSuffix: String? = null,
    var appPassword: String? = null,
    var appVersionName: String? = null,
    var versionSuffix: String? = null,
)
