/*
 * Holds the app's process-wide settings as mutable fields on a singleton, mostly filled through
 * plain setters and read through getters. In a test environment, refreshConfig picks the API
 * environment and loadConfigFile reads a local config file through ChannelHelper. parseConfig then
 * hands each entry's value to the parser registered for its key in ApplicationConfigureParser.
 * Several values are resolved lazily and cached on first use: the channel id, the new-package
 * check with its package suffix, the config file path and the language index, where -1 in the
 * language caches means not loaded yet. Config file names and paths depend on scoped storage and
 * on whether the running package differs from the base package name.
 */
package com.talralor.genme.appconfig

import agent.Teemo
import android.content.Context
import android.os.Environment
import channel.ChannelConfig
import channel.ChannelHelper
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.net.ApiEnvironment
import com.talralor.genme.routingcenter.ModuleAppApi
import com.talralor.genme.utils.DirUtils
import com.talralor.genme.utils.AppFileUtils
import com.talralor.genme.utils.SPUtil
import com.talralor.genme.utils.StoragePathUtils
import locale.LocaleHelper
import lotus.resolve
import java.io.File

object AppConfigHelper {
    /**
     * Exposes the object as a static field so Java callers can write AppConfigHelper.instance.
     */
    @JvmField val instance: AppConfigHelper = this
    private var mLoggingEnabled: Boolean = false
    private var mRequestEnabled: Boolean = false
    private var mLocalConfigFlag: Boolean = false
    private var mTrackingEnabled: Boolean = false
    private var mWifiOnly: Boolean = false
    private var mDebugPanel: Boolean = false
    private var mHotfixEnabled: Boolean = false
    /**
     * Channel info, set by initChannelInfo or filled lazily by loadConfigFile while still null.
     */
    private var mChannelParams: ChannelConfig? = null
    /**
     * Null until isNewPackage first runs; that call caches the answer and assigns mPackageSuffix
     * in the same step.
     */
    private var mIsNewPackage: Boolean? = null
    private var mUnapprovedIds: MutableList<Int>? = null
    private var mApprovedIds: MutableList<Int>? = null
    private var mAutoUpdate: Boolean = false
    private var mAnalyticsEnabled: Boolean = false
    private var mCrashReportEnabled: Boolean = false
    private var mProdEnabled: Boolean = false
    private var mSdkEnabled: Boolean = false
    private var mDebugBuild: Boolean = false
    private var mShowAds: Boolean = false
    private var mProxyEnabled: Boolean = false
    private var mRetryCount: Int = 0
    private var mAppVersionCode: Int = 0
    private var mFlavor: Int = 0
    private var mThemeId: Int = 0
    private var mAdVersion: Int = 0
    private var darkMode: Boolean = false
    private var mIsPro: Boolean = false
    private var mOfflineEnabled: Boolean = false
    private var mBannerStyle: Int = 0
    private var mLayoutMode: Int = 0
    private var mSplashMode: Int = 0

    private var mChannelId: String = ""
    private var mFeatureVersion: Int = -1
    private var mNotifyLevel: Int = -1
    private var mUserIdentity: String = ""
    /**
     * Overwritten with the latest fetched value on each getGidToken2 call.
     */
    private var gidToken: String = ""
    private var mMediaType: Int = -1
    private var mAppConfigLabel: String = ""
    private var mConfigVariant: Int = -1
    private var mContentScale: Int = -1
    private var mCacheVersion: Int = -1
    private val mHistoryList: List<String> = ArrayList()
    /**
     * Empty until getConfigFilePath resolves a path and caches it; after that the path is not
     * checked again.
     */
    private var mConfigFilePath: String = ""
    /**
     * Fallback config location under StoragePathUtils' root dir, built once when the object
     * initialises. With scoped storage it uses the base file name; otherwise the name still
     * follows isNewPackage().
     */
    private val mConfigPath: String = StoragePathUtils.getRootDir() + "/" + getActionFileName(false)
    /**
     * Read only by getActionFileName in branches where isNewPackage() has just returned true, and
     * that call assigns it first.
     */
    private lateinit var mPackageSuffix: String
    /**
     * -1 means not loaded; getLanguageCode fills it from getSystemLanguage and may replace 0 with
     * the device language.
     */
    private var mLanguageCache: Int = -1
    /**
     * -1 means not yet read from preferences; getSystemLanguage fills it and setAppLanguage
     * overwrites it.
     */
    private var mSystemLanguageCache: Int = -1


    /**
     * Prefers the path from getConfigFilePath when that file exists, otherwise mConfigPath.
     * ApplicationConfigureParser.addTestConfigParser runs before parseConfig reads the parser map.
     * Any exception from reading or parsing is printed and swallowed, so entries applied before a
     * failure stay applied and the rest are skipped.
     */
    private fun loadConfigFile(context: Context) {
        val configPathToLoad = if (AppFileUtils.isFileExists(getConfigFilePath())) {
            getConfigFilePath()
        } else {
            mConfigPath
        }

        // Channel info is fetched here only if initChannelInfo has not already set it.
        if (mChannelParams == null) {
            mChannelParams = ChannelHelper.getChannelInfo(context)
        }
        try {
            val config: ChannelConfig = ChannelHelper.appConfig(File(configPathToLoad), mChannelParams)
            ApplicationConfigureParser.addTestConfigParser()
            parseConfig(config)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun isNetworkModeOne(): Boolean = getNetMode() == 1
    /**
     * A property named isNetworkModeOne would compile to a JVM getter that clashes with the
     * function above, so its getter is renamed.
     */
    @get:JvmName("networkModeOne") val isNetworkModeOne: Boolean get() = isNetworkModeOne()

    /**
     * Reads mChannelId as stored rather than calling getChannelId, so the id must already be set
     * or resolved for the substring checks to match.
     */
    @JvmStatic
    fun isTestEnvironment(): Boolean = mChannelId.contains("special_log_test")
            || mChannelId.contains("hotfix")
            || "test" == "release"
            || "unkonw" == "release"


    /**
     * Fetches the gid from Teemo on every call and passes forceRefresh through. It stores the
     * result in gidToken and logs it only when the network mode is 1.
     */
    @JvmStatic
    fun getGidToken2(forceRefresh: Boolean = false): String {
        val identity = Teemo.fetchGid(forceRefresh)
        gidToken = identity
        if (isNetworkModeOne()) {
            Debug.b("ConfigHelper mGidToken=$gidToken")
        }
        return gidToken
    }

    /**
     * Stores the list reference as given, so the caller and this object share the same list.
     */
    @JvmStatic
    fun setPendingIds(ids: MutableList<Int>?) {
        mUnapprovedIds = ids
    }
    @JvmStatic
    fun getPendingIds(): MutableList<Int>? = mUnapprovedIds

    @JvmStatic
    fun setSelectedIds(ids: MutableList<Int>?) {
        mApprovedIds = ids
    }
    @JvmStatic
    fun getSelectedIds(): MutableList<Int>? = mApprovedIds

    fun getUserIdentity(): String = mUserIdentity
    fun setCfgVersion(version: Int) {
        mAdVersion = version
    }

    /**
     * Only a test environment loads the local config file; any other build is forced to
     * environment 0 and the file is ignored.
     */
    fun refreshConfig(context: Context) {
        if (isTestEnvironment()) {
            // A local config file switches the API environment to 1
            if (hasConfigFile()) {
                ApiEnvironment.setEnvironment(1)
            }
            loadConfigFile(context)
        } else {
            ApiEnvironment.setEnvironment(0)
        }
    }

    fun setLocalConfigFlag(flag: Boolean) {
        mLocalConfigFlag = flag
    }

    fun initChannelInfo(context: Context) {
        mChannelParams = ChannelHelper.getChannelInfo(context)
    }

    fun setAppVersionCode(versionCode: Int) {
        mAppVersionCode = versionCode
    }

    fun setUserIdentity(identity: String) {
        mUserIdentity = identity
    }



    fun isDebugBuild(): Boolean {
        return mDebugBuild
    }

    /**
     * Reapplies the language index from preferences, or from its cache, through applyLocale.
     */
    fun refreshLanguage(context: Context) {
        applyLocale(context, getSystemLanguage())

    }

    fun hasConfigFile(): Boolean {
        return File(getConfigFilePath()).exists()
    }

    @JvmStatic
    fun isLegacyMode(): Boolean {
        return false
    }

    fun isNetStateA(): Boolean {
        return ApiEnvironment.isBeta()
    }

    fun isNetStateB(): Boolean {
        return ApiEnvironment.isPre()
    }
    @get:JvmName("netStateB") val isNetStateB: Boolean get() = isNetStateB()

    fun isTrackingEnabled(): Boolean = mTrackingEnabled
    fun isSdkEnabled(): Boolean = mSdkEnabled
    fun isHotfixEnabled(): Boolean = mHotfixEnabled
    fun isProdEnabled(): Boolean = mProdEnabled
    /**
     * Goes through getChannelId, which resolves the id lazily, rather than reading the raw field.
     */
    fun isGoogleChannel(): Boolean {
        val channelId = getChannelId()
        return "google" == channelId
    }
    fun isShowAds(): Boolean = mShowAds

    /**
     * Any package name other than the base one counts as new; for example "a.b.c" gives true with
     * suffix "a_b_c". The result is cached, so the application object must exist on the first
     * call.
     */
    fun isNewPackage(): Boolean {
        if (mIsNewPackage == null) {
            val pkg = BaseApplication.getApplication().packageName
            if (isNetworkModeOne()) {
                Debug.c("ConfigHelper", "isNewPackage:$pkg")
            }
            mPackageSuffix = pkg.replace(".","_")
            mIsNewPackage = pkg != "com.talralor.genme"
        }
        return mIsNewPackage ?: false
    }

    /**
     * 0 is the default read when no language is stored, so any stored non-zero index counts as
     * set.
     */
    fun hasLanguageSet(): Boolean {
        return getSystemLanguage() != 0
    }

    fun setConfigVariant(variant: Int) {
        mConfigVariant = variant
    }

    fun setAutoUpdate(autoUpdate: Boolean) {
        mAutoUpdate = autoUpdate
    }

    /**
     * Updates both language caches, persists the index to the preferences file and applies it
     * immediately. Later getSystemLanguage and getLanguageCode calls then return it without
     * reading preferences.
     */
    fun setAppLanguage(context: Context, index: Int) {
        mLanguageCache = index
        mSystemLanguageCache = mLanguageCache
        SPUtil.putPref(
            "com.talralor.genme_preferences",
            "app_language",
            mSystemLanguageCache
        )
        applyLocale(context, mSystemLanguageCache)
    }

    fun setDebugBuild(debugBuild: Boolean) {
        mDebugBuild = debugBuild
    }

    fun setChannelId(channelId: String) {
        mChannelId = channelId
    }

    /**
     * Skips a null config, a null entry list and null items. Keys with no registered parser are
     * ignored, and a null value reaches its parser as an empty string; for example a value of 3 is
     * passed as parse("3").
     */
    fun parseConfig(config: ChannelConfig?) {
        if (config == null) return
        val parserMap = ApplicationConfigureParser.getParsers()
        val configList = config.getEntries() ?: return

        for (item in configList) {
            if (item == null) continue
            val key = item.key
            val value = item.value
            val parser = parserMap[key]
            parser?.parse(value?.toString() ?: "")
        }
    }

    fun setAppConfigLabel(label: String) {
        this.mAppConfigLabel = label
    }

    fun setLayoutMode(mode: Int) {
        this.mLayoutMode = mode
    }

    fun setBannerStyle(style: Int) {
        mBannerStyle = style
    }

    /**
     * Indices -1 and -2 both map to 2; any other value, for example 5, is passed to LocaleHelper
     * unchanged.
     */
    fun applyLocale(context: Context, systemLanguage: Int) {
        val mappedLanguage = when (systemLanguage) {
            -1, -2 -> 2
            else -> systemLanguage
        }
        LocaleHelper.applyLanguage(context, mappedLanguage)
    }

    fun setSplashMode(mode: Int) {
        mSplashMode = mode
    }

    fun isFeatureDisabled(): Boolean {
        return false
    }

    fun setBuildFlavor(flavor: Int) {
        mFlavor = flavor
    }

    fun isAutoUpdate(): Boolean {
        return mAutoUpdate
    }

    fun setTrackingEnabled(trackingEnabled: Boolean) {
        mTrackingEnabled = trackingEnabled
    }

    /**
     * The first call loads the cache from getSystemLanguage. When isSysLan is true and the cache
     * is 0, the device language replaces it in the cache itself, so a later call with isSysLan
     * false also returns the device value.
     */
    fun getLanguageCode(isSysLan: Boolean): Int {
        if (mLanguageCache == -1) {
            mLanguageCache = getSystemLanguage()
        }
        if (isSysLan && mLanguageCache == 0) {
            mLanguageCache = LocaleHelper.getDeviceLanguage()
        }
        return mLanguageCache
    }



    fun setWifiOnly(wifiOnly: Boolean) {
        mWifiOnly = wifiOnly
    }

    /**
     * Resolved lazily: ChannelHelper first, then ModuleAppApi's channel when ChannelHelper returns
     * null. The result stays cached unless it is empty, in which case the next call tries again.
     */
    fun getChannelId(): String {
        if (mChannelId.isEmpty()) {
            mChannelId = ChannelHelper.getChannel(BaseApplication.getApplication())
                ?: resolve(ModuleAppApi::class.java).getChannel()

        }
        return mChannelId
    }

    fun setDebugPanel(enabled: Boolean) {
        mDebugPanel = enabled
    }

    fun getAppConfigLabel(): String {
        return mAppConfigLabel
    }

    fun setSdkEnabled(enabled: Boolean) {
        mSdkEnabled = enabled
    }

    /**
     * Returns ApiEnvironment's current value; refreshConfig sets it to 0 or 1.
     */
    fun getNetMode(): Int {
        return ApiEnvironment.getEnvironment()
    }

    fun setHotfixEnabled(hotfixEnabled: Boolean) {
        this.mHotfixEnabled = hotfixEnabled
    }

    @get:JvmName("userIdentityOrDefault") val userIdentityOrDefault: String get() = getUserIdentityOrDefault()

    fun getUserIdentityOrDefault(): String {
        // Returns "" when no identity was set and Teemo has no gid.
        return if (mUserIdentity.isNotEmpty()) mUserIdentity else (Teemo.getGid() ?: "")
    }

    fun setProdEnabled(enabled: Boolean) {
        this.mProdEnabled = enabled
    }

    fun setLoggingEnabled(enabled: Boolean) {
        this.mLoggingEnabled = enabled
    }

    fun setCacheVersion(version: Int) {
        this.mCacheVersion = version
    }

    fun isSandboxed(): Boolean {
        return false
    }

    fun setDarkMode(enabled: Boolean) {
        this.darkMode = enabled
    }

    fun isLoggingEnabled(): Boolean = mLoggingEnabled

    fun setCrashReportEnabled(enabled: Boolean) {
        this.mCrashReportEnabled = enabled
    }

    fun getCacheVersion(): Int = mCacheVersion

    fun setShowAds(showAds: Boolean) {
        this.mShowAds = showAds
    }

    fun isDarkMode(): Boolean = darkMode

    fun setFontScale(scale: Int) {
        mContentScale = scale
    }

    fun getFontScale(): Int = mContentScale

    fun setRequestEnabled(enabled: Boolean) {
        this.mRequestEnabled = enabled
    }

    fun isRequestEnabled(): Boolean = mRequestEnabled

    fun setThemeId(themeId: Int) {
        this.mThemeId = themeId
    }

    fun getConfigPath(): String = mConfigPath

    fun setNotifyLevel(level: Int) {
        this.mNotifyLevel = level
    }

    fun isVipEnabled(): Boolean = mIsPro

    fun setProxyEnabled(enabled: Boolean) {
        this.mProxyEnabled = enabled
    }

    /**
     * Reads "app_language" once with a default of 0 and caches it; the -1 sentinel means not read
     * yet.
     */
    fun getSystemLanguage(): Int {
        if (mSystemLanguageCache == -1) {
            mSystemLanguageCache = SPUtil.getPref(
                "com.talralor.genme_preferences",
                "app_language",
                0
            ) as Int
        }
        return mSystemLanguageCache
    }

    fun setAnalyticsEnabled(enabled: Boolean) {
        this.mAnalyticsEnabled = enabled
    }

    fun getHistoryList(): List<String> = mHistoryList

    fun setRetryCount(count: Int) {
        this.mRetryCount = count
    }

    /**
     * With scoped storage the name gets a ".jpg" ending, and the package suffix only when both the
     * argument and isNewPackage() are true. Without scoped storage the argument is ignored and
     * isNewPackage() alone decides; for example a new package with suffix a_b_c yields
     * "Config_Action_a_b_c".
     */
    fun getActionFileName(isNewPackage: Boolean): String {
        return if (DirUtils.isScopedStorage()) {
            if (isNewPackage && isNewPackage()) "Config_Action_$mPackageSuffix.jpg" else "Config_Action.jpg"
        } else {
            if (isNewPackage()) "Config_Action_$mPackageSuffix" else "Config_Action"
        }
    }

    fun setMediaType(type: Int) {
        this.mMediaType = type
    }

    /**
     * Resolves the path once. A new package uses its own file if it exists, and otherwise the base
     * file path; any other package uses the base path directly. The chosen path is cached even if
     * no file exists there.
     */
    fun getConfigFilePath(): String {
        if (mConfigFilePath.isEmpty()) {
            if (isNewPackage()) {
                val newPath = getStoragePath(true)
                mConfigFilePath = if (AppFileUtils.isFileExists(newPath)) newPath else getStoragePath(false)
            } else {
                mConfigFilePath = getStoragePath(false)
            }
        }
        return mConfigFilePath
    }

    fun setVipEnabled(enabled: Boolean) {
        this.mIsPro = enabled
    }

    /**
     * With scoped storage the file sits in the public DCIM directory, otherwise at the root of
     * external storage; getActionFileName supplies the name.
     */
    fun getStoragePath(isNewPackage: Boolean): String {
        return if (DirUtils.isScopedStorage()) {
            "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)}/${getActionFileName(isNewPackage)}"
        } else {
            "${Environment.getExternalStorageDirectory()}/${getActionFileName(isNewPackage)}"
        }
    }

    fun setOfflineMode(offline: Boolean) {
        this.mOfflineEnabled = offline
    }
}
