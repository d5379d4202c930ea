/*
 * Drives a body-editing screen. The input photo is decoded and handed to a native ProcessManager
 * that renders into a GL surface, and a list of body items sets engine effect values through a
 * two-direction seek bar or a muscle-level selector. Muscle levels and belly/butt detection come
 * from an AI task in aigcViewModel; its onFinish callback either caches a generated bitmap per
 * level or parses detection data, then feeds the engine again. Most user actions pass through
 * runWhenProcessReady, so they are dropped until the engine's init callback sets processReady.
 * Apply checks payment when an effect is active, records the chosen values in AiEffectTracker, and
 * onApplyEdit renders the final bitmap.
 */
package com.talralor.genme.edit.body

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AppAlertDialog
import app.modules.ModuleIdMapper
import app.prefs.EditTipPreferences
import app.res.ResourceUtils
import analytics2.EditAnalytics
import analytics4.AiEffectTracker
import com.google.gson.JsonObject
import com.renvozo.core.mbccore.ProcessTool.ProcessManager
import com.renvozo.core.mbccore.gl.view.MBCGLSurfaceView
import com.renvozo.core.mbccore.util.NativeJNIUtil
import com.renvozo.core.types.NativeBitmap
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.AigcTaskViewModel
import com.talralor.genme.aigc.BaseAiEffectTask
import com.talralor.genme.aigc.task.BaseAiEffectTaskWidget
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.RemoveEffectBean
import com.talralor.genme.edit.R
import com.talralor.genme.edit.fragment.AbsEditFragment
import com.talralor.genme.helper.CalleRixTipsHelper
import com.talralor.genme.subscribe.IPayBean
import com.talralor.genme.utils.BitmapUtil
import com.talralor.genme.utils.StatusBarUtil
import com.talralor.genme.utils.ThreadUtils
import com.talralor.genme.utils.isClickTooFrequent
import com.talralor.genme.utils.isViewVisible
import com.talralor.genme.utils.hideView
import com.talralor.genme.utils.showView
import com.talralor.genme.utils.scrollToCenter
import com.talralor.genme.utils.percentToFraction
import com.talralor.genme.utils.network.NetworkStateHolder
import com.talralor.genme.widget.CustomLoadingView
import com.talralor.genme.widget.DialogController
import com.talralor.genme.widget.seekbar.BaseSeekBar
import com.talralor.genme.widget.seekbar.TwoDirSeekBar
import java.util.UUID

/**
 * Implements TaskCallback so the AI task widget reports results through onFinish and failures
 * through dismissProgress.
 */
class EditBodyFragment : AbsEditFragment(), BaseAiEffectTaskWidget.TaskCallback {
    private var motionLayout: MotionLayout? = null
    private var glSurfaceView: MBCGLSurfaceView? = null
    private var ballBatView: BaseBallBatView? = null
    private var adapter: EditBodyItemAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var seekBar: TwoDirSeekBar? = null

    //圆bat view的容器
    private var ballBatContainer: View? = null

    //seekbar view的容器
    private var seekBarContainer: View? = null

    //muscles的模型生成的进度loading view
    private var musclesLoadingView: View? = null

    //取消按钮
    private var musclesCloseView: View? = null

    //muscles的模型生成的提示语
    private var musclesTipsView: AppCompatTextView? = null

    //muscles的模型生成的loading view
    private var musclesLoading: CustomLoadingView? = null

    //muscles的模型生成的loading view
    private var modelLoading: CustomLoadingView? = null

    //当前调节的项目
    private var currentItem: EditBodyItem? = null
    /**
     * The last item passed to selectEffectItem. onFinish selects it again once belly/butt
     * detection data arrives. currentItem differs: it is set only when an item's controls are
     * actually shown.
     */
    private var selectedItem: EditBodyItem? = null

    /**
     * Decoded from viewModel.originPath. It is the engine input while no muscle-level bitmap is
     * cached, and it is drawn unprocessed while the compare view is held down. It is recycled in
     * onDestroy.
     */
    private var originBitmap: Bitmap? = null
    private var compareView: View? = null
    private var netErrorDialog: AppAlertDialog? = null
    /**
     * Tapping it toggles reshape mode once the engine is ready.
     */
    private var toggleBgView: View? = null

    //muscles强度等级
    private var currentMuscleLevel = 0

    //要切换的Muscles强度等级
    private var pendingMuscleLevel = 0

    //弹框控制器
    private var helper: DialogController? = null

    //引擎是否准备好了
    private var processReady = false

    //任务类
    val aigcViewModel by activityViewModels<AigcTaskViewModel>()

    //对外数据类
    private val editViewModel by viewModels<EditBodyViewModel>()

    //输入图片的key
    private var inputKey = ""
    private val defaultImagePath = "/storage/emulated/0/DCIM/Camera/9f1af76956371e9d94222ccf887ad9f0.png"

    /**
     * Created once in initProcessManager. Every engine call goes through a null-safe call, so
     * calls made before creation do nothing.
     */
    private var processManager: ProcessManager? = null

    //外推是否已经处理过，外推只执行一次
    private var effectChecked = false
    /**
     * True while the motion layout shows its open reshape state. It is also sent with body-click
     * analytics and passed to reShapeToggleData.
     */
    private var reshapeOpen = false

    companion object {
        /**
         * The bundle becomes the fragment arguments unchanged, including when it is null.
         */
        fun newInstance(bundle: Bundle?): EditBodyFragment {
            val fragment = EditBodyFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onClickApply() {
        // Taps closer than 500 ms are ignored, and nothing happens until the engine is ready. The
        // hasEffect stored below is what onApplyEdit reads later, so it decides whether a rendered
        // bitmap is applied at all.
        if (isClickTooFrequent(500L)) {
            return
        }
        runWhenProcessReady {
            hasEffect = this.hasAnyEffect()
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("onClickApply->hasEffect=${hasEffect}")
            }
            if (hasEffect) {
                // With an effect, apply goes through the pay flow. It applies once paid or when no
                // payment is needed (forceChargeOrProduct, as the editor's default); return cancels.
                checkPay(
                    afterPay = {
                        doApply()
                    },
                    forceChargeOrProduct = {
                        doApply()
                    },
                    returnAction = {
                        onClickCancel()
                    }
                )
            } else {
                doApply()
            }
        }
    }

    override fun onClickCancel() {
        // Cancel is also ignored until the engine has finished initialising.
        runWhenProcessReady {
            super.onClickCancel()
        }
    }

    override fun doApply() {
        // The order matters: the muscle level is committed to the tracker, or cleared so a stale
        // level is not reported, then both tracker maps are filled, and only then is the base
        // apply posted.
        if (hasReshapeValue()) {
            //说明使用了形象塑造的效果
            AiEffectTracker.setBodyMusclesLevel(AiEffectTracker.musclesLevel)
        } else {
            AiEffectTracker.musclesLevel = null
        }
        refreshEffectCache()
        saveEffectsToCache()
        ThreadUtils.post2 {
            super.doApply()
        }
    }

    private fun saveEffectsToCache() {
        // Writes the slider value of every active item, or item with a muscle level, into the body
        // subfunctions keyed by pushType. The map is not cleared first, so keys from earlier calls
        // stay. Returns at once when there is no adapter.
        for (q in adapter?.getData() ?: return) {
            if (q.isActiveEnabled() || q.hasMusclesLevel()) {
                AiEffectTracker.getBodySubfunctions()[q.pushType] = q.currentValue.toString()
            }
        }
    }

    override fun isAutoTrackEnabled(): Boolean {
        return false
    }

    override suspend fun loadImagePaths(): List<String>? {
        // A one-element list holding the original path, or null when no path is set.
        val path = viewModel.originPath ?: return null
        val result = mutableListOf<String>()
        result.add(path)
        return result
    }

    override fun isAigcLoading(): Boolean {
        // AI loading is judged only by whether the muscles overlay is visible.
        return musclesLoadingView.isViewVisible()
    }

    override suspend fun loadSessionKey(): String {
        return ""
    }

    override fun isDataLoadDeferred(): Boolean {
        // Data loading waits while the AI overlay is up or the engine is not ready.
        if (this.isAigcLoading()) {
            return true
        }
        return !this.processReady
    }

    override fun getModuleName(): String {
        return ResourceUtils.getString(R.string.gemix_body)
    }

    override fun getModuleId(): Int {
        return ModuleIdMapper.TypeIds.nine
    }

    override fun getPrimaryPayBean(): IPayBean {
        return EditBodyViewModel.defaultPayBean
    }

    override fun getPayBean(periodMode: Boolean): IPayBean {
        return EditBodyViewModel.defaultPayBean
    }

    override fun getPayPosition(): Int {
        return 3
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // bindViews must run first because the later steps use the bound views. loadInputBitmap
        // starts the engine, and renderDataUI fills the list now; the list is built again after
        // engine init.
        val root = inflater.inflate(R.layout.fragment_body, container, false)
        bindViews(root)
        initControllers()
        loadInputBitmap()
        renderDataUI("onCreateView")
        return root
    }

    override fun getBottomBarHeight(): Int {
        // Returns a dimension resource id, not a pixel size.
        return R.dimen.edit_body_bottom_margin
    }

    private fun renderDataUI(from: String) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("EditBodyFragmentT renderDataUI->$from")
        }
        // A new adapter is created on every call, so any earlier selection in the list is lost.
        // Clicks made by the user are reported even before the engine is ready, but the selection
        // itself waits for processReady.
        val itemAdapter = EditBodyItemAdapter { editBodyItem, _, fromUser ->
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("editBodyItem->$editBodyItem")
            }
            if (fromUser) {
                EditAnalytics.reportBodyClick(editBodyItem.pushType, reshapeOpen)
            }
            runWhenProcessReady {
                selectEffectItem(editBodyItem)
            }
        }
        adapter = itemAdapter
        recyclerView?.adapter = itemAdapter
        adapter?.setList(editViewModel.getShapeToggleData())
        // Compare stays disabled until updateEffectEfficient finds something to compare.
        setCompareEnable(false)
    }

    private fun showReshapeConfirmDialog(continueClick: () -> Unit, cancelClick: () -> Unit) {
        // The dialog cannot be dismissed without choosing a button. If the fragment has no
        // activity, nothing is shown and neither callback runs.
        activity?.let {
            AppAlertDialog.Builder(it)
                .setTitleRes(R.string.gemix_the_shaping_effect_will_return_to_its_default_value_)
                .setCancelable(false)
                .setSkipColors(true)
                .setPositiveButtonRes(R.string.gemix_continue) { dialog, which ->
                    continueClick()
                }
                .setNegativeButtonRes(R.string.ai_photo_cancel) { dialog, which ->
                    cancelClick()
                }
                .create().show()
        }
    }

    private fun openReshapeUi() {
        reshapeOpen = true
        motionLayout?.transitionToState(R.id.toggle_open)
    }

    private fun setBallBatLevels(level1: Int = 10, level2: Int = 13) {
        // The defaults equal the pair aigcViewModel.init receives in loadInputBitmap. ballBatBack
        // overrides only level2, with the chosen strength.
        aigcViewModel.setFunctionTypes(level1, level2)
    }

    private fun refreshCurrentBitmap() {
        // The bitmap for the current level becomes the new engine input under a fresh key. Only
        // active items are re-applied, and the render clears the cache so that older native
        // bitmaps are recycled.
        saveOriginalBitmap(getCurrentBitmap())
        applyEffectsToAll(clearCache = true, enableOnly = true)
        updateEffectEfficient()
    }

    private fun getCurrentBitmap(): Bitmap? {
        // Prefers the AI bitmap cached for the current level; with no cache entry, for example at
        // level 0, it falls back to originBitmap.
        val bitmap = editViewModel.getCachedBitmap(currentMuscleLevel)
        if (bitmap != null) {
            //有强度的缓存，直接使用缓存的原图
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("EditBodyFragmentT getCurrentBitmap-> cache currentMuscleLevel=${currentMuscleLevel}")
            }
            return bitmap
        } else {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("EditBodyFragmentT  getCurrentBitmap-> no cache")
            }
            return originBitmap
        }
    }

    private fun closeReshapeUi() {
        reshapeOpen = false
        motionLayout?.transitionToState(R.id.toggle_close)
    }

    override fun onFinish(result: BaseAiEffectTask.Result, effectResult: JsonObject?) {
        // Returns when the effect list is empty. The branch taken depends on the shapeType that
        // was set before the task started.
        val removeEffectBean = result.effectList.firstOrNull() as RemoveEffectBean? ?: return
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("onTaskFinish->${removeEffectBean.path}")
        }
        when (editViewModel.shapeType) {
            // Example: the user picks level 14 with no cache, so pendingMuscleLevel is 14 and
            // shapeType is 10. Here level 14 is committed, the decoded result is cached under 14,
            // and refreshCurrentBitmap feeds it to the engine as input.
            10 -> {
                val path = removeEffectBean.path
                //保存等级
                setMuscleLevel(pendingMuscleLevel)
                //生成图片对象，将图片对象作为处理的输入
                val bitmap = BitmapFactory.decodeFile(path)
                //缓存这个图片
                editViewModel.cacheBitmap(currentMuscleLevel, bitmap)
                //使用缓存的原图作为入参
                refreshCurrentBitmap()
                AiEffectTracker.reportApplySuccess("muscles", AiEffectTracker.musclesLevel)
                setLoadingVisible(false)
            }

            EditBodyItems.bellyType, EditBodyItems.buttType -> {
                //处理获取到的腹部数据
                editViewModel.parsePathToBodyData(removeEffectBean.path) { success ->
                    setLoadingVisible(false)
                    if (success) {
                        //列表选中项显示进度调节控件
                        selectEffectItem(selectedItem)
                    } else {
                        showNoBodyToast()
                    }
                }
            }

            else -> {
            }
        }
    }

    private fun setMuscleLevel(level: Int) {
        // Levels map to the tracker keys 13→weak, 14→mid and 15→strong; any other level stores
        // null. The level is written onto currentItem only when it is the muscles item.
        currentMuscleLevel = level
        AiEffectTracker.musclesLevel = getMuscleTypeKey(currentMuscleLevel)

        //记录等级到列表
        val item = currentItem
        if (item != null && item.isMusclesType()) {
            item.musclesLevel = currentMuscleLevel
            adapter?.refreshSelectedItem()
        }
    }

    private fun updateReshapeUiData() {
        // The view model rewrites the items for the new reshape state, then the callback
        // re-applies every effect.
        editViewModel.reShapeToggleData(
            reshapeOpen,
            adapter?.getData()
        ) {
            //刷新效果
            applyEffectsToAll()

            // Posted, so it runs after the notifyDataSetChanged below. In reshape mode both
            // control containers are hidden; when reshape closes, currentItem's controls come back
            // and it is selected again.
            recyclerView?.post {
                if (reshapeOpen) {
                    setSeekBarVisibility(showBallBat = false, showSeekBar = false)
                } else {
                    val item = currentItem
                    if (item != null) {
                        //恢复该项目的调节控件
                        updateItemData(item)
                        adapter?.selectItem(item)
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    private fun updateItemData(editBodyItem: EditBodyItem) {
        // The muscles item shows the ball-bat level selector. Every other item shows the seek bar,
        // and showSeekBarFor also sets currentItem.
        if (editBodyItem.functionType == EditBodyItems.musclesType) {
            //这是肌肉按钮
            currentItem = editBodyItem
            setSeekBarVisibility(showBallBat = true, showSeekBar = false)
        } else {
            //选择item之后的相关处理
            showSeekBarFor(editBodyItem)
        }
    }

    private fun onReshapeClick() {
        if (reshapeOpen) {
            exitReshape()
        } else {
            // tipsEnabled is set before the check. checkShowTipsDialog decides whether the
            // confirmation dialog runs first or reshape is entered directly.
            editViewModel.tipsEnabled = true
            editViewModel.checkShowTipsDialog(
                {
                    showReshapeConfirmDialog(
                        ::reshapeContinue,
                        ::reshapeCancel
                    )
                },
                {
                    enterReshape()
                }
            )
        }
    }

    private fun reshapeContinue() {
        enterReshape()
    }

    private fun reshapeCancel() {
    }

    /**
     * The compare touch listener shows originBitmap on press and re-renders the effects on release
     * or cancel. It consumes every event. Android calls a touch listener only while the view is
     * enabled, so setCompareEnable(false) also blocks this preview.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindViews(root: View?) {
        glSurfaceView = root?.findViewById(R.id.beauty_mbcgl_surfaceview)
        musclesTipsView = root?.findViewById(R.id.muscles_tips)
        modelLoading = root?.findViewById(R.id.model_loading)
        musclesLoadingView = root?.findViewById(R.id.muscles_loading_view)
        musclesCloseView = root?.findViewById(R.id.muscles_close)
        musclesLoading = root?.findViewById(R.id.muscles_loading)
        motionLayout = root?.findViewById(R.id.toggle_bg_motion)
        ballBatView = root?.findViewById(R.id.baseball_bat)
        seekBar = root?.findViewById(R.id.sb_body)
        seekBarContainer = root?.findViewById(R.id.seekbar_container)
        ballBatContainer = root?.findViewById(R.id.baseball_bat_container)
        recyclerView = root?.findViewById(R.id.rv_body)
        toggleBgView = root?.findViewById(R.id.toggle_bg)
        compareView = root?.findViewById(R.id.rl_compare)
        compareView?.setOnTouchListener { view, motionEvent ->
            if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                if (view.isVisible) {
                    view.alpha = 0.6f
                    updateEffectValue(true, originBitmap)
                }
            } else if (motionEvent.actionMasked == MotionEvent.ACTION_UP || motionEvent.actionMasked == MotionEvent.ACTION_CANCEL) {
                if (motionEvent.actionMasked == MotionEvent.ACTION_UP) view.performClick()
                if (view.isVisible) {
                    updateEffectValue(true)
                    view.alpha = 1f
                }
            }
            true
        }
        toggleBgView?.setOnClickListener {
            runWhenProcessReady {
                onReshapeClick()
            }
        }

        musclesCloseView?.setOnClickListener {
            musclesCloseClick()
        }

        initBallBat()
        initSeekBarListener()
        openPayPage()
        recyclerView?.addItemDecoration(EditBodyItemDecoration())
    }

    private fun musclesCloseClick() {
        // Cancels the running AI task. The pending level was never committed, so the selector and
        // effects are restored to currentMuscleLevel.
        musclesLoadingView.hideView()
        aigcViewModel.cancel()
        EditAnalytics.reportAiEffectApplyLoading("muscles")
        setLoadingVisible(false)
        rollbackOrder()
        restoreMuscleLevel()
    }

    //恢复到当前的肌肉强度
    private fun restoreMuscleLevel() {
        // The ball bat position comes from a reverse lookup of the level to its key. Re-committing
        // the same level refreshes the tracker key and the muscles item.
        ballBatView?.selectPosition(editViewModel.findKeyByValue(currentMuscleLevel))
        updateEffectEfficient()
        setMuscleLevel(currentMuscleLevel)
    }

    private fun runWhenProcessReady(function: () -> Unit) {
        // Calls made before the engine is ready are dropped, not queued.
        if (processReady) {
            function()
        } else {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("EditBodyFragmentT initProcessSuccess no")
            }
        }
    }

    private fun handlePushedMode() {
        // Runs only once per fragment. The pushed key in viewModel.maskPath is cleared at the end,
        // whatever branch ran, so it is never acted on twice.
        if (effectChecked) {
            return
        }
        effectChecked = true
        val pushedType = viewModel.maskPath
        if (!pushedType.isNullOrEmpty()) {
            // Reshape and ordinary item keys need dataReady. The muscles and tan keys are selected
            // even without data.
            if (pushedType == EditBodyItems.reshapeKey) {
                if (editViewModel.dataReady) {
                    enterReshape()
                }
            } else if (pushedType == EditBodyItems.musclesKey
                || pushedType == EditBodyItems.tanKey
            ) {
                selectItemByKey(pushedType)
            } else if (editViewModel.dataReady) {
                selectItemByKey(pushedType)
            } else {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("EditBodyFragmentT， push error" + "  modeyNoValid")
                }
            }
        }
        viewModel.maskPath = null
    }

    private fun resetItemsEffect() {
        // Clears each item's reshape flag and makes its current slider value its manual value.
        adapter?.getData()?.forEach { item ->
            item.reShapeOpen = false
            item.manualValue = item.currentValue
        }
    }

    private fun showDetecting(isGenerate: Boolean = true) {
        // selectEffectItem passes false to get the detecting text. The muscle-level flow uses the
        // generating text. The AI task widget is also reset.
        musclesTipsView?.text = ResourceUtils.getString(if (isGenerate) R.string.ai_photo_generationing else R.string.gemix_detecting_)
        setLoadingVisible(true)
        aigcViewModel.resetWidget()
    }

    private fun applyEffectsToAll(clearCache: Boolean = false, enableOnly: Boolean = false) {
        //把腹部和臀部的检测数据设置到引擎
        applyBellyAndHipData()
        //刷新效果--把效果设置到引擎里面
        adapter?.getData()?.forEach {
            if (enableOnly && !it.isActiveEnabled()) {
                return@forEach
            }
            applyEffectValue(it)
        }
        //绘制到屏幕
        updateEffectValue(true, clearCache = clearCache)
        //更新效果可用性
        updateEffectEfficient()
    }

    private fun saveOriginalBitmap(originBitmap: Bitmap?) {
        // A null bitmap changes nothing, and inputKey keeps its old value.
        if (originBitmap == null) {
            return
        }
        //使用新的key来保存nativebitmap
        inputKey = UUID.randomUUID().toString()
        val nativeBitmap = NativeBitmap.createBitmap(inputKey, originBitmap)
        //缓存原图
        editViewModel.getNativeBitmaps()[inputKey] = nativeBitmap
        //设置输入图片到引擎
        processManager?.updateInput(nativeBitmap)
    }

    private fun applyBellyAndHipData() {
        // Every item that has slim detection data pushes it to the engine under its
        // dataRequireType.
        adapter?.getData()?.forEach {
            val slimData = editViewModel.getBodySlimData(it.functionType)
            if (slimData != null) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("EditBodyFragmentT applyBellyAndHipData= ${it.functionType}")
                }
                //把数据设置到引擎
                processManager?.addCustomDetectData(it.dataRequireType, slimData.mBC3DBodySlimData)
            }
        }
    }

    private fun updateEffectEfficient() {
        // Compare is enabled when any item is active or a bitmap is cached for the current level.
        // Example: level 14 is cached and no slider was moved, so compare is still enabled.
        val item = adapter?.getData()?.firstOrNull { it.isActiveEnabled() }
        val muscleCache = editViewModel.getCachedBitmap(currentMuscleLevel) != null
        val enable = item != null || muscleCache
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("updateEffectEfficient-> effectItem")
        }
        setCompareEnable(enable)
    }

    private fun setCompareEnable(enable: Boolean) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("setCompareEnable=${enable}")
        }
        if (enable) {
            compareView?.alpha = 1f
            compareView?.isEnabled = true
        } else {
            // The disabled state reuses the 0.6 alpha that the compare view also shows while
            // pressed.
            compareView?.alpha = 0.6f
            compareView?.isEnabled = false
        }
    }

    /*------------------------------MUSCLES---------*/

    private fun initBallBat() {
        // The lambda's result is the connectivity state. When offline it also shows the network
        // dialog.
        ballBatView?.enable = {
            val isNetworkConnected = NetworkStateHolder.isNetworkConnected(BaseApplication.getApplication())
            if (!isNetworkConnected) {
                showNetWrongDialog()
            }
            isNetworkConnected
        }
        // The key is converted to a level by findValueByKey. Levels 13–15 need an AI bitmap;
        // without a cached one the level stays pending until onFinish, and the task runs with
        // shapeType 10. Any other level switches at once.
        ballBatView?.ballBatBack = {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("ballBatBack->it=$it")
            }
            val level = editViewModel.findValueByKey(it)
            //切换不同的级别
            if (currentMuscleLevel != level) {
                val cachedBitmap = editViewModel.getCachedBitmap(level)
                when (level) {
                    13, 14, 15 -> {
                        if (cachedBitmap == null) {
                            //等待aigc返回，记录当前等级
                            pendingMuscleLevel = level
                            //没有aigc的强度缓存，需要重新生成
                            if (AppConfigHelper.isNetworkModeOne()) {
                                Debug.b("EditBodyFragmentT ballBatBack->no cache start aigc")
                            }
                            //重新设置选项，开始aigc
                            setBallBatLevels(level2 = level)
                            // shapeType 10 is what routes the result to the muscles branch of
                            // onFinish.
                            editViewModel.shapeType = 10
                            showDetecting()
                        } else {
                            setMuscleLevel(level)
                            if (AppConfigHelper.isNetworkModeOne()) {
                                Debug.b("EditBodyFragmentT ballBatBack->cache")
                            }
                            //使用缓存的原图作为入参
                            refreshCurrentBitmap()
                        }
                    }

                    else -> {
                        setMuscleLevel(level)
                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.b("EditBodyFragmentT  ballBatBack->use originBitmap")
                        }
                        refreshCurrentBitmap()
                    }
                }
            } else {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("ballBatBack-> same level=${level}")
                }
                // Choosing the already-committed level only refreshes the compare state.
                updateEffectEfficient()
            }
        }
    }

    private fun getMuscleTypeKey(level: Int): String? {
        // Every level outside 13–15 gives null, and that null also clears the tracker's
        // musclesLevel.
        return when (level) {
            13 -> "weak"
            14 -> "mid"
            15 -> "strong"
            else -> null
        }
    }

    private fun setLoadingVisible(show: Boolean) {
        // The loading animation and the overlay are shown and hidden together. isAigcLoading reads
        // the overlay's visibility.
        if (show) {
            musclesLoading?.startLoading()
            musclesLoadingView.showView()
        } else {
            musclesLoading?.stopLoading()
            musclesLoadingView.hideView()
        }
    }

    private fun enterReshape() {
        // The list selection is cleared before the reshape state is shown.
        adapter?.setSelectedItem(null)
        openReshapeUi()
        updateReshapeUiData()
    }

    private fun exitReshape() {
        closeReshapeUi()
        updateReshapeUiData()
    }

    //------------------------------------SEEKBAR-------------------------------

    private fun showSeekBarFor(item: EditBodyItem) {
        // The range is set before the item's value, so the value is placed against this item's
        // bounds rather than the previous item's.
        setSeekBarVisibility(showBallBat = false, showSeekBar = true)
        currentItem = item
        seekBar?.setProgressAndRange(item.defaultBarValue, item.minBarValue, item.maxBarValue)
        seekBar?.setProgress(item.currentValue.toFloat())
    }

    private fun setSeekBarVisibility(showBallBat: Boolean, showSeekBar: Boolean) {
        if (showBallBat) {
            ballBatContainer.showView()
        } else {
            ballBatContainer.hideView()
        }
        if (showSeekBar) {
            seekBarContainer.showView()
        } else {
            seekBarContainer.hideView()
        }
    }

    private fun initSeekBarListener() {
        seekBar?.setOnProgressChangedListener(object : BaseSeekBar.OnProgressChangedListener {
            // Runs when dragging ends. It closes the reshape UI, refreshes item flags and compare
            // state, and asks for the guide tip when the item is active.
            override fun onStopTracking(index: Int, value: Float) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("EditBodyFragmentT getProgressOnActionUp")
                }
                closeReshapeUi()
                // muscles按钮的状态需要更新
                resetItemsEffect()
                //更新按钮状态
                adapter?.refreshSelectedItem()
                // 更新效果状态
                updateEffectEfficient()
                val item = currentItem
                if (item != null && item.isActiveEnabled()) {
                    // 引导语
                    editViewModel.tipsRequired = true
                }
            }

            override fun onProgressChanged(trigger: Boolean, index: Int, value: Float) {
                // 只处理手动触发
                if (!trigger) {
                    return
                }
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("EditBodyFragmentT onProgressChanged")
                }
                val item = currentItem
                if (item != null) {
                    // The seek bar index becomes both the current and the manual value. The effect
                    // is applied and rendered at once, without clearing the cache.
                    item.currentValue = index
                    item.manualValue = index
                    //应用并渲染到屏幕
                    applyEffectValue(item)
                    updateEffectValue()
                }
            }
        })
    }

    fun showNetWrongDialog(function: () -> Unit = {}) {
        // The dialog is built once and reused. Its button runs the function passed on the first
        // call only, and a call while it is showing does nothing.
        if (netErrorDialog?.isShowing == true) {
            return
        }
        if (netErrorDialog == null) {
            netErrorDialog = AppAlertDialog.Builder(requireActivity())
                .setTitleRes(R.string.gemix_network_error_please_connect_to_the_internet_and_try_again_)
                .setPositiveButtonRes(R.string.common_i_know) { _, _ ->
                    function()
                }
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .create()
        }
        netErrorDialog?.show()
    }

    //-----------------------------------DATA-----------------------------------

    private fun initControllers() {
        // The dialog controller is created only while attached to an activity. The list item
        // animator is removed so frequent item refreshes do not animate.
        activity?.let {
            helper = DialogController(it, this, editViewModel)
        }
        EditTipPreferences.showBodyNew = false
        recyclerView?.itemAnimator = null
    }

    private fun loadInputBitmap() {
        val path = viewModel.originPath
        if (path != null) {
            val inputBmp = BitmapFactory.decodeFile(path)
            originBitmap = inputBmp
            // A decode failure shows an error and cancels through super. The override is skipped
            // because the engine never starts, so processReady would stay false.
            if (inputBmp == null) {
                CalleRixTipsHelper.showTip(photoTipsHelper, R.string.common_unkonwn_error_tip)
                super.onClickCancel()
            } else {
                onInputBitmapLoaded(inputBmp)

                //初始化引擎
                initProcessManager()
                activity?.let {
                    // The AI view model starts with the same 10 and 13 pair that setBallBatLevels
                    // uses by default.
                    aigcViewModel.init(it, this, 10, 13, false)
                }
            }
        }
        // The surface is shown after 300 ms, even when there is no path or decoding failed.
        ThreadUtils.postDelayed2(300L) {
            glSurfaceView.showView()
        }
    }

    private fun onInputBitmapLoaded(bitmap: Bitmap) {
    }

    private fun initProcessManager() {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("EditBodyFragmentT initProcessManager->start")
        }
        NativeJNIUtil.sPrintLog = AppConfigHelper.isNetworkModeOne()
        // The engine is created once. Its callback sets the input image, renders, loads detection
        // data and marks the engine ready.
        if (processManager == null) {
            processManager = ProcessManager(
                glSurfaceView,
                "beautyBody/mbccore.plist"
            ) {
                //设置输入图片
                saveOriginalBitmap(originBitmap)
                processManager?.renderToBitmap()
                processManager?.renderToSurface(true, originBitmap)
                editViewModel.updatePartDetectData(processManager)
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("EditBodyFragmentT initProcessManager->end")
                }
                // processReady is set before the main-thread block, so onClickCancel there passes
                // runWhenProcessReady.
                processReady = true

                ThreadUtils.runOnMainThread {
                    glSurfaceView?.glRenderer?.setBackgroundColor(0, 0, 0, 255)
                    viewModel.bodyLoadingState.value = false
                    // When no body is found after detection data is ready, the tip is shown and
                    // the screen is cancelled. Otherwise the list is built again and any pushed
                    // item is handled.
                    if (editViewModel.isNoBodyOrInvalid() && editViewModel.dataReady) {
                        CalleRixTipsHelper.showTip(photoTipsHelper, R.string.gemix_no_body_detected)
                        onClickCancel()
                    } else {
                        renderDataUI("initProcessManager")
                        handlePushedMode()
                    }
                }
            }
        }
    }

    private fun applyEffectValue(it: EditBodyItem?) {
        // Items with effectType 0 are never sent. The ratio is chosen by the sign of the slider
        // value.
        if (it != null && it.effectType != 0) {
            val radio = if (it.currentValue < 0) {
                it.effectNegativeRadio
            } else {
                it.effectPositiveRadio
            }
            //肌肉效果类型
            val arEffectType = it.isMusclesEffect()
            // Muscle effects send twice the slider value, so 20 becomes 40f. Other effects
            // multiply by the ratio first, so -30 with a negative ratio of 0.5 gives -15 before
            // percentToFraction.
            val realValue = if (arEffectType) {
                it.currentValue * 2f
            } else {
                (it.currentValue * radio).percentToFraction()
            }
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b(
                    "EditBodyFragmentT 滑竿= ${it.currentValue} 比例=${radio} 实际=${realValue}" +
                            " 类型=${it.functionType} 效果类型=${it.effectType} arEffectType=${arEffectType}" +
                            " 名称=${ResourceUtils.getString(it.tipsDebug)}"
                )
            }
            //把效果设置到引擎
            processManager?.updateEffectValue(it.effectType, realValue.toFloat())
        }
    }

    private fun updateEffectValue(forRender: Boolean = false, showOriImg: Bitmap? = null, clearCache: Boolean = false) {
        // A non-null showOriImg renders that bitmap instead of the processed result; the compare
        // view uses this.
        val renderResult = processManager?.renderToSurface(forRender, showOriImg)
        // The cache is cleaned only when the caller asked for it and the render reported success.
        // Cleanup is posted so it runs after this call returns.
        if (clearCache && renderResult == true) {
            ThreadUtils.post2 {
                //清理历史缓存
                editViewModel.recycleBitmapsExcept(inputKey)
            }
        }
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("updateEffectValue-> renderResult=${renderResult} forRender=${forRender} showOriImg=${showOriImg}")
        }
    }

    private fun selectEffectItem(item: EditBodyItem?) {
        // A null item is ignored.
        item ?: return
        val functionType = item.functionType
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("EditBodyFragmentT selectArEffectTypeItem->functionType=${functionType}")
        }
        val data = editViewModel.getBodySlimData(functionType)
        selectedItem = item
        // Belly and butt (the muscle effects) need the AI task's detection data: without it, the
        // task is configured and detection starts. onFinish re-selects selectedItem when the data
        // arrives. The other items work on the engine's own detection.
        if (data == null && item.isMusclesEffect()) {
            setupEffectDefaults(functionType)
            showDetecting(false)
        } else {
            // Data that exists but has haveBody false shows the no-body tip. Otherwise the item is
            // scrolled to the centre, selected, its controls are shown and its detection data is
            // pushed.
            if (data == null || data.haveBody) {
                //更新选中项
                adapter?.let {
                    val itemPosition = it.getItemPosition(item)
                    recyclerView?.post { recyclerView.scrollToCenter(itemPosition) }
                }
                adapter?.selectChanged(item)
                updateItemData(item)
                //有缓存，可以直接使用
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("EditBodyFragmentT 有缓存dataRequireType=${item.dataRequireType}")
                }
                if (data != null) processManager?.addCustomDetectData(item.dataRequireType, data.mBC3DBodySlimData)
            } else {
                showNoBodyToast()
            }
        }
    }

    private fun hasAnyEffect(): Boolean {
        // True when any item is active or a muscle level other than 0 is committed.
        val data = adapter?.getData()
        val effectItem = data?.firstOrNull { it.isActiveEnabled() }
        return effectItem != null || hasReshapeValue()
    }

    private fun showNoBodyToast() {
        CalleRixTipsHelper.showTip(photoTipsHelper, R.string.gemix_no_body_detected)
    }

    private fun setupEffectDefaults(functionType: Int) {
        // Function types missing from this map do nothing, and shapeType keeps its old value.
        // shapeType is what onFinish switches on.
        val pair = mapOf(
            EditBodyItems.musclesType to Pair(10, 13),
            EditBodyItems.bellyType to Pair(12, 12),
            EditBodyItems.buttType to Pair(11, 11)
        )[functionType]
        if (pair != null) {
            val (shape1, shape2) = pair
            editViewModel.shapeType = functionType
            aigcViewModel.setFunctionTypes(shape1, shape2)
        }
    }

    fun hasReshapeValue(): Boolean {
        // Only a committed level counts; a pending level still waiting for the AI does not.
        return currentMuscleLevel != 0
    }

    private fun selectItemByKey(key: String) {
        // When no item has a matching pushType, nothing is selected.
        adapter?.getData()?.firstOrNull { it.pushType == key }?.let {
            adapter?.selectItem(it)
        }
    }

    //刷新外推的效果缓存
    private fun refreshEffectCache() {
        // Unlike saveEffectsToCache, this map is cleared first and then refilled. It runs both on
        // apply and on exit.
        AiEffectTracker.getFilterSubfunctions().clear()
        val data = adapter?.getData() ?: return
        for (q in data) {
            if (q.isActiveEnabled() || q.hasMusclesLevel()) {
                AiEffectTracker.getFilterSubfunctions()[q.pushType] = q.currentValue.toString()
            }
        }
    }

    //点击应用时是否有效果
    private var hasEffect: Boolean = false

    override fun onDestroy() {
        // The engine is released before originBitmap is recycled, and the tracker's muscle level
        // is cleared.
        super.onDestroy()
        AiEffectTracker.musclesLevel = null
        processManager?.release()
        BitmapUtil.recycleBitmap(originBitmap)
        originBitmap = null
        aigcViewModel.pauseTask()
        viewModel.release()
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun dismissProgress() {
        // Failure path: shows an error, hides the loading overlay and, for a muscle-level task,
        // returns the selector to the committed level.
        CalleRixTipsHelper.showTip(photoTipsHelper, R.string.common_unkonwn_error_tip)
        setLoadingVisible(false)
        if (editViewModel.shapeType == 10) {
            restoreMuscleLevel()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.adjustStatusBar(view)
    }

    override fun onApplyEdit() {
        // Rendering happens only when the last onClickApply found an effect. When renderToBitmap
        // returns null, nothing is applied.
        if (hasEffect) {
            val bitmap = processManager?.renderToBitmap()
            if (bitmap != null) {
                viewModel.applyBitmap(bitmap)
            }
        }
    }

    override fun onExitEdit() {
        refreshEffectCache()
    }

    /**
     * Adds no offsets or drawing of its own.
     */
    private class EditBodyItemDecoration : RecyclerView.ItemDecoration()
}
