package com.talralor.genme

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.scheme.CommonSchemeManager
import callerix.navigation.CalleRixFragmentRouter
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.callerix.api.HomeApi
import com.talralor.genme.callerix.helper.MakePhotoResultHelper
import com.talralor.genme.callerix.viewmodel.CalleRixMakeViewModel
import com.talralor.genme.databinding.HomeActivityBinding
import com.talralor.genme.home.HomeBottomViewModel
import com.talralor.genme.push.LocalPushUtil
import com.talralor.genme.widget.DialogController
import home.dialog.HomeDialogCallback
import kotlinx.coroutines.launch
import privacy.chain.PrivacyDialogChain

/**
 * The main screen: two bottom tabs (home, AI tools) whose fragments the router puts into their
 * containers, the start-up dialog chain (privacy consent first) and the unread-photo badge.
 */
class HomeActivity : BaseActivity(), HomeDialogCallback {
    private lateinit var binding: HomeActivityBinding
    private val navigator by lazy { CalleRixFragmentRouter(this) }
    private val bottomViewModel: HomeBottomViewModel by viewModels()
    private val makeViewModel: CalleRixMakeViewModel by viewModels()
    private val dialogChain by lazy { PrivacyDialogChain(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.home_activity)
        binding.homeLayout.setOnClickListener { selectTab(0) }
        binding.toolsLayout.setOnClickListener { selectTab(1) }
        // A template's make flow, as the photo analysis host runs it: its loading dialog, the pay
        // panel while products are offered, and the wait page once an inference starts.
        DialogController(this, this, makeViewModel)
        MakePhotoResultHelper(makeViewModel, this).observeResults()
        makeViewModel.loading.observe(this) { open ->
            if (open) navigator.showFragment("CalleRixProductPayFragment", binding.calleRixProductPayContainer.id)
            else navigator.removeFragmentByName("CalleRixProductPayFragment")
        }
        handleIntent(intent)
        dialogChain.tryShow(this, true, true)
        LocalPushUtil.scheduleLocalPush(this)
        lifecycleScope.launch {
            val count = runCatching { HomeApi.api.fetchUnreadCount().response?.count }.getOrNull() ?: 0
            binding.redPoint.isVisible = count > 0
            binding.redPoint.text = count.toString()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        dialogChain.onActivityResume2(this)
    }

    /** Selects the tab, opens a theme's details for scene 14 and runs the intent's deep link. */
    private fun handleIntent(intent: Intent) {
        selectTab(intent.getIntExtra(EXTRA_TAB_INDEX, 0))
        if (intent.getIntExtra(EXTRA_SCENE, 0) == 14) {
            navigator.showFragment("CalleRixThemeDetailsFragment", binding.calleRixThemeDetailsContainer.id, intent.extras)
        }
        intent.data?.let { CommonSchemeManager.executeScheme(this, null, it) }
    }

    /** Selecting the open tab again (a second tap) reselects it: its fragment scrolls to the top and reloads its list. */
    private fun selectTab(index: Int) {
        val home = index == 0
        val reselected = bottomViewModel.selectedIndex.value == index
        if (home) {
            navigator.showFragment("HomeDiscoverFragment", binding.calleRixHomeContainer.id)
        } else {
            navigator.showFragment("CalleRixHomeToolsFragment", binding.calleRixToolsContainer.id)
        }
        binding.calleRixHomeContainer.isVisible = home
        binding.calleRixHomeTab.isVisible = home
        binding.calleRixToolsContainer.isVisible = !home
        binding.homeVpTabHomeTitle.isSelected = home
        binding.homeVpTabToolsTitle.isSelected = !home
        binding.homeVpTabHomeIndicator.visibility = if (home) android.view.View.VISIBLE else android.view.View.INVISIBLE
        binding.homeVpTabToolsIndicator.visibility = if (home) android.view.View.INVISIBLE else android.view.View.VISIBLE
        if (reselected) bottomViewModel.pendingIndex.value = index else bottomViewModel.selectedIndex.value = index
        bottomViewModel.emitCommonBottomEvent(index, if (reselected) HomeBottomViewModel.CommonBottomEvent.TYPE_REFRESH
            else HomeBottomViewModel.CommonBottomEvent.TYPE_TAB_CHANGE)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val current = navigator.getCurrentFragmentName()
        if (current in TAB_FRAGMENTS || !navigator.popFragment(false)) {
            super.onBackPressed()
        }
    }

    override fun onDialogsFinished() {}

    override fun onDialogStateChanged(b: Boolean, state: Int) {}

    companion object {
        private const val EXTRA_TAB_INDEX = "tabIndex"
        private const val EXTRA_SCENE = "scene"
        private const val EXTRA_MATERIAL_ID = "materialId"
        private val TAB_FRAGMENTS = setOf(null, "HomeDiscoverFragment", "CalleRixHomeToolsFragment")

        /** tabIndex 1 is the AI-tools tab; scene 14 with a materialId opens that theme's details. */
        fun start(activity: Activity?, uri: Uri? = null, tabIndex: Int = 0, scene: Int = 0, materialId: String? = null) {
            activity ?: return
            val intent = Intent(activity, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .setData(uri)
                .putExtra(EXTRA_TAB_INDEX, tabIndex)
                .putExtra(EXTRA_SCENE, scene)
                .putExtra(EXTRA_MATERIAL_ID, materialId)
            activity.startActivity(intent)
        }
    }
}
