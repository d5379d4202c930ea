/*
 * Drives the create screen inside a host activity. The constructor finds the title, back and
 * profile views, shows the create fragment, subscribes to the view model and wires up the profile
 * button. After that the view model steers the fragments: showDialogData true opens the gallery
 * fragment and false pops one, while modeData 5 marks the profile button selected. Fragment
 * changes go through a lazily created CalleRixFragmentRouter, and picked image paths are passed on
 * to the create fragment.
 */
package com.talralor.genme.callerix.helper

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import callerix.navigation.CalleRixFragmentRouter
import com.talralor.genme.HomeActivity
import com.talralor.genme.R
import com.talralor.genme.callerix.CalleRixAnalysisStatistics
import com.talralor.genme.callerix.fragment.CalleRixCreateFragment
import com.talralor.genme.callerix.viewmodel.CalleRixCreateViewModel
import com.talralor.genme.callbackimpl.CommonUIHelper
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.isClickTooFrequent
import com.talralor.genme.utils.setOnClick
import com.talralor.genme.utils.show
import com.talralor.genme.utils.network.NetworkStateHolder

class AICreateFragmentHelper(
    private val activity: FragmentActivity,
    private val arguments: Bundle?,
    private val viewModel: CalleRixCreateViewModel
    ) : View.OnClickListener {


    /**
     * Built on first use, so no router exists until a fragment is shown, popped or looked up.
     */
    private val fragmentSection: Lazy<CalleRixFragmentRouter> = lazy {
        CalleRixFragmentRouter(activity)
    }

    /**
     * 1 means opened from the library; read from the FROM_SOURCE argument, and 0 when that
     * argument or the whole bundle is absent.
     */
    private var fromSource: Int = 0
    private var profileButton: AppCompatTextView? = null

    private fun isFromLibrary() = fromSource == 1

    private fun getFragmentSection() = fragmentSection.value

    init {
        val topEditAreaTitle = activity.findViewById<View>(R.id.top_edit_area_title)
        val topEditAreaBack = activity.findViewById<View>(R.id.top_edit_area_back)
        profileButton = activity.findViewById<AppCompatTextView>(R.id.btn_profile)
        viewModel.setCreateBtnView(profileButton)

        showCreateFragment()
        observeViewModel()
        profileButton?.setOnClickListener(this)

        fromSource = arguments?.getInt("FROM_SOURCE", 0) ?: 0

        // From the library, the title is shown, and tapping it opens home and finishes the
        // activity; otherwise the back control is shown instead.
        if (isFromLibrary()) {
            topEditAreaTitle?.show()
            topEditAreaBack?.hide()
        } else {
            topEditAreaTitle?.hide()
            topEditAreaBack?.show()
        }

        topEditAreaTitle?.setOnClick { navigateHome() }
    }

    private fun navigateHome() {
        activity.apply {
            HomeActivity.start(this)
            finish()
        }
    }

    private fun observeViewModel() {
        viewModel.showDialogData.observe(activity) { openMedia ->
            if (openMedia) {
                showGalleryFragment()
            } else {
                popFragment()
            }
        }

        viewModel.modeData.observe(activity) {
            if (it == 5) {
                profileButton?.isSelected = true
            } else {
                profileButton?.isSelected = false
            }
        }
    }

    /**
     * Pops only when the gallery fragment is on top and returns the router's result; otherwise
     * returns false without touching the stack.
     */
    fun tryPopGallery(): Boolean {
        return if (getFragmentSection().getCurrentFragmentName() == "CalleRixGalleyFragment") {
            getFragmentSection().popFragment()
        } else {
            false
        }
    }

    fun popFragment(): Boolean {
        return getFragmentSection().popFragment()
    }

    fun deliverImagePaths(imagePaths: ArrayList<String>) {
        // Does nothing if no fragment is found under that name or it is not a
        // CalleRixCreateFragment.
        val createFragment = getFragmentSection().findFragment("CalleRixCreateFragment") as? CalleRixCreateFragment
        createFragment?.requestUploadPaths(imagePaths)
    }

    fun showCreateFragment() {
        getFragmentSection().showFragment("CalleRixCreateFragment", R.id.layout_fragmentHolder, arguments)
    }

    override fun onClick(button: View?) {
        when (button?.id) {
            R.id.btn_profile -> {
                // The click is tracked before the network check, so it counts even when offline;
                // the view model action runs only when connected.
                if (isClickTooFrequent(300)) {
                    return
                }
                CalleRixAnalysisStatistics.trackUploadClick("facial_profile")
                if (!NetworkStateHolder.isConnected) {
                    CommonUIHelper.showNetworkErrorTip(activity)
                    return
                }
                viewModel.createClickAction.invoke()
            }
        }
    }

    fun showGalleryFragment() {
        getFragmentSection().showFragment(
            "CalleRixGalleyFragment",
            R.id.layout_galleryHolder,
            arguments
        )
    }
}
