/*
 * An Android photo-editing screen that reads a source path or URL and module ids from its launch
 * extras, shows the image in an MTIKDisplayView and opens one editing sub-module at a time as a
 * fragment. After setup, the view model's image kit callback picks the starting sub-module. Each
 * later tap on the function list does the same through selectSubModule, which gates the body
 * module on a model check, resizes the display margins, reports analytics and opens the fragment
 * by tag. View model LiveData drives the undo, redo and compare buttons, the loading dialog and
 * the save result dialog. Back first closes an open sub-module and then asks before discarding
 * unsaved edits.
 */
package com.talralor.genme.edit.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.util.Debug.Debug
import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import com.talralor.genme.aigc.AiEffectDownloadHelper
import com.talralor.genme.aigc.task.TaskManager
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseMediaKitActivity
import com.talralor.genme.callbackimpl.CommonUIHelper
import com.talralor.genme.callbackimpl.PermissionHelper
import com.talralor.genme.edit.R
import com.talralor.genme.edit.adapter.FunctionItemAdapter
import com.talralor.genme.edit.helper.EditBodyHelper
import com.talralor.genme.edit.helper.EditFragmentNavigator
import com.talralor.genme.edit.helper.EditHostCallback
import com.talralor.genme.edit.helper.MTImageKitInitializer
import com.talralor.genme.edit.viewmodel.BeautyViewModel
import com.talralor.genme.edit.viewmodel.EditMainViewModel
import com.talralor.genme.edit.widget.EditSaveDialog
import com.talralor.genme.utils.ReviewUtils
import com.talralor.genme.helper.TipsHelper
import com.talralor.genme.routingcenter.ModuleAppApi
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.NavigationUtils
import com.talralor.genme.utils.StatusBarUtil
import com.talralor.genme.utils.WindowUtils
import com.talralor.genme.utils.gone
import com.talralor.genme.utils.onClick
import com.talralor.genme.utils.setOnClickListenerWithInterval
import com.talralor.genme.utils.visible
import com.talralor.genme.widget.recyclerView.layoutManager.FixedLinearLayoutManager
import app.dialog.AppAlertDialog
import analytics2.EditAnalytics
import analytics2.applyViewport as updateDisplayMargin
import app.aldatro.helper.MediaKitHelper
import app.modules.ModuleIdMapper
import app.res.ResourceUtils
import router.ModuleRouter
import com.talralor.library.permissions.PermissionCallback
import app.toast.ToastHelper
import analytics4.AiEffectTracker

/**
 * Implements EditHostCallback so the save dialog can reach the host through
 * setEditHostCallback(this) and the continue, retouch-next and home callbacks.
 */
class EditMainActivity : BaseMediaKitActivity(), EditHostCallback {

    /**
     * Both launchers write the same extras except the image source key ("path" or "url"); only
     * startWithPath adds "key_aigc_check". initData reads "from" into pixelSize and "module" into
     * outputSize.
     */
    companion object Launcher {
        /**
         * "path" is only written when non-null, while "from" and "module" are always written.
         * "material_id" and "key_aigc_check" are written even when null, and getString then reads
         * them back as null.
         */
        fun startWithPath(
            activity: FragmentActivity?,
            path: String?,
            module: Int = ModuleIdMapper.TypeIds.none,
            from: Int = ModuleIdMapper.Level.ZERO,
            materialId: String? = null,
            keyAigcCheck: String? = null,
        ) {
            val intent = Intent(activity, EditMainActivity::class.java)
            val bundle = Bundle()
            path?.let {
                bundle.putString("path", it)
            }
            bundle.putInt("from", from)
            bundle.putInt("module", module)
            bundle.putString("material_id", materialId)
            bundle.putString("key_aigc_check", keyAigcCheck)
            intent.putExtras(bundle)
            activity?.startActivity(intent)
            // Zero resources turn off the enter animation; the overridden finish does the same on
            // exit.
            activity?.overridePendingTransition(0, 0)
        }

        fun startWithUrl(
            activity: FragmentActivity?,
            url: String?,
            module: Int = ModuleIdMapper.TypeIds.none,
            from: Int = ModuleIdMapper.Level.ZERO,
            materialId: String? = null,
        ) {
            val intent = Intent(activity, EditMainActivity::class.java)
            val bundle = Bundle()
            url?.let {
                bundle.putString("url", it)
            }
            bundle.putInt("from", from)
            bundle.putInt("module", module)
            bundle.putString("material_id", materialId)
            intent.putExtras(bundle)
            activity?.startActivity(intent)
            activity?.overridePendingTransition(0, 0)
        }
    }

    /**
     * When storage permission is already held, onGranted runs synchronously and true is returned.
     * Otherwise album permission is requested, false is returned at once and one of the callbacks
     * runs later. A null activity returns false and runs neither.
     */
    private fun checkPermissionThen(
        activity: FragmentActivity?,
        onDenied: () -> Unit,
        onGranted: () -> Unit,
    ): Boolean {
        activity ?: return false
        if (PermissionHelper.hasStoragePermission(activity)) {
            onGranted.invoke()
            return true
        } else {
            val helper = PermissionHelper.create3(activity)
            helper.removeObservers()
            helper.initObservers()
            helper.requestAlbumPermission(object : PermissionCallback {
                override fun onGranted(granted: List<String>, allGranted: Boolean) = onGranted()
                override fun onDenied(denied: List<String>, isWithoutShowRationale: Boolean) = onDenied()
            })
            return false
        }
    }

    /**
     * Only the body type is gated. modelCheck gets four callbacks: the first two run body, the
     * third hides the loading and shows the unknown-error tip, and the fourth hides it and shows
     * the common error tip. Every other type runs body straight away.
     */
    private fun checkCondition(
        i: Int,
        fromUser: Boolean,
        body: () -> Unit,
    ) {
        val type = i
        if (type == ModuleIdMapper.TypeIds.body) {
            ensureBodyHelper()
            bodyHelper?.modelCheck(
                { body() },
                { body() },
                {
                    clearBodyHelper()
                    TipsHelper.showTip(this, R.string.common_unkonwn_error_tip)
                },
                {
                    clearBodyHelper()
                    commonUiHelper.showErrorTip()
                }
            )
        } else {
            body()
        }
    }

    private val viewModel by viewModels<EditMainViewModel>()

    /**
     * Created on first use, which is the first loading or error event.
     */
    private val commonUiHelper by lazy {
        CommonUIHelper(this)
    }

    private val editPageHelper by lazy {
        EditFragmentNavigator(this)
    }

    override fun getPageName() = "tools_edit_page"

    /**
     * Only hides the loading; bodyHelper itself is kept and reused by later calls.
     */
    private fun clearBodyHelper() {
        bodyHelper?.hideLoading()
    }
    /**
     * True when the "from" extra equals Level.TWO, because initData stores that extra in
     * pixelSize.
     */
    override fun isSpecialFrom(): Boolean {
        return viewModel.pixelSize == ModuleIdMapper.Level.TWO
    }

    /**
     * A missing int extra reads as 0 through getInt, and a missing string reads as null.
     */
    private fun initData() {
        intent?.extras?.run {
            viewModel.originPath = getString("path")
            viewModel.originUrl = getString("url")
            viewModel.pixelSize = getInt("from")
            viewModel.outputSize = getInt("module")
            viewModel.maskPath = getString("material_id")
            viewModel.aigcImagePath = getString("key_aigc_check")
        }
        // A tap during processing waits for stopProcessing's callback, so the new sub-module opens
        // only after the running work has stopped.
        functionAdapter = FunctionItemAdapter { item ->
            if (viewModel.isProcessing()) {
                viewModel.stopProcessing {
                    selectSubModule(item.type)
                }
            } else {
                selectSubModule(item.type)
            }
        }
        val fixedLinearLayoutManager = FixedLinearLayoutManager(
            this@EditMainActivity, RecyclerView.HORIZONTAL, false
        )
        layoutManager = fixedLinearLayoutManager
        functionRecycler?.layoutManager = fixedLinearLayoutManager
        // Removing the item animator makes the refreshItem calls driven by functionIndex redraw in
        // place without change animations.
        functionRecycler?.itemAnimator = null
        functionRecycler?.adapter = functionAdapter
        functionAdapter?.setList(EditMainViewModel.functionItems)
        // Analytics are reset before the retouch values are set, so state left from an earlier
        // edit session does not carry over.
        EditAnalytics.reset()
        EditAnalytics.setRetouchValues(BeautyViewModel.getBeautyItems())

        functionRecycler?.addItemDecoration(FunctionItemDecoration())
        // Passing true skips refreshPreAction, because initImageKitHelper has not been called yet
        // at this point.
        updateDisplayMargins(viewModel.outputSize, true)
        viewModel.initImageKitHelper(this) {
            // fromUser is false for this automatic first selection, so enhance, remove and
            // aiExpand log an enter event instead of a click, and background sets the
            // auto-selected flag. The view model calls back off the main thread.
            runOnUiThread { selectSubModule(viewModel.outputSize, false) }
        }
        // Called after initImageKitHelper returns, whether or not that helper's callback has fired
        // yet.
        viewModel.loadMaterialData()
    }

    /**
     * Stays null until the body module or a body loading event first needs it.
     */
    private var bodyHelper: EditBodyHelper? = null

    /**
     * Binds to rootView, so it relies on initView having run first.
     */
    private fun ensureBodyHelper() {
        if (bodyHelper == null) {
            val helper = EditBodyHelper()
            bodyHelper = helper
            helper.bindViews(rootView)
        }
    }

    private fun initObservers() {
        // A module that is done posts faceDetectState false (enhance) or savingState true (the others): both close it and show the tool bar.
        viewModel.faceDetectState.observe(this) {
            if (!it) {
                setFunctionContainerVisible(true) // 显示工具栏
            }
        }
        // Calls refreshState, the same method onResume calls.
        viewModel.hdState.observe(this) {
            refreshState()
        }
        // True goes through finishBodyHelper, which creates the helper if needed and shows its
        // loading. False only hides that loading.
        viewModel.bodyLoadingState.observe(this) {
            if (it) {
                finishBodyHelper()
            } else {
                clearBodyHelper()
            }
        }
        // The value goes straight through: true shows the tool bar and false hides it. Both go
        // through the popFragment step of setFunctionContainerVisible.
        viewModel.savingState.observe(this) {
            setFunctionContainerVisible(it)
        }
        // The pair is unpacked as (canRedo, canUndo) and passed in updateUndoRedo's parameter
        // order.
        viewModel.undoRedoState.observe(this) { (canRedo, canUndo) ->
            updateUndoRedo(canUndo, canRedo)
        }
        // On success the review prompt is requested before the save dialog opens. Otherwise only a
        // toast is shown.
        viewModel.resultLiveData.observe(this) { (success, bitmap, path) ->
            if (success) {
                ReviewUtils.requestReview(this)
                showSaveDialog(bitmap, path)
            } else {
                // 保存失败提示
                ToastHelper.showShortResId(R.string.edit_save_fail)
            }
        }
        viewModel._defUI.showLoading.observe(this) {
            if(it){
                commonUiHelper.showLoadingDialog()
            }else{
                commonUiHelper.dismissLoadingDialog()
            }
        }
        // The posted message is not read; the generic error tip is always shown.
        viewModel._defUI.toastErrorMsg.observe(this) {
            commonUiHelper.showErrorTip()
        }
        // Only the item at the posted index is redrawn.
        viewModel.functionIndex.observe(this) {
            functionAdapter?.refreshItem(it)
        }
    }

    /**
     * The view fields are filled by initView after setContentView and stay null before that, which
     * is why every use goes through a safe call.
     */
    private var displayView: MTIKDisplayView? = null
    private var rootView: View? = null
    private var functionRecycler: RecyclerView? = null
    private var functionContainer: View? = null
    private var topBar: View? = null
    private var topBarContainer: View? = null
    private var backButton: View? = null
    private var doneButton: View? = null
    private var undoButton: View? = null
    private var redoButton: View? = null
    private var compareButton: View? = null
    /**
     * Replaced on every successful save; showSaveDialog dismisses the previous one first.
     */
    private var saveDialog: EditSaveDialog? = null
    private var layoutManager: FixedLinearLayoutManager? = null
    private var functionAdapter: FunctionItemAdapter? = null

    /**
     * Must run after setContentView; initActivity calls it before initObservers and initData,
     * which both use these views.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        displayView = findViewById(R.id.displayView)
        rootView = findViewById(R.id.root_view)
        functionRecycler = findViewById(R.id.rv_function)
        functionContainer = findViewById(R.id.function_container)
        topBar = findViewById(R.id.top_bar)
        topBarContainer = findViewById(R.id.top_bar_container)
        backButton = findViewById(R.id.btn_back)
        doneButton = findViewById(R.id.btn_done)
        undoButton = findViewById(R.id.rl_undo)
        redoButton = findViewById(R.id.rl_redo)
        compareButton = findViewById(R.id.rl_compare)

        backButton?.onClick {
            if (!shouldInterceptExit()) {
                finish()
            }
        }

        // Taps closer together than 800 ms are dropped. Saving starts only once permission is
        // granted, and its outcome arrives through resultLiveData.
        doneButton?.setOnClickListenerWithInterval(800L) {
            checkPermissionThen(this, {}, {
                viewModel.saveImage()
            })
        }

        undoButton?.onClick { viewModel.undo() }
        // The redo button is wired to viewModel.restoreOrigin.
        redoButton?.onClick { viewModel.restoreOrigin() }

        // Pressing shows the comparison with updateBitmap(true) and releasing restores it.
        // Returning true consumes every event, and ACTION_CANCEL also restores the image when the
        // gesture is taken away.
        compareButton?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    compareButton?.alpha = 0.6f
                    viewModel.updateBitmap(true)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    compareButton?.alpha = 1f
                    viewModel.updateBitmap(false)
                }
            }
            true
        }
        // Starts with all three buttons disabled until the view model posts undoRedoState.
        updateUndoRedo(false, false)
    }

    /**
     * Order matters here: the image kit and media kit are set up before the layout is inflated,
     * views are bound before observers, and initData comes last because its callback opens a
     * sub-module that needs the views.
     */
    private fun initActivity() {
        StatusBarUtil.setTranslucent(this, true, false)
        NavigationUtils.setImmersiveStatusBar(this, true, false, false)
        MTImageKitInitializer.initialize()
        MediaKitHelper.initMediaKit(this, false)
        setContentView(R.layout.activity_edit_main)
        initView()
        initObservers()
        initData()
    }

    /**
     * Taps from the function list use the default fromUser = true; only the automatic first
     * selection passes false.
     */
    private fun selectSubModule(
        i: Int,
        fromUser: Boolean = true,
    ) {
        checkCondition(i, fromUser) {
            updateDisplayMargins(i)
            selectSubModuleBody(i, fromUser)
        }
    }

    /**
     * A type that matches no branch opens nothing, though selectSubModule has already updated the
     * margins for it.
     */
    private fun selectSubModuleBody(
        i: Int,
        fromUser: Boolean,
    ) {
        when (i) {
            // Enhance, remove and aiExpand log a page enter when selected automatically; the other
            // modules log nothing in that case.
            ModuleIdMapper.TypeIds.enhance -> {
                if (fromUser) {
                    EditAnalytics.reportEditSubfunction("enhance")
                } else {
                    EditAnalytics.reportAiToolsPageEnter("enhance")
                }
                viewModel.checkSaveSubModuleImage {
                    openFragment("EditEnhanceFragment")
                }
            }

            ModuleIdMapper.TypeIds.retouch -> {
                if (fromUser) {
                    EditAnalytics.reportEditSubfunction("retouch")
                }
                openFragment("EditBeautyFragment")
            }

            // Crop and aiExpand pass true to checkSaveSubModuleImage, while enhance, remove, body
            // and background use its default.
            ModuleIdMapper.TypeIds.crop -> {
                if (fromUser) {
                    EditAnalytics.reportEditSubfunction("crop")
                }
                viewModel.checkSaveSubModuleImage(true) {
                    openFragment("EditCropFragment")
                }
            }

            ModuleIdMapper.TypeIds.adjust -> {
                if (fromUser) {
                    EditAnalytics.reportEditSubfunction("adjust")
                }
                openFragment("EditAdjustFragment")
            }

            ModuleIdMapper.TypeIds.remove -> {
                if (fromUser) {
                    EditAnalytics.reportEditSubfunction("remove")
                } else {
                    EditAnalytics.reportAiToolsPageEnter("remove")
                }
                viewModel.checkSaveSubModuleImage {
                    openFragment("EditEraserFragment")
                }
            }

            ModuleIdMapper.TypeIds.aiExpand -> {
                if (fromUser) {
                    EditAnalytics.reportEditSubfunction("ai_expand")
                } else {
                    EditAnalytics.reportAiToolsPageEnter("ai_expand")
                }
                viewModel.checkSaveSubModuleImage(true) {
                    openFragment("EditExpandFragment")
                }
            }

            ModuleIdMapper.TypeIds.body -> {
                if (fromUser) {
                    EditAnalytics.reportEditSubfunction("body")
                }
                viewModel.checkSaveSubModuleImage {
                    openFragment("EditBodyFragment")
                }
            }

            // Before the filter page opens, an off-screen source bitmap is prepared at the filter
            // item's width and height dimensions.
            ModuleIdMapper.TypeIds.filter -> {
                if (fromUser) {
                    EditAnalytics.reportEditSubfunction("filter")
                }
                viewModel.setOffScreenSrcBitmap(
                    ResourceUtils.getDimension(R.dimen.edit_item_filter_width),
                    ResourceUtils.getDimension(R.dimen.edit_item_filter_height)
                ) {
                    openFragment("EditFilterFragment")
                }
            }

            ModuleIdMapper.TypeIds.background -> {
                if (fromUser) {
                    EditAnalytics.reportEditSubfunction("background")
                }
                // When the helper is not ready, a no-face toast is shown and the return also skips
                // the autoSelected flag below. For example, an automatic background selection
                // before the helper is ready leaves autoSelected unchanged.
                if(!viewModel.isHelperReady()){
                    ToastHelper.showShort(ResourceUtils.getString(R.string.gemix_we_could_not_find_any_face_in_the_photo_please_try_another_one_))
                    return
                }
                viewModel.checkSaveSubModuleImage {
                    openFragment("EditBackgroundFragment")
                }
            }
        }
        if(i == ModuleIdMapper.TypeIds.background && !fromUser) {
            viewModel.autoSelected = true
        }
    }

    // The view model's prepare steps call back off the main thread.
    private fun openFragment(tag: String) = runOnUiThread {
        // 进入二级页时隐藏外层工具栏
        setFunctionContainerVisible(false, withAnim = false)
        // Passing withAnim = false above skips popFragment, so the bars are always hidden before
        // the fragment is shown in subModuleContainer with no arguments.
        editPageHelper.showFragment(tag, R.id.subModuleContainer, null)
    }

    private fun showSaveDialog(bitmap: Bitmap?, path: String?) {
        saveDialog?.dismiss()
        // The image and callback are set on the new dialog after showIn has been called.
        saveDialog = EditSaveDialog().also {
            it.showIn(this)
        }
        saveDialog?.setResultImage(bitmap, path)
        saveDialog?.setEditHostCallback(this)
        EditAnalytics.reportPhotoSave()
    }

    /**
     * Despite the name, this shows the body loading; clearBodyHelper hides it.
     */
    private fun finishBodyHelper() {
        ensureBodyHelper()
        bodyHelper?.showLoading()
    }

    /**
     * With animation, the current sub-module fragment is popped first and the bars change only if
     * hideSuccess is true. Without animation, no fragment is popped and the bars always change.
     */
    fun setFunctionContainerVisible(show: Boolean, withAnim: Boolean = true) {
        val canTran = if (withAnim) {
            val ui = editPageHelper.popFragment(false)
            ui.hideSuccess
        } else {
            true
        }
        if (canTran) {
            // Showing also leaves full screen and resets the margins for the main layout, which
            // includes refreshPreAction. The display's showViewLocate call runs in both
            // directions.
            if (show) {
                WindowUtils.setFullScreen(this, false)
                topBarContainer.visible()
                functionContainer?.visible()
                updateDisplayMargins(ModuleIdMapper.TypeIds.none)
            } else {
                functionContainer?.gone()
                topBarContainer.gone()
            }
            displayView?.showViewLocate(false, true)
        }
    }

    /**
     * The second argument is the status bar height in pixels for each sub-module. For none, crop,
     * enhance and any other type, the main layout uses getMainBottomMargin plus
     * edit_main_top_margin added to that height.
     */
    fun updateDisplayMargins(i: Int, isNoSubModule: Boolean = false) {
        val bottomPaddingPx = StatusBarUtil.getStatusBarHeight(this).toFloat()
        displayView?.let { displayView ->
            when (i) {
                ModuleIdMapper.TypeIds.retouch -> displayView.updateDisplayMargin(
                    ResourceUtils.getDimension(R.dimen.edit_beauty_bottom_margin),
                    bottomPaddingPx
                )
                ModuleIdMapper.TypeIds.adjust -> displayView.updateDisplayMargin(
                    ResourceUtils.getDimension(R.dimen.edit_adjust_bottom_margin),
                    bottomPaddingPx
                )
                ModuleIdMapper.TypeIds.filter -> displayView.updateDisplayMargin(
                    ResourceUtils.getDimension(R.dimen.edit_filter_bottom_margin),
                    bottomPaddingPx
                )
                ModuleIdMapper.TypeIds.background -> displayView.updateDisplayMargin(
                    ResourceUtils.getDimension(R.dimen.edit_background_bottom_margin),
                    bottomPaddingPx
                )
                ModuleIdMapper.TypeIds.remove -> displayView.updateDisplayMargin(
                    ResourceUtils.getDimension(R.dimen.edit_eraser_bottom_margin),
                    bottomPaddingPx
                )
                // aiExpand reuses the eraser margin, the same one the remove module uses.
                ModuleIdMapper.TypeIds.aiExpand -> displayView.updateDisplayMargin(
                    ResourceUtils.getDimension(R.dimen.edit_eraser_bottom_margin),
                    bottomPaddingPx
                )
                ModuleIdMapper.TypeIds.body -> displayView.updateDisplayMargin(
                    ResourceUtils.getDimension(R.dimen.edit_body_bottom_margin),
                    bottomPaddingPx
                )
                else -> displayView.updateDisplayMargin(
                    getMainBottomMargin(),
                    ResourceUtils.getDimension(R.dimen.edit_main_top_margin) + bottomPaddingPx
                )

            }
        }
        // The image kit helper is asked to refresh unless the caller said there is no sub-module
        // yet. A null mtikHelper is skipped.
        if (!isNoSubModule) {
            viewModel.mtikHelper?.refreshPreAction()
        }
    }

    fun updateUndoRedo(canUndo: Boolean, canRedo: Boolean) {
        if(AppConfigHelper.isDebugBuild()){
            Debug.b("EditMainActivity updateUndoRedo canUndo = $canUndo canRedo = $canRedo")
        }
        undoButton?.isEnabled = canUndo
        undoButton?.alpha = if (canUndo) 1f else 0.6f
        redoButton?.isEnabled = canRedo
        redoButton?.alpha = if (canRedo) 1f else 0.6f
        // Compare follows canUndo, so it is usable only when there is a change to compare against.
        // Each disabled button is drawn at 0.6 alpha.
        compareButton?.isEnabled = canUndo
        compareButton?.alpha = if (canUndo) 1f else 0.6f
    }

    /**
     * Returns pixels, adding 64dp on top of the dimension. On a density-3 screen, for example,
     * that adds 192 px.
     */
    fun getMainBottomMargin(): Float {
        return ResourceUtils.getDimension(R.dimen.edit_main_bottom_margin) + DimenUtils.dp2px(64)
    }

    /**
     * Asks only when an edit was applied, the image is unsaved and compare is enabled. If every
     * edit was undone, compare is disabled and the screen closes without asking. A true result
     * means the dialog took over: Exit finishes, and Stay or a cancel keeps the screen.
     */
    private fun shouldInterceptExit(): Boolean {
        if (viewModel.hasApplied && !viewModel.saved) {
            if (compareButton?.isEnabled == true) {
                AppAlertDialog.Builder(this)
                    .setMessageRes(R.string.give_up_cur_image)
                    .setPositiveButtonRes(R.string.common_exit) {
                        _, _ ->
                        finish()
                    }
                    .setNegativeButtonRes(R.string.common_stay, null)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setCloseVisible(false)
                    .create()
                    .show()
                return true
            }
        }
        return false
    }

    /**
     * Drops the exit animation for every path that closes the screen.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Back is handled in up to four stages. A fragment that intercepts back consumes it. Otherwise
     * a closed sub-module brings the tool bar back without popping again. Otherwise the
     * unsaved-edit prompt may take over, and only then does the default back run.
     */
    override fun onBackPressed() {
        var ui = editPageHelper.popFragment(false, true, true)
        if (ui.intercept) {
            return
        } else if (ui.hideSuccess) {
            setFunctionContainerVisible(true, false)
            return
        }
        if (shouldInterceptExit()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Window colour and the media kit's background colour are set before super.onCreate, so
     * whatever the base class sets up during its own onCreate already runs with the default colour.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window?.navigationBarColor = ResourceUtils.getColor(R.color.black)
        MediaKitHelper.setBackgroundColor(MediaKitHelper.defaultColor)
        // initActivity runs after super.onCreate, once the base class setup has finished.
        super.onCreate(savedInstanceState)
        initActivity()
    }

    /**
     * Returns null until initView has bound the view.
     */
    override fun getDisplayView(): MTIKDisplayView? = displayView

    /**
     * The save dialog calls this, and the other two callbacks below, through EditHostCallback;
     * each one logs its event and then closes the editor.
     */
    override fun onContinueClick() {
        EditAnalytics.logEvent2("bfy_continue_photo_view_click")
        finish()
    }

    override fun onRetouchNextClick() {
        EditAnalytics.logEvent2("bfy_retouch_next_click")
        // The gallery is opened through the router before this screen finishes.
        ModuleRouter.get(ModuleAppApi::class.java).startGalleryActivityFromEdit(this)
        finish()
    }

    override fun onHomeClick() {
        EditAnalytics.logEvent2("bfy_home_click")
        ModuleRouter.get(ModuleAppApi::class.java).goHomeDiscoverTab(this)
        finish()
    }

    /**
     * Clears app-wide helpers (effect cache, analytics, tracker, tasks) before releasing the view
     * model.
     */
    override fun onDestroy() {
        super.onDestroy()
        AiEffectDownloadHelper.clearCache()
        EditAnalytics.reset()
        AiEffectTracker.reset()
        TaskManager.clearAll()
        viewModel.release()
    }

    override fun getHostActivity(): FragmentActivity = this

    override fun onPause() {
        super.onPause()
        // The media kit is torn down only when the activity is really finishing; onResume
        // initialises it again each time it returns to the foreground.
        if(isFinishing){
            MediaKitHelper.destroyMediaKit(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Pairs with the finishing-only teardown in onPause, so coming back to the screen sets the
        // media kit up again.
        MediaKitHelper.initMediaKit(this, false)
        refreshState()
    }

    private fun refreshState() {
    }

    // Item decoration of the function list
    private class FunctionItemDecoration : RecyclerView.ItemDecoration()
}
