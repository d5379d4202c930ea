/*
 * Drives a photo-upload check screen by binding views, watching the activity-scoped
 * PhotoAnalysisHomeViewModel and turning its LiveData into loading, image and dialog changes. When
 * a path arrives, a cache lookup by that path decides what a tap on the upload area does. With a
 * cached history the loading animation plays once and its end posts the cached result. Without one
 * the tap runs a network check, checkBeforeUpload and uploadPic. The placeholder view doubles as
 * the loading flag, onCreateView must bind views before observers and the tip text use them, and
 * onDestroy resets the shared view-model state.
 */
package com.talralor.genme.callerix.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.CalleRixAnalysisStatistics
import com.talralor.genme.callerix.helper.VideoViewHolder
import com.talralor.genme.callerix.viewmodel.PhotoAnalysisHomeViewModel
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.helper.MTImageKitInitializer
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.privacy.PrivacyInfoHelper
import com.talralor.genme.room.entity.PhotoAnalysisHistoryBean
import com.talralor.genme.utils.StatusBarUtil
import com.talralor.genme.utils.gone
import com.talralor.genme.utils.isViewVisible
import com.talralor.genme.utils.onClick
import com.talralor.genme.utils.visible
import com.talralor.genme.utils.network.NetworkStateCallback
import com.talralor.genme.utils.network.NetworkStateHolder
import app.dialog.AppAlertDialog
import app.res.ResourceUtils

/**
 * Registers itself for network changes in initArguments and unregisters in onDestroy, so
 * onNetworkStateChanged is called between those two points.
 */
class PhotoAnalysisCheckFragment : CalleRixPreviewBaseFragment(), NetworkStateCallback {

    companion object {
        /**
         * The bundle is expected to carry the "path" string read in initArguments; a null bundle
         * just leaves photoPath null.
         */
        fun newInstance(bundle: Bundle?): PhotoAnalysisCheckFragment {
            val fragment = PhotoAnalysisCheckFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    private var startButton: View? = null
    /**
     * Scoped to the host activity, so values posted here outlive this fragment, which is why
     * onDestroy clears them.
     */
    private val viewModel: PhotoAnalysisHomeViewModel by activityViewModels()
    /**
     * Its visibility is the loading flag: it is shown while loading and gone otherwise.
     */
    private var placeholderView: View? = null
    private var uploadArea: View? = null
    private var tipTextView: AppCompatTextView? = null
    private var loadingAnimation: LottieAnimationView? = null
    private var photoImageView: AppCompatImageView? = null
    private var photoPath: String? = null

    /**
     * Set together with cachedHistory by the imagePath observer; onAnimationEnd posts
     * cachedHistory when this is true.
     */
    private var hasCache = false
    private var cachedHistory: PhotoAnalysisHistoryBean? = null


    //分析的错误dialog
    private var errorDialog: AppAlertDialog? = null

    /**
     * Kept so showNetworkTipDialog can refuse to stack a second dialog on one already showing.
     */
    private var tipDialog: AppAlertDialog? = null

    // Listener
    private fun onStartClick(view: View) {
        viewModel.uploadEnabled.postValue(true)
    }

    /**
     * Returns true only when the placeholder exists and is hidden, that is, nothing is loading; a
     * null placeholder counts as not gone, so taps are refused.
     */
    private fun isPlaceholderGone(): Boolean {
        return placeholderView?.let {
            !it.isViewVisible()
        } ?: false
    }

    private fun checkImgClick(v: View) {

        //点击的时候 有缓存
        if (hasCache) {
            // With repeat set to true the repeat count is 0, so the animation plays once and
            // onAnimationEnd posts cachedHistory instead of uploading anything.
            startLoading(true)
            return
        }

        //点击的时候 没有缓存
        if (isPlaceholderGone().not()) {
            return
        }
        CalleRixAnalysisStatistics.trackUploadClick()
        MTImageKitInitializer.initialize()
        // This check comes after tracking and kit init, so an offline tap is still counted as an
        // upload click.
        if (!NetworkStateHolder.isConnected) {
            showNetworkTipDialog()
            return
        }
        // The first lambda gets a rejected image; its imgAttributes code picks one message
        // resource that is both reported and shown, and a null or unlisted code does nothing. The
        // second lambda gets the accepted image and starts the upload.
        viewModel.checkBeforeUpload({ imgBean ->
            when (imgBean?.imgAttributes) {
                10002 -> {
                    reportStatistic(
                        10002,
                        R.string.gemix_we_could_not_find_any_face_in_the_photo_please_try_another_one_
                    )
                    showErrorDialog(R.string.gemix_we_could_not_find_any_face_in_the_photo_please_try_another_one_)
                }

                10003 -> {
                    reportStatistic(
                        10003,
                        R.string.photo_analysis_check_error_mutable_person
                    )
                    showErrorDialog(R.string.photo_analysis_check_error_mutable_person)
                }

                10005 -> {
                    reportStatistic(
                        10005,
                        R.string.photo_analysis_wrong_format
                    )
                    showErrorDialog(R.string.photo_analysis_wrong_format)
                }

                10004 -> {
                    reportStatistic(
                        10004,
                        R.string.photo_analysis_wrong_low_px
                    )
                    showErrorDialog(R.string.photo_analysis_wrong_low_px)
                }
            }
        }, {
            viewModel.uploadPic(it)
        })
    }

    private fun hideLoading() {
        loadingAnimation?.gone()
        setLoadingVisible(false)
    }

    // Init
    private fun initArguments() {
        // Reads the "path" key, so a missing bundle or key leaves photoPath null.
        photoPath = arguments?.getString("path")
        initTipData()
        NetworkStateHolder.addNetworkCallback(this)
    }

    private fun initObserve() {
        viewModel.imagePath.observe(viewLifecycleOwner) {
            // onDestroy posts null to clear the path; skipping it keeps the current image and
            // cache state untouched.
            if (it == null) {
                return@observe
            }
            // hasCache is set here from the lookup result. A miss stops any running loading and
            // clears the previous upload result.
            viewModel.findCacheByPath(it) { history ->
                cachedHistory = history
                if (history != null) {
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("findCacheByPath 有缓存 $history")
                    }
                    //有缓存，走缓存逻辑
                    hasCache = true
                } else {
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("findCacheByPath 无缓存")
                    }
                    hasCache = false
                    //无缓存，如果正在loading，则停止 (the lookup answers on an IO thread; the views change on the main one)
                    activity?.runOnUiThread { hideLoading() }
                    viewModel.resetUploadBean()
                }
            }

            // The image load does not wait for the asynchronous cache lookup; if photoImageView is
            // unbound the observer returns without loading.
            GlideExt.getRequestManager(
                this
            )
                ?.load(it)
                ?.into(photoImageView ?: return@observe)
        }
        // Whatever the status, including null or an unlisted code, loading is hidden at the end;
        // the listed codes only add tracking or a dialog before that.
        viewModel.uploadStatus.observe(viewLifecycleOwner, {
            when (it) {
                10007 -> {
                    //只隐藏loading
                }

                10008 -> {
                    //网络不可用弹窗
                    val uploadResult = viewModel.uploadResponse
                    // Failure is tracked only when a response object exists; its error code and
                    // message may still be null.
                    if (uploadResult != null) {
                        CalleRixAnalysisStatistics.trackUploadFail(
                            uploadResult.error?.code?.toString(), uploadResult.error?.message
                        )
                    }
                    showNetworkTipDialog()
                }

                80001 -> {
                    showErrorDialog(R.string.photo_analysis_wrong_yellow_some)
                }
            }
            hideLoading()
        })

        //loading动画
        viewModel.analysisLoadingState.observe(viewLifecycleOwner, {
            // Null counts as not loading, so a reset also hides the animation.
            val show = it == true
            if (show) {
                // With the default argument the animation repeats forever and only stops through
                // hideLoading.
                startLoading()
                return@observe
            }


            if (it == false || null == it) {
                hideLoading()
            }
        })
        // Only a finite run ends on its own, which is the cached path started from checkImgClick;
        // with hasCache false the end does nothing.
        loadingAnimation?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                //动画完成
                if (hasCache) {
                    //有缓存
                    viewModel.fromHomeHistoryClick = false
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("findCacheByPath，->onAnimationEnd")
                    }
                    viewModel.analysisResult.postValue(cachedHistory)
                    // Posting false after the result hides the loading through the
                    // analysisLoadingState observer above.
                    viewModel.analysisLoadingState.postValue(false)

                }
            }
        })
    }

    private fun initTipData() {
        val texts = ResourceUtils.getResources()
            .getString(R.string.photo_analysis_home_check_tips)
        val clickableText =
            ResourceUtils.getResources().getString(R.string.photo_analysis_home_check_tips_change_photo)
        val spannableTipString = SpannableString(texts)
        // Without a context the tip text keeps its inflated content; otherwise the span marks
        // clickableText inside texts and opens the gallery when tapped.
        context?.let {
            PrivacyInfoHelper.setClickableSpan(
                it,
                texts,
                clickableText, spannableTipString, R.color.white_30
            ) {
                openGallery()
            }
            tipTextView?.let {
                it.text = spannableTipString
                it.movementMethod = LinkMovementMethod.getInstance()
                // LinkMovementMethod is what makes the span clickable, and the transparent
                // highlight hides the tap flash.
                it.highlightColor = Color.TRANSPARENT // 设置点击后的颜色为透明
            }
        }
    }

    private fun initView(view: View) {
        // Creates the preview helper from the inflated view before any field lookups.
        setPreviewHelper(VideoViewHolder(view))
        photoImageView = view.findViewById(R.id.iv_photo)
        loadingAnimation = view.findViewById(R.id.photo_analysis_loading_animation)
        placeholderView = view.findViewById(R.id.upload_photo_placeholder)
        uploadArea = view.findViewById(R.id.upload_area)
        tipTextView = view.findViewById(R.id.photo_replace_tip1)
        startButton = view.findViewById(R.id.newbie_get_started)
        startButton?.setOnClickListener(::onStartClick)
        uploadArea?.onClick(::checkImgClick)
        // Starts hidden so the loading only appears when startLoading is called.
        loadingAnimation?.gone()
    }

    private fun reportStatistic(errorCode: Int, stringRes: Int) {
        CalleRixAnalysisStatistics.trackUploadFail(
            errorCode.toString(),
            ResourceUtils.getResources().getString(stringRes)
        )
    }

    private fun showErrorDialog(errorTipRes: Int) {
        activity?.let {
            // Any earlier error dialog is dismissed first, so this fragment shows at most one at a
            // time.
            errorDialog?.dismiss()
            val builder = AppAlertDialog.Builder(it).setTitleRes(errorTipRes)
                .setPositiveButtonRes(R.string.ai_photo_face_re_upload) { _, _ ->
                    openGallery()
                }
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setSkipColors(true)
                .create()
            errorDialog = builder
            builder?.show()
        }
    }

    private fun showNetworkTipDialog() {
        // Several triggers (a tap, upload status 10008, connectivity loss) can fire close
        // together, and this check keeps them to one dialog.
        if (tipDialog?.isShowing == true) {
            return
        }
        activity?.let {
            val builder = AppAlertDialog.Builder(it).setTitle(
                ResourceUtils.getString(R.string.network_error)
            ).setPositiveButtonRes(R.string.common_i_know, null).create()
            tipDialog = builder
            builder?.show()
        }
    }

    // Utils
    private fun startLoading(repeat: Boolean = false) {
        // A count of 0 plays once, used for the cached replay; INFINITE keeps looping during a
        // real upload.
        if (repeat) {
            loadingAnimation?.setRepeatCount(0)
        } else {
            loadingAnimation?.setRepeatCount(LottieDrawable.INFINITE)
        }
        loadingAnimation?.visible()
        loadingAnimation?.playAnimation()
        setLoadingVisible(true)
    }

    /**
     * Placeholder visibility follows loading here, and isPlaceholderGone reads it to gate taps and
     * network tips.
     */
    private fun setLoadingVisible(start: Boolean) {
        if (start) {
            loadingAnimation?.playAnimation()
            placeholderView?.visible()
        } else {
            loadingAnimation?.cancelAnimation()
            placeholderView?.gone()
        }
    }

    // Override
    override fun getStatisticsTag(): String {
        return "photo_analysis_upload_page"
    }

    override fun getTrackPage(): String {
        return "PhotoAnalysisCheckFragment"
    }

    override fun isTitleBarVisible(): Boolean {
        //需要title
        return true
    }

    override fun isAutoTrackEnabled(): Boolean {
        return false
    }

    // Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        // initView must come first: initObserve attaches the end listener to loadingAnimation and
        // initTipData writes to tipTextView, and both would be null before binding.
        val view = inflater.inflate(2131558669, group, false)
        initView(view)
        initObserve()
        initArguments()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        hideLoading()
        // These values live in the activity-scoped view model, so clearing them stops a later
        // screen from seeing this page's loading state, path or upload status.
        viewModel.analysisLoadingState.postValue(false)
        viewModel.imagePath.postValue(null)
        viewModel.uploadStatus.postValue(null)
        NetworkStateHolder.removeNetworkCallback(this)
    }

    override fun onViewCreated(
        view: View, bundle: Bundle?
    ) {
        super.onViewCreated(view, bundle)
        // Adjusts the root view for the status bar once the view exists.
        StatusBarUtil.adjustStatusBar(view)
    }

    override fun onNetworkStateChanged(isConnected: Boolean) {
        //如果没有连接，弹出提示弹窗
        if (!isConnected) {
            // On disconnect the tip shows only while loading without a cache, which means an
            // upload is running and needs the network; loading is hidden in either case.
            if (!isPlaceholderGone() && !hasCache) {
                showNetworkTipDialog()
            }
            hideLoading()
        }
    }
}
