/*
 * Finds the user's country and region through LocalizerController and keeps the result in memory
 * and in LocationSettings for later lookups. startLocation checks privacy consent first. It then
 * builds a controller with signed request parameters and forwards the controller's callbacks to
 * the caller's listener. A successful result with a non-null bean is cached before the caller's
 * onSuccess runs. The getters read the in-memory copy and load it once from the saved JSON when it
 * is absent. getCountryCode prefers the app config label in net state B.
 */
package com.talralor.genme.utils

import app.prefs.LocationSettings
import com.renvozo.countrylocation.Localizer
import com.renvozo.countrylocation.LocalizerController
import com.renvozo.countrylocation.LocalizerLinstener
import com.renvozo.countrylocation.LocationBean
import com.renvozo.countrylocation.LocationParameter
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.StringPairList
import com.talralor.genme.net.ApiEnvironment
import com.talralor.genme.privacy.PrivacyInfoHelper
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CountryLocationUtil {

    /**
     * Caller-facing callbacks that mirror the controller's listener; onSuccess is delivered on the
     * main dispatcher, and only after both caches are written.
     */
    interface CountryLocationListener {
        fun onFailed()
        fun onLocationChanged(latitude: Double, longitude: Double)
        fun onSuccess(type: Localizer.Type?, content: String?, locationBean: LocationBean?)
        fun onTimeOut()
    }

    /**
     * Written by the success coroutine and read by getters on any thread, so Volatile makes the
     * latest write visible; null means nothing is loaded yet or nothing is stored.
     */
    @Volatile
    private var cachedLocation: LocationBean? = null

    //定位接口
    private val locationDataUrl = ApiEnvironment.apiBaseUrl + "operation/location_data.json"

    fun startLocation(listener: CountryLocationListener?) {
        // Without consent no controller is built and no request is sent; the caller gets onFailed
        // at once.
        if (!PrivacyInfoHelper.isConsentGiven()) {
            listener?.onFailed()
            return
        }
        if (AppConfigHelper.isNetworkModeOne) {
            Debug.c("CountryLocationUtil", "begin location")
        }
        // Both SIM and IP lookups are enabled, passed to the controller in that order.
        val typeArr = arrayOf(Localizer.Type.SIM, Localizer.Type.IP)
        val controller = LocalizerController(
            BaseApplication.getApplication(),
            createLocationParameter(),
            typeArr
        )
        controller.setLocalizerLinstener(object : LocalizerLinstener {
            override fun getHeader(): HashMap<String, String> {
                val args = HashMap<String, String>()
                args["Gt"] = AppConfigHelper.userIdentityOrDefault
                return args
            }

            // Called with the country code the controller found; s_country_code is added only for
            // a non-empty code, and signing runs after that step so it sees the final list.
            override fun getRequestParams(countryCode: String?): HashMap<String, Any> {
                if (AppConfigHelper.isNetworkModeOne) {
                    Debug.c("CountryLocationUtil", "getRequestParams countryCode = $countryCode")
                }
                val stringPairList = StringPairList()
                UrlParamsUtils.fillParams(stringPairList)
                if (countryCode?.isNotEmpty() == true) {
                    stringPairList.add("s_country_code", countryCode)
                }
                UrlParamsUtils.signParams(
                    locationDataUrl, stringPairList, UrlParamsUtils.sigKey, ""
                )
                return stringPairList.toObjectMap()
            }

            override fun onFailed() {
                if (AppConfigHelper.isNetworkModeOne) {
                    Debug.r("CountryLocationUtil", "location failed")
                }
                listener?.onFailed()
            }

            override fun onLocationChanged(latitude: Double, longitude: Double) {
                listener?.onLocationChanged(latitude, longitude)
            }

            override fun onSuccessed(
                type: Localizer.Type?,
                content: String?,
                locationBean: LocationBean?
            ) {
                if (AppConfigHelper.isNetworkModeOne) {
                    val currentThread: Thread = Thread.currentThread()
                    Debug.c(
                        "CountryLocationUtil",
                        "location success type = " + type
                                + ", content = " + content
                                + ", locationBean = " + locationBean
                                + ", currentThread = " + currentThread
                    )
                }

                // A success without a bean changes neither cache and never calls the caller's
                // onSuccess, so that caller gets no further callback from this path.
                if (locationBean == null) {
                    return
                }
                // The memory cache is set before the JSON copy and the timestamp are saved, so
                // getLocationBean already sees the new value while persistence is still running.
                CoroutineScopes.mainScope.launch {
                    // 修改内存缓存
                    cachedLocation = locationBean
                    // 修改本地缓存
                    val cache = GsonManager.getGson().toJson(locationBean)
                    if (AppConfigHelper.isNetworkModeOne) {
                        Debug.c("CountryLocationUtil", "Location : $cache")
                    }
                    LocationSettings.countryLocation = cache
                    LocationSettings.locationLastTime = System.currentTimeMillis()
                    withContext(Dispatchers.Main) {
                        listener?.onSuccess(type, content, locationBean)
                    }
                }
            }

            override fun onTimeOut() {
                if (AppConfigHelper.isNetworkModeOne) {
                    Debug.r("CountryLocationUtil", "location onTimeOut")
                }
                listener?.onTimeOut()
            }
        })
        controller.startLocation()
    }

    @JvmStatic
    fun getCountryCodeOrDefault(): String {
        // Falls back to "en" only when both the config label path and the cached bean yield null;
        // an empty code stored in the bean is returned unchanged.
        return getCountryCode() ?: "en"
    }

    /**
     * Builds new controller settings on every startLocation call; the customParams signed here are
     * fixed when the parameter is built, apart from the per-request map that getRequestParams
     * returns.
     */
    private fun createLocationParameter(): LocationParameter {
        val appId = AppConfigHelper.getChannelId()
        val isBVersion = AppConfigHelper.isNetStateB
        val parameter = LocationParameter(
            /* locationUrl  = */ locationDataUrl,
            /* adid         = */ null,
            122,
            /* androidId    = */ null,
            /* appId        = */ appId,
            /* locateTimeout= */ 10000,
            /* debug        = */ false,
            /* requestType  = */ isBVersion.toInt(),
            /* isGms        = */ false,
        )
        val list = StringPairList()
        UrlParamsUtils.fillParams(list)
        UrlParamsUtils.signParams(
            locationDataUrl, list, UrlParamsUtils.sigKey, ""
        )
        parameter.customParams = list.toObjectMap()
        // With this flag set, a SIM result also goes through the server request, so
        // getRequestParams runs for the SIM lookup as well.
        parameter.isSimNeedRequestServer = true
        return parameter
    }

    fun isLocationSupported(): Boolean {
        return true
    }

    /**
     * Restores the bean from the saved JSON on first need; if parsing throws, the error is logged
     * and null is returned, and the next call reads the prefs again.
     */
    fun getLocationBean(): LocationBean? {
        if (cachedLocation == null) {
            // 加载缓存
            val json = LocationSettings.countryLocation
            cachedLocation = try {
                GsonManager.getGson().fromJson(
                    json,
                    LocationBean::class.java
                )
            } catch (e: Exception) {
                Debug.i("CountryLocationUtil", e)
                null
            }
        }
        return cachedLocation
    }

    /**
     * Each ID getter returns an empty string, never null, when no bean is cached or the field is
     * null.
     */
    fun getCountryId(): String {
        return getLocationBean()?.country_id ?: ""
    }

    fun getProvinceId(): String {
        return getLocationBean()?.province_id ?: ""
    }


    fun getCityId(): String {
        return getLocationBean()?.city_id ?: ""
    }

    fun getCountryCode(): String? {
        // In net state B a non-empty config label overrides the located country code.
        if (AppConfigHelper.isNetStateB && AppConfigHelper.getAppConfigLabel().isNotEmpty()) {
            return AppConfigHelper.getAppConfigLabel()
        }
        return getLocationBean()?.country_code
    }
}
