/*
 * Sets up the shared web view library once the user has agreed to the privacy terms. start
 * forwards to initWebView. initWebView returns early when setup is already done or consent is
 * missing. Otherwise it initializes the system-core environment, writes common H5 parameters
 * through configureWebH5, sets the debug, test and layer flags, and installs listeners on
 * CommonParamsManager and ScriptRegistry. The app command listener answers web-page requests for
 * app info, image picking, photo capture and video cropping by calling the album, camera and
 * editor helpers, then passes results back through the callbacks it receives. configureWebH5 sits
 * in the companion, so it can be called without a job instance.
 */
package com.talralor.genme.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import channel.ChannelHelper
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.FileCacheManager
import com.renvozo.webview.listener.CommonParamsManager
import com.renvozo.webview.listener.MTAppCommandScriptListener
import com.renvozo.webview.listener.WeChatMiniProgramListener
import com.renvozo.webview.mtscript.MTCommandMiniProgramScript
import com.renvozo.webview.mtscript.ScriptRegistry
import com.renvozo.webview.protocol.ChooseImageParams
import com.renvozo.webview.utils.AuthorityUtils
import com.renvozo.webview.video.extend.DefaultVideoScriptListener
import com.talralor.genme.MtApplication
import com.talralor.genme.R
import com.talralor.genme.callerix.helper.FileUriHelper
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.crop.AIDanceVideoHelper
import com.talralor.genme.net.ApiEnvironment
import com.talralor.genme.routingcenter.ModuleAlbumApi
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.testab.AbTestingHelper
import com.talralor.genme.utils.CountryLocationUtil
import com.talralor.genme.utils.LanguageUtils
import com.talralor.genme.utils.UrlParamsUtils
import com.talralor.genme.webview.CommonParamInterceptor
import device.DensityUtils
import okhttp3.Interceptor
import app.res.ResourceUtils
import router.resolve
import java.io.File
import java.util.Locale

/**
 * Initializes the CommonWebView environment and registers its script listeners.
 */
class CommonWebViewJob(
    application: MtApplication
) : BaseInitJob("commonWebView", application) {

    companion object {
        /**
         * Name of the subfolder under the app's internal files directory that serves as the H5
         * cache location.
         */
        private const val cacheDirName: String = "webH5"

        /**
         * Creates the folder and any missing parents when absent. It returns null when mkdirs
         * fails, so configureWebH5 skips setting the path rather than pointing at a folder that
         * does not exist.
         */
        private fun ensureCacheDir(): File? {
            val dir = File(BaseApplication.getApplication().filesDir, cacheDirName)
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    return null
                }
            }
            return dir
        }

        fun configureWebH5() {

            CommonWebView.getWebH5Config().let { config ->
                ensureCacheDir()?.path?.let(config::setResultString)
                // Reuses the params map already held by the config when there is one, so earlier
                // keys survive and only the keys below are overwritten. A new HashMap is used only
                // when params is null.
                val commonParam = CommonWebView.getWebH5Config().params ?: HashMap()
                // gid is written only when it is non-null and non-empty; otherwise any gid already
                // in the map is left as it was.
                UrlParamsUtils.getGid()
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { commonParam["gid"] = it }
                commonParam["countryCode"] = CountryLocationUtil.getCountryCodeOrDefault()
                commonParam["language"] = LanguageUtils.getLanguageCode()
                commonParam["uuid"] = ""
                // The elvis runs the apply block only when abcode is missing, so an abcode stored
                // by an earlier call is kept and not recomputed.
                commonParam["abcode"] ?: AbTestingHelper.getCodeListForWeb(
                    BaseApplication.getBaseApplication()
                ).apply {
                    commonParam["abcode"] = this
                }
                // The map is assigned back and the whole config is stored, so the cache path and
                // params take effect together.
                config.params = commonParam
                CommonWebView.setWebH5Config(config)
            }
        }
    }

    /**
     * Set to true only at the very end of initWebView, after every listener is installed.
     */
    private var initialized: Boolean = false

    override fun start(isPrivacyAgreed: Boolean, processName: String) {
        this.initWebView(isPrivacyAgreed)
    }

    /**
     * Nothing runs here; all setup happens synchronously in start.
     */
    override suspend fun runDeferred(isPrivacyAgreed: Boolean, processName: String) {
    }

    private fun isVivoDevice(): Boolean {
        // The comparison ignores case, so "VIVO" and "Vivo" match. Because the literal is the
        // receiver, a null manufacturer yields false instead of throwing.
        return "vivo".equals(DensityUtils.getManufacturer(), ignoreCase = true)
    }

    private fun initWebView(isPrivacyAgreed: Boolean) {
        if (initialized) {
            return
        }
        // Without consent nothing is configured and initialized stays false, so a later start call
        // with consent performs the full setup.
        if (!isPrivacyAgreed) {
            return
        }
        // The environment is initialized before any config or flag below is applied.
        CommonWebView.initEnvironmentWithSystemCore(application)
        CommonWebView.setSoftId(122)
        configureWebH5()
        AppConfigHelper.let {
            // Remote debugging of web contents is only switched on when a config file exists;
            // nothing here switches it off.
            if (it.hasConfigFile()) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }
        CommonWebView.setWriteLog(!ApiEnvironment.isProduction())
        val appConfigHelper = AppConfigHelper
        CommonWebView.setIsForDeveloper(appConfigHelper.isSandboxed())
        // Test mode is on for sandboxed builds or any non-production API environment, while
        // developer mode depends on sandboxing alone.
        CommonWebView.setIsForTest(appConfigHelper.isSandboxed() || !ApiEnvironment.isProduction())
        // Software layering applies only to vivo devices on exactly API 27. For example, a vivo
        // device on API 28, or another brand on API 27, gets false.
        CommonWebView.setUseSoftLayer(isVivoDevice() && Build.VERSION.SDK_INT == 27)
        // The authority is the package name plus ".fileprovider", so it must match the authority
        // the provider is declared with.
        CommonWebView.setAppProviderAuthority(BaseApplication.getApplication().packageName + ".fileprovider")
        // Mini program jump commands from pages are routed to MiniProgramJumpListener.
        ScriptRegistry.setCommandScriptHandler(MiniProgramJumpListener())
        CommonWebView.setChannel(ChannelHelper.getChannel(BaseApplication.getApplication()))
        CommonWebView.setBasicMode(false)
        CommonParamsManager.appCommandScriptListener = object : MTAppCommandScriptListener {

            override fun isFlagshipApp(context: Context): Boolean {
                return true
            }

            override fun getExtraParams(): HashMap<String, Any> {
                val url = HashMap<String, Any>()
                var build = ChannelHelper.getChannelInfo(BaseApplication.getApplication())
                    .build
                // A null build is replaced with an empty string, so the map never stores null
                // under that key.
                if (build == null) {
                    build = ""
                }
                url["build"] = build
                url["previousVersion"] = UrlParamsUtils.getPreviousVersionName() ?: ""
                url["gid"] = UrlParamsUtils.getGid()
                url["countryCode"] = CountryLocationUtil.getCountryCodeOrDefault()
                url["language"] = LanguageUtils.getLanguageCode()
                // The vipType key appears only for VIP users, with the value 1; for other users
                // the key is absent rather than set to 0.
                if (VipDataModel.isVip()) {
                    url["vipType"] = Integer.valueOf(1)
                }
                // The assembled map is only logged in network mode one.
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.m(
                        "MTAppCommandScriptManager",
                        "getAppInfo appInfo:$url"
                    )
                }
                return url
            }

            override fun getAppIdentifier(): String {
                return "YOUR_APP_ID"
            }

            override fun getGnumToken(): String? {
                return AppConfigHelper.getGidToken2(true)
            }

            override fun cropImage(
                activity: FragmentActivity,
                path: String?, minDur: Float, maxDur: Float,
                isMute: Boolean,
                callback: (Intent?, Intent?) -> Unit
            ) {
                val args = Bundle()
                args.putString("KEY_VIDEO_PATH", path)
                args.putFloat("KEY_VIDEO_MAX_DURATION", maxDur)
                args.putFloat("KEY_VIDEO_MIN_DURATION", minDur)
                AIDanceVideoHelper.openVideoEditor(activity, args, isMute, callback)
            }

            // Opens the album to pick between minCount and maxCount images.
            override fun chooseImageFromGallery(
                activity: FragmentActivity,
                webView: CommonWebView,
                imageParams: ChooseImageParams,
                callback: (Intent?, List<Uri>?) -> Unit
            ) {
                // Both counts are clamped to a valid range. Max becomes at least 1, and min is
                // kept between 1 and max. For example, max 0 and min 5 become 1 and 1; max 9 and
                // min 0 become 9 and 1.
                val maxSelectCount = imageParams.getMaxCount().coerceAtLeast(1)
                val minSelectCount = imageParams.getMinCount().coerceIn(1, maxSelectCount)
                if (AppConfigHelper.isNetworkModeOne()) {
                    // This log shows the raw counts from the page, not the clamped ones.
                    Debug.b("CommonWebViewJob-> openAlbum ${imageParams.getMaxCount()} ${imageParams.getMinCount()}")
                }
                val tipBundle = Bundle().apply {
                    putInt(
                        "COMMON_PARAM_BTN_RES_ID",
                        R.string.common_str_olympus_talralor_gallery_full_btn_text_use1
                    )
                    // The tip text is formatted with min first and max second. The English locale
                    // keeps the digits unlocalized.
                    putString(
                        "COMMON_PARAM_TIP_STRING",
                        ResourceUtils.getString(R.string.gemix_please_select)
                            .format(Locale.ENGLISH, minSelectCount, maxSelectCount)
                    )
                }
                // The album module is looked up through the router each time a pick is requested.
                val module = resolve(ModuleAlbumApi::class.java)
                module.goAlbum(
                    activity,
                    4,
                    false,
                    tipBundle,
                    null,
                    false,
                    false,
                    0,
                    maxSelectCount,
                    null,
                    minSelectCount,
                    { selectedFilePathList, isCancel ->
                        if (isCancel) {
                            // On cancel the callback gets a null intent and an empty list, not
                            // null, so the page sees an empty selection.
                            callback.invoke(null, arrayListOf())
                        } else {
                            // Each selected path is turned into a content Uri through
                            // FileUriHelper, keeping the album's order.
                            val list = selectedFilePathList.map {
                                FileUriHelper.toContentUri(File(it))
                            }
                            callback.invoke(null, list)
                        }
                    }
                )
            }

            // Launches the camera and writes the photo to a cached file.
            override fun takePhoto(
                activity: FragmentActivity,
                webView: CommonWebView,
                imageParams: ChooseImageParams,
                callback: (Intent?, Uri?) -> Unit
            ) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                val photoPath = FileCacheManager.createImagePath(webView)
                // The photo file comes from the web view's cache manager, and its Uri is built
                // through AuthorityUtils so the camera app can write to it.
                val tempUri = AuthorityUtils.getUriForFile(webView, File(photoPath))
                // Several front-camera extras are added together. A camera app acts on whichever
                // of these keys it reads.
                if (imageParams.getFrontCamera()) {
                    intent.putExtra("com.google.assistant.extra.USE_FRONT_CAMERA", true)
                    intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                    intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                    intent.putExtra("camerafacing", "front")
                    intent.putExtra("previous_mode", "front")
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri)
                // The intent is not launched here; it goes back to the caller, who starts the
                // camera and then reads the image at tempUri.
                callback.invoke(intent, tempUri)
            }

            override fun getVerifyInterceptors(urlList: Array<String>?): List<Interceptor> {
                // The same single interceptor is returned for any urlList, including null.
                return listOf(CommonParamInterceptor(application))
            }

            override fun isSystemPickerDisabled(): Boolean {
                return true
            }
        }
        // Video script calls are served by the default listener, given the application and the
        // network-state flag.
        CommonParamsManager.videoScriptListener =
            DefaultVideoScriptListener(
                application,
                AppConfigHelper.isNetStateB()
            )

        // This second listener differs from the default one only in returning empty strings from
        // getCustomHeaders and getExtraParams.
        CommonParamsManager.uploadScriptListener =
            EmptyVideoScriptListener(application, AppConfigHelper.isNetStateB())

        // Marking setup complete here makes every later start call return at the first check.
        initialized = true
    }

    private class MiniProgramJumpListener : WeChatMiniProgramListener() {
        override fun openMiniProgram(
            activity: Activity,
            webView: CommonWebView,
            model: MTCommandMiniProgramScript.Model
        ) {
            super.openMiniProgram(activity, webView, model)
            Log.i(
                "CommonWebViewJob",
                "todo:实现跳转微信小程序的方法"
            )
        }
    }

    private class EmptyVideoScriptListener(
        application: Application,
        isNetStateB: Boolean
    ) : DefaultVideoScriptListener(
        application,
        isNetStateB
    ) {
        override fun getCustomHeaders(): String {
            return ""
        }

        override fun getExtraParams(): String {
            return ""
        }
    }
}
