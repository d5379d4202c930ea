/*
 * Shows the retake entry screen with a preview video and back and retake buttons, and adjusts
 * margins on screens that are not full display. onCreateView inflates the layout and runs
 * initViews, observeData and setupData in that order, so the views exist before anything is bound
 * to them. setupData registers this fragment with NetworkStateHolder, and onDestroyView removes
 * it, so each registration is paired with one removal per view. Tapping retake shows a profile
 * dialog when both the shared RetakeResultViewModel and HomeViewModel allow it, and opens the
 * gallery otherwise.
 */
package com.talralor.genme.callerix.retake

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.talralor.genme.R
import com.talralor.genme.callerix.AiRetakeTracker
import com.talralor.genme.callerix.activity.CalleRixCreateActivity
import com.talralor.genme.callerix.fragment.CalleRixPreviewBaseFragment
import com.talralor.genme.callerix.helper.VideoViewHolder
import com.talralor.genme.callerix.viewmodel.HomeViewModel
import com.talralor.genme.edit.widget.RetakeProfileDialog
import com.talralor.genme.utils.DeviceUtil
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.StatusBarUtil
import com.talralor.genme.utils.network.NetworkStateCallback
import com.talralor.genme.utils.network.NetworkStateHolder
import analytics4.AnalyticsWrapper

/**
 * Retake entry screen. It also receives network state changes from setupData until its view is
 * destroyed.
 */
class RetakeHomeFragment : CalleRixPreviewBaseFragment(), NetworkStateCallback {
    companion object {
        /**
         * The given bundle becomes the fragment's arguments as it is, so a null bundle leaves the
         * arguments null.
         */
        fun create(bundle: Bundle?): RetakeHomeFragment {
            return RetakeHomeFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * This view model is scoped to the host activity, so its profile tip state is shared with
     * other fragments in that activity and outlives this fragment's view.
     */
    private val resultViewModel by activityViewModels<RetakeResultViewModel>()

    /**
     * These four fields are filled by initViews from the inflated layout, and each one stays null
     * if its id is not in that layout.
     */
    private var backButton: View? = null
    private var retakeButton: View? = null
    private var topView: View? = null
    private var bottomView: View? = null

    override fun getPickLimit(): Int {
        return 101
    }

    private fun onBackClicked(view: View) {
        activity?.finish()
    }

    private fun onRetakeClicked(view: View) {
        // Both checks must pass to show the dialog, and if either one fails the gallery opens
        // straight away.
        val isHasProfile = resultViewModel.needShowProfileTip() && HomeViewModel.isProfileTipEnabled()
        if (isHasProfile) {
            // The impression is recorded only on the branch that goes on to show the dialog.
            AiRetakeTracker.trackAiRetakeProfileTipsImpression()
            showProfileDialog()
        } else {
            openGallery()
        }
    }

    /**
     * Holds the dialog most recently built by showProfileDialog, and each call replaces it.
     */
    private var profileDialog: RetakeProfileDialog? = null

    private fun setupData() {
        placeholder()
        NetworkStateHolder.addNetworkCallback(this)
    }

    private fun observeData() {
        resultViewModel.mediaUrlLiveData().observe(viewLifecycleOwner) {
        }

        resultViewModel.urlEvent().observe(viewLifecycleOwner) {
        }
    }

    private fun initViews(view: View) {
        setPreviewHelper(VideoViewHolder(view, "https://video.example/material/video/d4a52ce98484d5a.mp4"))

        backButton = view.findViewById(R.id.iv_back)
        retakeButton = view.findViewById(R.id.retake_btn)
        topView = view.findViewById(R.id.top_layout)
        bottomView = view.findViewById(R.id.bottom_layout)

        // Adjust top margins when the screen is not a full display screen
        if (!DeviceUtil.isFullDisplayScreen()) {
            // The cast requires the parent to be a ConstraintLayout and throws ClassCastException
            // otherwise.
            topView?.run {
                (layoutParams as ConstraintLayout.LayoutParams).let {
                    it.topMargin = DimenUtils.dp( 0)
                    // Assigning layoutParams back makes the view request a new layout, which is
                    // what applies the changed margin.
                    layoutParams = it
                }
            }

            bottomView?.run {
                (layoutParams as ConstraintLayout.LayoutParams).let {
                    it.topMargin = DimenUtils.dp( 12)
                    layoutParams = it
                }
            }
        }


        // Method references adapt the View-taking handlers to OnClickListener without wrapper
        // lambdas.
        backButton?.setOnClickListener(this@RetakeHomeFragment::onBackClicked)
        retakeButton?.setOnClickListener(this@RetakeHomeFragment::onRetakeClicked)
    }

    private fun placeholder() {
    }

    private fun showProfileDialog() {
        profileDialog = RetakeProfileDialog().apply {
            setOnConfirmListener {
                // Confirm reports false to the tracker and then starts the create activity with
                // from = 8, while cancel reports true and does nothing more.
                AiRetakeTracker.trackAiRetakeProfileTipsChoice(false)
                CalleRixCreateActivity.Launcher.start(this@RetakeHomeFragment.activity, from = 8)
            }
            setOnCancelListener {
                AiRetakeTracker.trackAiRetakeProfileTipsChoice(true)
            }

            // The activity passed here is null once the fragment is detached.
            showSafely(this@RetakeHomeFragment.activity)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_home_retake, container, false)

        initViews(view)
        // Both observers are bound to viewLifecycleOwner, so they stop receiving updates when the
        // view is destroyed.
        observeData()
        setupData()

        return view
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // onHiddenChanged runs only when the fragment's hidden state changes, so this records a
        // page start on each show but not on the first display.
        if (!hidden) {
            AnalyticsWrapper.trackPageStart(getStatisticsTag())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.adjustStatusBar(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This removal pairs with the registration in setupData, so the holder keeps no callback
        // to a destroyed view.
        NetworkStateHolder.removeNetworkCallback(this)
    }

    override fun getStatisticsTag(): String {
        // onHiddenChanged passes this tag to AnalyticsWrapper.
        return "ai_retake_page"
    }

    override fun onNetworkStateChanged(connected: Boolean) {
    }

    override fun getTrackPage(): String {
        return "RetakeHomeFragment"
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun isAutoTrackEnabled(): Boolean {
        return false
    }
}
