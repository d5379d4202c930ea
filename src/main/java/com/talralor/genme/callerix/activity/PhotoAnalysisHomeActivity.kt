/*
 * Runs the photo analysis flow as one activity whose screens are fragments, switched by name
 * through a router, each in its own container. A launch carries a path and a target, and
 * onNewIntent moves to the check screen when the target is "TO_CHECK". Observers on three
 * activity-scoped view models drive the other changes: an analysis result opens detail, enabled
 * upload returns home, loading toggles the pay screen, and home callbacks open or close the
 * preview. Each switch shows the new fragment first, then removes the others by name.
 */
package com.talralor.genme.callerix.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import callerix.navigation.CalleRixFragmentRouter
import app.res.ResourceUtils
import com.talralor.genme.R
import com.talralor.genme.callerix.helper.MakePhotoResultHelper
import com.talralor.genme.callerix.viewmodel.CalleRixMakeViewModel
import com.talralor.genme.callerix.viewmodel.HomeViewModel
import com.talralor.genme.callerix.viewmodel.PhotoAnalysisHomeViewModel
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.edit.helper.MTImageKitInitializer
import com.talralor.genme.room.entity.PhotoAnalysisHistoryBean
import com.talralor.genme.widget.DialogController

class PhotoAnalysisHomeActivity : BaseActivity() {
    /**
     * Built lazily with this activity on first use, which is the showHomeFragment call in
     * onCreate.
     */
    private val navigator by lazy { CalleRixFragmentRouter(this) }

    //照片分析首页 view model
    private val photoAnalysisViewModel: PhotoAnalysisHomeViewModel by viewModels()

    // 首页viewmodel
    private val homeViewModel: HomeViewModel by viewModels()

    //ai制图
    private val calleRixMakeViewModel: CalleRixMakeViewModel by viewModels()

    /**
     * Built on first access in initObservers; it shares the same activity-scoped make view model
     * that the loading observer and the dialog controller use.
     */
    private val makePhotoResultHelper by lazy {
        MakePhotoResultHelper(calleRixMakeViewModel, this)
    }

    companion object Launcher {
        /**
         * The path may be null, and the target defaults to "TO_CHECK", the only target onNewIntent
         * acts on.
         */
        fun start(activity: ComponentActivity?, path: String? = null, target: String = "TO_CHECK") {
            val intent = Intent(activity, PhotoAnalysisHomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val bundle = Bundle()
                putExtra("path", path)
                putExtra("target", target)
                putExtras(bundle)
            }
            activity?.startActivity(intent)
        }
    }

    /**
     * From the pay or preview screen, back pops only that fragment and keeps the activity open; on
     * any other screen it falls through to the default handling.
     */
    override fun onBackPressed() {
        val current = navigator.getCurrentFragmentName()
        if (current == "CalleRixProductPayFragment" || current == "CalleRixPreviewFragment") {
            navigator.popFragment(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The bar color is set before super.onCreate and again on each screen switch: check and
        // home use f6f7f9, and detail uses eeeeee.
        window?.navigationBarColor = ResourceUtils.getColor(R.color.color_f6f7f9)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_analysis_home_activity)
        // The image kit is initialized before the first fragment is requested.
        MTImageKitInitializer.initialize()
        showHomeFragment()
        // Observers are registered after home is requested. LiveData that already holds a value
        // delivers it once the activity starts, so a stored result or enabled upload can switch
        // screens right away.
        initObservers()
        initViews()
        initData()
    }

    private fun initData() {
    }

    private fun initViews() {
    }

    private fun showCheckFragment() {

        window?.navigationBarColor = ResourceUtils.getColor(R.color.color_f6f7f9)
        navigator.showFragment("PhotoAnalysisCheckFragment", R.id.photoCheckFragmentContainer)
    }

    private fun showDetailFragment() {
        window?.navigationBarColor = ResourceUtils.getColor(R.color.color_eeeeee)
        navigator.showFragment("PhotoAnalysisDetailFragment", R.id.photoDetailFragmentContainer)
    }

    private fun showHomeFragment() {
        window?.navigationBarColor = ResourceUtils.getColor(R.color.color_f6f7f9)
        navigator.showFragment(
            "PhotoAnalysisHomeFragment",
            R.id.homeFragmentContainer
        )
    }

    private fun showPhotoPreviewFragment() {
        // The activity intent's extras become the fragment's arguments, so path, target and the
        // "From" task id reach the preview.
        navigator.showFragment(
            "CalleRixPreviewFragment",
            R.id.calleRixPreviewContainer,
            intent.extras
        )
    }

    private fun popCheckFragment() {

        navigator.removeFragmentByName("PhotoAnalysisCheckFragment")
    }

    private fun popDetailFragment() {

        navigator.removeFragmentByName("PhotoAnalysisDetailFragment")
    }

    private fun popHomeFragment() {
        navigator.removeFragmentByName("PhotoAnalysisHomeFragment")
    }


    /**
     * Assigned in initObservers; reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var analysisPopupHelper: DialogController
    private fun initObservers() {
        analysisPopupHelper = DialogController(
            hostActivity = this,
            owner = this,
            viewModel = calleRixMakeViewModel
        )

        makePhotoResultHelper.observeResults()
        homeViewModel.setOnTaskIdUpdate {
            // The task id is written into the activity's intent before the preview is shown, so it
            // travels in the extras passed on.
            intent.putExtra("From", it)
            showPhotoPreviewFragment()
        }
        homeViewModel.setOnCancel {
            navigator.removeFragmentByName("CalleRixPreviewFragment")
        }

        // The pay fragment is present only while the make view model reports loading: true shows
        // it with the intent extras, and false removes it.
        calleRixMakeViewModel.loading.observe(this) { loading: Boolean ->
            if (loading) {
                navigator.showFragment(
                    "CalleRixProductPayFragment",
                    R.id.calleRixPayContainer,
                    intent.extras
                )
            } else {
                navigator.removeFragmentByName("CalleRixProductPayFragment")
            }
        }

        // A null result is ignored. A non-null result shows detail, then removes check and home.
        photoAnalysisViewModel.analysisResult.observe(this) { result: PhotoAnalysisHistoryBean? ->
            result?.let {
                showDetailFragment()
                popCheckFragment()
                popHomeFragment()
            }
        }

        // False is ignored. True shows home, then removes check and detail.
        photoAnalysisViewModel.uploadEnabled.observe(this) { enable: Boolean ->
            if (enable) {
                showHomeFragment()
                popCheckFragment()
                popDetailFragment()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val path = intent?.getStringExtra("path")
        val target = intent?.getStringExtra("target")
        // Any other target, including null, does nothing. postValue hands the path to observers
        // later, on the main thread.
        when (target) {
            "TO_CHECK" -> {
                photoAnalysisViewModel.imagePath.postValue(path)
                // If check is already the current fragment, only the path changes, so the fragment
                // is not shown a second time.
                if (navigator.getCurrentFragmentName() != "PhotoAnalysisCheckFragment") {
                    showCheckFragment()
                    popHomeFragment()
                    popDetailFragment()
                }
            }
        }
    }
}
