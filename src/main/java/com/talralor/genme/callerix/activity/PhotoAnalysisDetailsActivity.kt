/*
 * Hosts the photo analysis details screen: on creation it colors the navigation bar, inflates the
 * layout, then passes the launching intent's "path" string extra to a view model scoped to this
 * activity.
 */
package com.talralor.genme.callerix.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.talralor.genme.R
import com.talralor.genme.callerix.viewmodel.PhotoAnalysisDetailsViewModel
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.edit.helper.EditFragmentNavigator
import app.res.ResourceUtils

class PhotoAnalysisDetailsActivity : BaseActivity() {

    /**
     * The viewModels() delegate keeps this instance across configuration changes, so onCreate sets
     * the path again on each recreation.
     */
    private val viewModel: PhotoAnalysisDetailsViewModel by viewModels()
    private val editPageHelper: EditFragmentNavigator by lazy { EditFragmentNavigator(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        window?.navigationBarColor = ResourceUtils.getColor(R.color.photo_analysis_screenshot_background)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_photo_analysis_details)
        initViews()
        setPathFromIntent()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initViews() {

    }

    private fun setPathFromIntent() {
        // A missing extras bundle or missing "path" key passes null to setImagePath.
        viewModel.setImagePath(intent.extras?.getString("path"))
    }

    companion object {

    }
}
