/*
 * Hosts the retake flow and switches between three named fragments, home, portrait and result,
 * each in its own container. Launcher.start either sends the user to the wait activity when a
 * stored retake task exists, or starts this activity with path, source, task id, index and result
 * JSON extras. initIntentData reads those extras into the RetakeResultViewModel and sets one of
 * its mode LiveData flags. The observers registered in initObservers then show one fragment and
 * remove the other two. onNewIntent repeats this routing for a reused instance, and Back pops the
 * result or portrait fragment before it finishes the activity.
 */
package com.talralor.genme.callerix.retake

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.activity.CalleRixWaitActivity
import com.talralor.genme.callerix.bean.UnreadPhotoBean
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.edit.helper.MTImageKitInitializer
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.subscribe.model.VipPermissionFreeTryUseModel
import com.talralor.genme.utils.GsonManager
import com.talralor.genme.widget.DialogController
import callerix.navigation.CalleRixFragmentRouter
import app.prefs.AppConfigStore
import app.res.ResourceUtils

class RetakeHomeActivity : BaseActivity() {

    companion object Launcher {
        fun start(
            activity: ComponentActivity?,
            path: String? = null,
            resultJson: String? = null,
            taskId: String? = null,
            index: String = "",
            from: String = "FROM_ALBUM"
        ) {
            // A task still in progress sends the user to the wait page instead
            val cachePath = AppConfigStore.createRetakeData
            // Any non-empty stored value counts as an unfinished task; the call's arguments are
            // then ignored and pageFrom 15 is passed to the wait page.
            if (cachePath.isNotEmpty()) {
                CalleRixWaitActivity.start(activity, pageFrom = 15)
                return
            }
            // CLEAR_TOP removes activities stacked above an existing instance of this activity.
            // The extras go onto the intent under the KEY_* names that initIntentData and
            // onNewIntent read back; index defaults to an empty string and from to FROM_ALBUM.
            Intent(activity, RetakeHomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                Bundle().let {
                    putExtra("KEY_PATH", path)
                    putExtra("KEY_FROM_WHERE", from)
                    putExtra("KEY_TASK_ID", taskId)
                    putExtra("KEY_INDEX", index)
                    putExtra("KEY_RESULT_JSON", resultJson)
                    putExtras(it)
                }
            }.let { activity?.startActivity(it) }
        }
    }

    /**
     * The LiveData flags set on this view model drive the fragment-switching observers in
     * initObservers.
     */
    private val viewModel by viewModels<RetakeResultViewModel>()
    /**
     * Assigned only in initObservers, so reading it before onCreate has reached that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialogController: DialogController
    /**
     * Created on first use, which happens in onCreate or later, once the activity exists.
     */
    private val fragmentHelper by lazy { CalleRixFragmentRouter(this) }

    private fun launchWaitActivity() {
        CalleRixWaitActivity.start(this, pageFrom = 15)
    }

    private fun showResultFragment() {
        window?.navigationBarColor = ResourceUtils.getColor(R.color.GenMe_Background_Primary)
        fragmentHelper.showFragment("RetakeResultFragment", R.id.check_container)
    }

    /**
     * Clears any previously parsed result, task and readiness state, then publishes the new path,
     * which may be null when onNewIntent passes a missing extra.
     */
    private fun showResultWithPath(path: String?) {
        viewModel.resultData = null
        viewModel.taskId = null
        viewModel.portraitPath = null
        viewModel.isResultReady = false
        viewModel.resultImagesLive.value = null
        viewModel.resultBeanLive.value = null
        viewModel.resultPathLive.value = path
        // When the result fragment is already current, only the path changes. Otherwise
        // resultModeLive makes its observer show the result fragment and remove home and portrait,
        // and the home fragment is removed once more here.
        if (fragmentHelper.getCurrentFragmentName() != "RetakeResultFragment") {
            viewModel.resultModeLive.value = true
            navigateToHome()
        }
    }

    private fun showHomeFragment() {
        window?.navigationBarColor = ResourceUtils.getColor(R.color.GenMe_Background_Primary)
        fragmentHelper.showFragment("RetakeHomeFragment", R.id.home_container)
    }

    private fun showPortraitFragment() {
        window?.navigationBarColor = ResourceUtils.getColor(R.color.GenMe_Background_Primary)
        fragmentHelper.showFragment("RetakePortraitFragment", R.id.portrait_container)
    }

    /**
     * Result mode holds when a current result path is set or portrait mode is on. For example, an
     * empty path with portrait mode off gives false, and initObservers then registers the
     * wait-page fallback.
     */
    private fun checkResultMode(): Boolean {
        val resultMode = !viewModel.currentResultPath.isNullOrEmpty() || viewModel.isPortraitMode
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b(
                "checkResultMode->currentResultPath = ${viewModel.currentResultPath} " +
                        "resultPortraitMode=${viewModel.isPortraitMode} resultMode=$resultMode"
            )
        }
        return resultMode
    }

    /**
     * The navigateTo helpers remove the named fragment rather than show it; the show helpers above
     * are what add fragments.
     */
    private fun navigateToResult() {
        fragmentHelper.removeFragmentByName("RetakeResultFragment")
    }

    private fun navigateToHome() {
        fragmentHelper.removeFragmentByName("RetakeHomeFragment")
    }

    private fun navigateToPortrait() {
        fragmentHelper.removeFragmentByName("RetakePortraitFragment")
    }

    /**
     * Only the result and portrait fragments are popped without finishing; from any other
     * fragment, home included, the activity finishes without calling super.
     */
    override fun onBackPressed() {
        if (fragmentHelper.getCurrentFragmentName().equals("RetakeResultFragment")
            || fragmentHelper.getCurrentFragmentName().equals("RetakePortraitFragment")
        ) {
            fragmentHelper.popFragment(false)
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The navigation bar colour is set before super.onCreate, and again in each show helper.
        window?.navigationBarColor = ResourceUtils.getColor(R.color.GenMe_Background_Primary)
        super.onCreate(savedInstanceState)
        setContentView(2131558550)
        MTImageKitInitializer.initialize()
        initEmptyHook()
        val intent = intent
        // Intent data is read before the observers are registered. Because LiveData hands its
        // latest value to a new observer once it is started, mode flags set in initIntentData
        // still switch fragments.
        initIntentData(intent)
        initObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the pay bean list kept under 7, the same number passed as "7" to the free-try
        // rollback below.
        VipDataModel.clearPayBeanList(7)
    }

    private fun initIntentData(intent: Intent) {
        viewModel.fromSource = intent.getStringExtra("KEY_FROM_WHERE") ?: ""
        val jsonStr = intent.getStringExtra("KEY_RESULT_JSON")
        val taskId = intent.getStringExtra("KEY_TASK_ID")
        val index = intent.getStringExtra("KEY_INDEX")
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("initIntentData->resultJson=$jsonStr")
        }
        // A result JSON takes priority: when it is present, the KEY_PATH extra is ignored.
        if (jsonStr != null) {
            // A parse exception is caught, and in that case this branch changes neither the view
            // model nor the fragments.
            kotlin.runCatching {
                GsonManager.getGson().fromJson(jsonStr, UnreadPhotoBean::class.java)
            }.onSuccess { bean ->
                viewModel.currentBean = bean
                // A bean with no result images routes to the home fragment through
                // emptyResultLive.
                if (bean.resultImages.isEmpty()) {
                    viewModel.emptyResultLive.value = true
                } else {
                    val version = bean.version
                    val path = bean.resultImages[0].url
                    viewModel.taskId = taskId
                    if (index != null) {
                        viewModel.index = index
                    }
                    // Any existing portrait fragment is removed before portraitModeLive triggers
                    // the observer that shows the portrait fragment and removes result and home.
                    navigateToPortrait()
                    viewModel.resultImagesLive.value = bean.resultImages.toList()
                    viewModel.isResultReady = true
                    viewModel.portraitModeLive.value = true
                }
            }
        } else {
            val path = intent.getStringExtra("KEY_PATH")
            // The path is used only when the view model reports a path available and the string is
            // non-empty; otherwise the home fragment is shown and the result fragment removed.
            if (viewModel.isPathAvailable() && (path != null) && path.isNotEmpty()) {
                showResultWithPath(path)
            } else {
                showHomeFragment()
                navigateToResult()
            }
        }
    }

    private fun initObservers() {
        dialogController = DialogController(this, this, viewModel).apply {
            setCancelable(false)
        }

        // Each mode observer shows one fragment and removes the other two; false values are
        // ignored.
        viewModel.emptyResultLive.observe(this) {
            if (it) {
                showHomeFragment()
                navigateToResult()
                navigateToPortrait()
            }
        }
        viewModel.resultModeLive.observe(this) {
            if (it) {
                showResultFragment()
                navigateToHome()
                navigateToPortrait()
            }
        }
        viewModel.portraitModeLive.observe(this) {
            if (it) {
                showPortraitFragment()
                navigateToResult()
                navigateToHome()
            }
        }
        // Any emitted value opens the wait page, whatever it holds.
        viewModel.waitRequestLive.observe(this) {
            launchWaitActivity()
        }
        // When consumption is reported and a free-try order id exists, the free-try use is rolled
        // back with "7" and that order id.
        viewModel.consumedLive.observe(this) { consumed ->
            if (consumed) {
                VipPermissionFreeTryUseModel.orderId?.let { orderId ->
                    VipPermissionFreeTryUseModel.rollback("7", orderId)
                }
            }
        }

        // Outside result mode, a fallback that opens the wait page is registered on the view
        // model; runWhenEmpty decides when it runs.
        if (!checkResultMode()) {
            viewModel.runWhenEmpty {
                launchWaitActivity()
            }
        }
        // The retake action also leads to the wait page.
        viewModel.setRetakeAction {
            launchWaitActivity()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing source becomes an empty string, which falls to the else branch.
        viewModel.fromSource = intent?.getStringExtra("KEY_FROM_WHERE") ?: ""
        val path = intent?.getStringExtra("KEY_PATH")
        // Album and AI photo result sources only replace the path and show the result fragment,
        // without re-reading the JSON, task id or index.
        when (viewModel.fromSource) {
            "FROM_ALBUM",
            "FROM_AI_AI_PHOTO_RESULT" -> {
                showResultWithPath(path)
            }
            else -> {
                // A null intent ends here; otherwise all extras are parsed again as in onCreate,
                // while the observers from onCreate stay registered.
                val _intent = intent ?: return
                initIntentData(_intent)
            }
        }
    }

    private fun initEmptyHook() {
    }
}
