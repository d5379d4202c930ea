/*
 * Runs the AI filter editing screen. start packs the selected paths and the module, source,
 * material and check values into intent extras. onCreate sets up the window and the media kit and
 * inflates the layout, then copies those extras into the shared AiFilterViewModel before attaching
 * AiFilterFragment and linking the view model's loading flag to a dialog. A new intent posts its
 * paths and material id to the view model's live data. Back presses go to a callback held by the
 * view model. Teardown destroys the media kit on a finishing pause, then clears the download cache
 * and releases the filter task manager in onDestroy.
 */
package com.talralor.genme.edit.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.modules.ModuleIdMapper
import app.res.ResourceUtils
import com.talralor.genme.aigc.AiEffectDownloadHelper
import com.talralor.genme.aigc.task.AiFilterTaskManager
import com.talralor.genme.baseapp.base.BaseMediaKitActivity
import com.talralor.genme.callbackimpl.CommonUIHelper
import com.talralor.genme.edit.R
import com.talralor.genme.edit.fragment.AiFilterFragment
import com.talralor.genme.edit.helper.MTImageKitInitializer
import com.talralor.genme.edit.viewmodel.AiFilterViewModel
import com.talralor.genme.utils.NavigationUtils
import com.talralor.genme.utils.StatusBarUtil
import app.aldatro.helper.MediaKitHelper

class AiFilterActivity : BaseMediaKitActivity() {

    private val viewModel: AiFilterViewModel by viewModels()
    private val commonUIHelper by lazy { CommonUIHelper(this) }

    companion object {

        fun start(
            activity: Activity?,
            list: ArrayList<String>?,
            module: Int = ModuleIdMapper.TypeIds.ZERO,
            from: Int = ModuleIdMapper.Level.ZERO,
            materialId: String? = null,
            aigcCheckKey: String? = null
        ) {
            Intent(activity, AiFilterActivity::class.java).apply {
                val bundle = Bundle()
                // A null or empty list adds no "path" extra, so the activity later reads null for
                // it.
                if (!list.isNullOrEmpty()) {
                    putExtra("path", list)
                }
                bundle.putInt("from", from)
                bundle.putInt("module", module)
                bundle.putString("key_aigc_check", aigcCheckKey)
                bundle.putString("material_id", materialId)
                putExtras(bundle)
                // With a null activity the intent is built but nothing is started.
                activity?.startActivity(this)
                // Passing 0 for both animations turns off the transition animation.
                activity?.overridePendingTransition(0, 0)
            }
        }
    }

    private fun showFragment(savedInstanceState: Bundle?) {
        val fragment = supportFragmentManager.findFragmentByTag("AiFilterFragment")
            ?: AiFilterFragment.newInstance(savedInstanceState)
        val ft = supportFragmentManager.beginTransaction()
        if (fragment.isAdded) {
            ft.show(fragment)
        } else {
            ft.add(R.id.fl_main, fragment, "AiFilterFragment")
        }
        ft.commitAllowingStateLoss()
    }

    // Back handling is delegated to the view model
    override fun onBackPressed() {
        viewModel.backPress.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window?.navigationBarColor = ResourceUtils.getColor(R.color.black)
        // The background colour is set before super.onCreate runs.
        MediaKitHelper.apply {
            setBackgroundColor(defaultColor)
        }
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyStatusBar(this, edgeToEdge = true, isLightMode = false)
        NavigationUtils.setImmersiveWithFlags(this, false, true)
        MTImageKitInitializer.initialize()
        MediaKitHelper.initMediaKit(this, false)
        setContentView(R.layout.activity_ai_filter)
        applyIntentArguments()
        initFragment(savedInstanceState)
        observeLoading()
    }

    private fun applyIntentArguments() {
        // Without extras, the view model fields keep their current values.
        intent.extras?.run {
            viewModel.selectedIds =
                intent.getSerializableExtra("path") as ArrayList<String>?
            viewModel.lastQuery = getString("url")
            // getInt yields 0 for a missing key. The ints "from" and "module" go into maxCount and
            // selectedIndex, and "material_id" and "key_aigc_check" go into currentTitle and
            // sourceName.
            viewModel.maxCount = getInt("from")
            viewModel.selectedIndex = getInt("module")
            viewModel.currentTitle = getString("material_id")
            viewModel.sourceName = getString("key_aigc_check")
        }
    }

    private fun observeLoading() {
        // Observing with the activity as owner ties the dialog to its lifecycle: true shows it and
        // false dismisses it.
        viewModel._defUI.showLoading.observe(this) {
            if (it) {
                commonUIHelper.showLoadingDialog()
            } else {
                commonUIHelper.dismissLoadingDialog()
            }
        }
    }

    private fun initFragment(savedInstanceState: Bundle?) {
        showFragment(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        AiEffectDownloadHelper.clearCache()
        AiFilterTaskManager.release()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // enabled is reset before any new values are posted.
        viewModel.enabled = false
        if (null != intent) {
            val path = intent.getSerializableExtra("path")
            if (null != path) {
                // Each value is posted only when its extra is present. A missing extra leaves the
                // current live-data value in place.
                viewModel.tagsLiveData.post(path as ArrayList<String>)
            }
            val materialId = intent.getStringExtra("material_id")
            if (null != materialId) {
                viewModel.titleLiveData.post(materialId)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The media kit is destroyed only when the activity is finishing, not on an ordinary
        // pause.
        if (isFinishing) {
            MediaKitHelper.destroyMediaKit(true)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The window setup from onCreate is applied again each time the window regains focus.
        if (hasFocus) {
            StatusBarUtil.applyStatusBar(this, edgeToEdge = true, isLightMode = false)
            NavigationUtils.setImmersiveWithFlags(this, false, true)
        }
    }
}
