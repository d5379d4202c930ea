package analytics3.config

/**
 * The analytics base config: the channel the app was installed from, the app id and the key
 * strings and version names the core reads in its normal and test modes, and the addresses of
 * the GID and A/B servers.
 */
class ConfigData(
    var channel: String? = null,
    var appIdValue: Int = 0,
    var appKey: String? = null,
    var status: String? = null,
    var testSuffix: String? = null,
    var appPassword: String? = null,
    var appVersionName: String? = null,
    var versionSuffix: String? = null,
    var gidUrl: String = "",
    var privacyGidUrl: String = "",
    var gidRequestUrl: String = "",
    var relatedInfoUrl: String = "",
    var privacyRelatedInfoUrl: String = "",
    var gidExtendUrl: String = "",
    var privacyGidExtendUrl: String = "",
    var deviceIdUrl: String = "",
    var privacyDeviceIdUrl: String = "",
    var abTestingUrl: String = "",
    var abTestingUrlOnline: String = "",
    var abStatusUrl: String = "",
    var abStatusUrlOnline: String = "",
    var eventUploadUrl: String = "",
    var cloudControlUrl: String = "",
)
