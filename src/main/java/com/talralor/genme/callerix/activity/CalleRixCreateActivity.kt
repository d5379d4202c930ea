package com.talralor.genme.callerix.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.callerix.helper.AICreateFragmentHelper
import com.talralor.genme.callerix.viewmodel.CalleRixCreateViewModel
import com.talralor.genme.room.entity.CalleRixCateMaterialBean

/**
 * Creating a face profile: the selfies shown by CalleRixCreateFragment, the gallery panel to add
 * more, and the profile button. Photos picked in the album come back through a new intent.
 */
class CalleRixCreateActivity : BaseActivity() {

    private val viewModel: CalleRixCreateViewModel by viewModels()
    private lateinit var helper: AICreateFragmentHelper

    override fun getTrackPage() = "CalleRixCreateActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_callerix_create)
        helper = AICreateFragmentHelper(this, intent.extras, viewModel)
        deliver(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        deliver(intent)
    }

    private fun deliver(intent: Intent) {
        intent.getStringArrayListExtra(EXTRA_IMAGE_PATHS)?.let {
            helper.tryPopGallery()
            helper.deliverImagePaths(it)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!helper.tryPopGallery()) super.onBackPressed()
    }

    companion object Launcher {
        private const val EXTRA_FROM_SOURCE = "FROM_SOURCE"
        private const val EXTRA_IMAGE_PATHS = "IMAGE_PATHS"
        private const val EXTRA_MATERIAL = "MATERIAL"

        fun start(
            activity: Activity?,
            cateBean: CalleRixCateMaterialBean? = null,
            from: Int = 0,
            imagePaths: ArrayList<String>? = null
        ) {
            activity ?: return
            val intent = Intent(activity, CalleRixCreateActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_FROM_SOURCE, from)
                .putExtra(EXTRA_MATERIAL, cateBean)
                .putStringArrayListExtra(EXTRA_IMAGE_PATHS, imagePaths)
            activity.startActivity(intent)
        }
    }
}
