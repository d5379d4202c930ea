// Stand-in for the subscription SDK's native-held server addresses, which are not in this tree:
// one placeholder host per environment (index ONLINE 0, PRE 1, BETA 2, DEV 3). The app's backend
// setting (com.talralor.genme.net.BackendHost) sends these requests to the backend stand-in.
package com.renvozo.library.mtsub.ac

object ACValue {
    private val ENVS = arrayOf("online", "pre", "beta", "dev")

    /** Base URL of the subscription API for the environment index. */
    @JvmStatic
    fun getBaseUrl(envType: Int): String = "https://sub-api-${ENVS[envType]}.invalid"

    /** Base URL of the app-config service for the environment index. */
    @JvmStatic
    fun getConfigBaseUrl(envType: Int): String = "https://sub-config-${ENVS[envType]}.invalid"
}
