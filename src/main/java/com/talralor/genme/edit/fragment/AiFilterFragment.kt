/*
 * Lets the user apply an AI filter from a horizontal list to one or more chosen photos, then save
 * the result or change the photos. The view model supplies filter beans through two load
 * callbacks. Each one rebuilds the adapter, whose click callback checks the photo count and then
 * either reuses a result cached in AiFilterTaskManager or passes a pay check before applying.
 * Base-fragment callbacks such as onTaskPrepared, onAigcCompleted, onAigcSucceeded and
 * onTaskFailed update the selection, the compare control and a per-filter saved map. In the view
 * model, defaultFilter is the current choice and selectedFilter is the last one that finished,
 * which failures and cancels fall back to.
 */
package com.talralor.genme.edit.fragment

import analytics2.AiFilterAnalytics
import analytics2.EditAnalytics
import analytics4.AiEffectTracker
import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.ext.gson
import com.renvozo.library.anylayer.Align
import com.renvozo.library.anylayer.AnyLayer
import com.renvozo.library.anylayer.DialogLayer
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.task.AiFilterTaskManager
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.AIGCTaskData
import com.talralor.genme.bean.toRemoveEffectBean
import com.talralor.genme.edit.R
import com.talralor.genme.edit.activity.AIGCRecentListActivity
import com.talralor.genme.edit.adapter.AiFilterItemAdapter
import com.talralor.genme.edit.viewmodel.AiFilterViewModel
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.room.entity.AiFilterBean
import com.talralor.genme.routingcenter.ModuleAlbumApi
import com.talralor.genme.routingcenter.ModuleAppApi
import com.talralor.genme.subscribe.IPayBean
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.subscribe.model.VipPermissionFreeTryUseModel
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.MainHandlerUtils
import com.talralor.genme.utils.StatusBarUtil
import com.talralor.genme.utils.gone
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.setMargins
import com.talralor.genme.utils.onClick
import com.talralor.genme.utils.ReviewUtils
import com.talralor.genme.utils.scrollToCenter
import analytics4.AnalyticsWrapper
import com.talralor.genme.utils.show
import com.talralor.genme.utils.network.NetworkStateHolder
import com.talralor.genme.widget.recyclerView.layoutManager.FixedLinearLayoutManager
import app.dialog.AppAlertDialog
import app.json.GsonProvider
import lotus.RoutingCenter
import app.prefs.AppConfigStore
import app.res.ResourceUtils
import app.toast.ToastHelper

/**
 * Screen logic sits on top of AIGCBaseEffectFragment, which calls the overrides below and owns
 * taskViewModel, imagePaths and the pay check used here.
 */
class AiFilterFragment : AIGCBaseEffectFragment() {

    override fun getTrackPage(): String {
        return "EditEnhanceFragment"
    }

    /**
     * The four pay getters return fixed numbers that are read only by the base fragment's payment
     * flow.
     */
    override fun getPayPosition(): Int {
        return 4
    }

    override fun getPayId(): Int {
        return 11
    }

    override fun getPayMode(): Int {
        return 1
    }

    override fun getPayEntry(): Int {
        return 2
    }

    companion object {
        /**
         * The bundle is stored as-is as the fragment arguments, and it may be null.
         */
        fun newInstance(bundle: Bundle?): AiFilterFragment {
            val fragment = AiFilterFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to the host activity, so its fields (defaultFilter, selectedFilter, sourceName,
     * enabled) outlive this fragment's view.
     */
    private val viewModel: AiFilterViewModel by activityViewModels()

    private var saveLayout: View? = null
    private var closeView: View? = null
    private var changeAlbumView: View? = null
    private var compareView: View? = null

    private var playerContainer: FrameLayout? = null
    private var originImageView: AppCompatImageView? = null
    private var firstReplaceImageView: AppCompatImageView? = null

    private var recyclerView: RecyclerView? = null
    private var filterAdapter: AiFilterItemAdapter? = null
    private var layoutManager: FixedLinearLayoutManager? = null

    /**
     * Maps a filter id to whether its current result was saved. A missing key counts as unsaved in
     * isSaved, and the map is cleared when the photo list changes and on destroy.
     */
    private var savedStates: MutableMap<String, Boolean> = mutableMapOf()
    /**
     * Number of imported photos, compared in the item click handler against the number of photos a
     * filter needs; it falls back to 1 when no list is known.
     */
    private var photoCount: Int = 1
    /**
     * Stays false until the delayed first exposure report in loadData, so scroll-idle events
     * before that report nothing.
     */
    private var scrollReady = false

    /**
     * Order matters: views must be bound before the recycler is configured, and setupDefaultTag
     * calls loadData, which needs the layout manager set up just before it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ai_filter, container, false)
        bindViews(view)
        setupRecyclerView()
        setupDefaultTag()
        initObserve()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.fitStatusBar(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindViews(view: View) {
        playerContainer = view.findViewById(R.id.fl_player_container)
        // When a stored task is being restored, the player stays hidden until the compare control
        // or the restored result (onRenderOnce) shows it.
        if (hasSourceText()) {
            playerContainer?.gone()
        }
        originImageView = view.findViewById(R.id.im_origin_view)
        firstReplaceImageView = view.findViewById(R.id.img_first_replace_view)

        recyclerView = view.findViewById(R.id.rv_filter)

        changeAlbumView = view.findViewById(R.id.change_album)
        // Uses the current filter's photo requirement, or the first list item's if there is no
        // current filter; with an empty list the tap does nothing, and a null number means 1.
        changeAlbumView?.onClick {
            val ai = viewModel.defaultFilter
            if (ai == null) {
                filterAdapter?.data?.getOrNull(0)?.let {
                    changeAlbum(it.number?.toInt() ?: 1)
                }
            } else {
                changeAlbum(viewModel.defaultFilter?.number?.toInt() ?: 1)
            }
        }

        saveLayout = view.findViewById(R.id.ll_save)
        closeView = view.findViewById(R.id.close)

        saveLayout?.onClick {
            saveEffect()
        }

        closeView?.onClick {
            // When unsaved, a dialog offers save-and-exit (saveEffect(true), which finishes the
            // activity from onAigcSucceeded) or exit without saving.
            if (!isSaved()) {
                activity?.let {
                    AppAlertDialog.Builder(it)
                        .setTitleRes(R.string.gemix_are_you_sure_to_exit_)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButtonRes(R.string.gemix_save_and_exit) { _, _ ->
                            saveEffect(true)
                        }
                        .setNegativeButtonRes(R.string.gemix_exit) { _, _ ->
                            finishAndClose()
                        }
                        .setSkipColors(true)
                        .create()
                        .show()
                }
            } else {
                finishAndClose()
            }
        }

        compareView = view.findViewById(R.id.rl_compare)
        // Holding the compare button shows the original image instead of the player
        compareView?.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                // Every action returns true so the view keeps receiving the whole gesture; the
                // press dims the control to 0.6 alpha.
                MotionEvent.ACTION_DOWN -> {
                    if (v.isVisible) {
                        v.alpha = 0.6f
                        setOriginVisible(true)
                    }
                    true
                }
                MotionEvent.ACTION_UP -> {
                    // performClick keeps the touch override reporting clicks for accessibility;
                    // CANCEL restores the view without counting as a click.
                    v.performClick()
                    if (v.isVisible) {
                        v.alpha = 1f
                        setOriginVisible(false)
                    }
                    true
                }
                MotionEvent.ACTION_CANCEL -> {
                    if (v.isVisible) {
                        v.alpha = 1f
                        setOriginVisible(false)
                    }
                    true
                }
                else -> true
            }
        }
    }

    /**
     * With no current filter this counts as saved. Otherwise only an explicit true in savedStates
     * counts, e.g. id "a" with an empty map gives false.
     */
    fun isSaved(): Boolean {
        val id = viewModel.defaultFilter?.id
        if (id != null && (savedStates[id] == null || savedStates[id] == false)) { // 未保存
            return false
        }
        return true
    }

    private fun setOriginVisible(isVisible: Boolean) {
        if (isVisible) {
            originImageView?.show()
            playerContainer?.gone()
        } else {
            playerContainer?.show()
            originImageView?.hide()
        }
    }

    /**
     * Shows the first selected path in a placeholder image until onRenderOnce hides it. An empty
     * path list sets photoCount to 0, and a null list sets it to 1. Batch mode is enabled when a
     * stored task is being restored.
     */
    private fun setupDefaultTag() {
        imagePaths = viewModel.selectedIds
        imagePaths?.getOrNull(0)?.let { path ->
            firstReplaceImageView?.let { view ->
                GlideExt.getRequestManager(context)?.load(path)?.into(view)
            }
        }
        photoCount = imagePaths?.size ?: 1
        setBatchModeValue(hasSourceText())
        initAiEffect(imagePaths, originImageView)
        loadData()
    }

    private fun initObserve() {
        // Back is ignored while the AIGC loading state is active; otherwise it acts like the close
        // button, so the unsaved prompt still applies.
        viewModel.backPress = {
            if (!isAigcLoading()) {
                closeView?.performClick()
            }
        }
        viewModel.refreshLiveData.observe(viewLifecycleOwner) {
            loadData()
        }
        // Makes the adapter item whose id matches the emitted id the current filter; with no match
        // defaultFilter is unchanged, and with duplicate ids the last one wins.
        viewModel.titleLiveData.observe(viewLifecycleOwner) { id ->
            filterAdapter?.data?.forEach { bean ->
                if (bean.id == id) {
                    viewModel.defaultFilter = bean
                }
            }
        }
        // A new photo list arrives: if there is no current filter, the first list item becomes the
        // default.
        viewModel.tagsLiveData.observe(viewLifecycleOwner) { list ->
            photoCount = list?.size ?: 1
            if (viewModel.defaultFilter == null) {
                filterAdapter?.data?.getOrNull(0)?.let {
                    viewModel.defaultFilter = it
                }
            }
            val bean = viewModel.defaultFilter
            // Everything tied to the old photos is reset before the new paths are stored: task
            // manager, saved flags (so every filter now counts as unsaved), the last finished
            // filter and the compare control.
            AiFilterTaskManager.release()
            savedWithoutBean = false
            savedStates.clear()
            imagePaths = list
            viewModel.selectedFilter = null
            compareView?.hide()
            filterAdapter?.setSelectedItem(bean, true)
            viewModel.launchOnMain {
                initAiEffect(list, originImageView)
            }
        }
        taskViewModel.freeTryEvent.observe(viewLifecycleOwner) {
            recordFreeTry()
        }
    }

    /**
     * Runs once the first render is done, hides the placeholder and, when sourceName holds a
     * stored task JSON, restores that task's filter and result.
     */
    override fun onRenderOnce() {
        firstReplaceImageView?.hide()
        try {
            if (hasSourceText()) {
                val pair = parseTaskPair(viewModel.sourceName)
                if (pair != null) {
                    val data = pair.first
                    val extraData = pair.second
                    val effectPath = data?.firstEffectFilePath()
                    // A task without a first media path cannot be restored; sourceName is cleared
                    // here because the return skips the later clear.
                    val imgPath = data?.mediaInfoList?.getOrNull(0)?.path ?: run {
                        viewModel.sourceName = null
                        setOriginVisible(false)
                        return
                    }
                    viewModel.launchOnMain {
                        // Parse failures of the filter JSON are caught by runCatching, and the
                        // player is shown without a restored selection.
                        val filterBean = runCatching { parseFilterBean(extraData) }.getOrNull() ?: run {
                            setOriginVisible(false)
                            return@launchOnMain
                        }
                        // the stored result is the filter's cached one, which its selection below shows
                        effectPath?.toRemoveEffectBean()?.let { AiFilterTaskManager.addResultCache(filterBean.id, it) }
                        viewModel.defaultFilter = filterBean
                        viewModel.selectedFilter = filterBean
                        filterAdapter?.handleItemClick(filterBean, false, true)
                        setOriginVisible(false) // the restored result shows in the player
                    }
                }
                // Cleared right after the launch so the restore is tried only once, even when
                // parsing gave no pair; the coroutine only uses the local values captured above.
                viewModel.sourceName = null
            }
        } catch (e: Throwable) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.e("AiFilterFragment", e)
            }
        }
    }

    /**
     * Item animations are turned off, and exposure is reported each time a scroll settles, once
     * scrollReady is set.
     */
    private fun setupRecyclerView() {
        layoutManager = FixedLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.itemAnimator = null
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!scrollReady) {
                    return
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshVisibleItems()
                }
            }
        })
        recyclerView?.addItemDecoration(FilterItemDecoration())
    }

    /**
     * The effective-data callback picks the first filter, or the one whose id equals currentTitle,
     * and builds the list in the current batch mode. It reports exposure after one second and then
     * refreshes from the server when online. The virtual-data callback builds the list in batch
     * mode, so no item is auto-selected, and it requires a network connection before refreshing.
     */
    private fun loadData() {
        viewModel.loadDataFromDB(
            effectiveData = { result ->
                viewModel.defaultFilter = result.getOrNull(0)
                result.find { it.id == viewModel.currentTitle }?.let {
                    viewModel.defaultFilter = it
                }
                setupFilterList(result, isBatchMode)
                recyclerView?.postDelayed({
                    refreshVisibleItems()
                    scrollReady = true
                }, 1000)
                if (NetworkStateHolder.isConnected) {
                    viewModel.updateFilterDataFromServer()
                }
            },
            virtualData = { result ->
                setupFilterList(result, true)
                checkNetworkThen {
                    viewModel.updateFilterDataFromServer()
                }
            }
        )
    }

    /**
     * A new adapter is built on every load. Its three callbacks handle item taps, redo and scroll
     * requests.
     */
    private fun setupFilterList(result: List<AiFilterBean>, isBatch: Boolean) {

        filterAdapter = AiFilterItemAdapter(
            { bean, position, isRetry, isInit ->
                if (photoCount < (bean?.number?.toInt() ?: 1)) {
                    activity?.let {
                        AppAlertDialog.Builder(it)
                            .setTitleRes(R.string.gemix_this_style_requires_importing_2_photos_select_and_try_now_)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButtonRes(R.string.gemix_select_photos) { _, _ ->
                                viewModel.defaultFilter = bean
                                viewModel.enabled = true
                                pickPhotos(bean?.number?.toInt() ?: 1)
                            }
                            .setNegativeButtonRes(R.string.gemix_not_now) { _, _ ->
                               refreshSelectedItem()
                            }
                            .setSkipColors(true)
                            .create()
                            .show()
                    }
                    return@AiFilterItemAdapter
                }
                // From here the filter fits, so photoCount takes its required number and the bean
                // becomes current.
                bean?.number?.let {
                    photoCount = it.toInt()
                }
                viewModel.defaultFilter = bean
                bean?.let { filterBean ->

                    val cachedResult = AiFilterTaskManager.getCachedResult(filterBean.id)
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("AiFilterFragment hasCache=$cachedResult ")
                    }
                    // Without a cached result a new run goes through the pay check, except on the
                    // initial selection. A cached result is applied without paying, posted so the
                    // selection finishes first.
                    if (cachedResult == null) {
                        if (isInit.not()) {
                            showSubscribeWindow {
                                applyAiFilterBean(filterBean)
                            }
                        }
                    } else {
                        applyCurrentBeanAsync()
                    }
                    // Centering is delayed 100 ms so it runs after the tap's own layout pass.
                    recyclerView?.postDelayed({
                        recyclerView.scrollToCenter(position)
                    }, 100)
                    if (isInit.not()) {
                        AiFilterAnalytics.trackAiFiltersClick(filterBean)
                    }
                }
            },
            {
                redoEffect()
            },
            { currentPosition ->
                scrollListTo(currentPosition)
            }
        ).also {
            filterAdapter = it
        }
        recyclerView?.adapter = filterAdapter

        filterAdapter?.setList(result)
        // Outside batch mode the default filter is selected as soon as the list is set.
        if (isBatch.not()) {
            filterAdapter?.handleItemClick(viewModel.defaultFilter, false)
        }
        VipPermissionFreeTryUseModel.fetchPermissionData(result)
    }

    /**
     * Does nothing without a current filter. After the pay check, it hands the filter and the
     * current image paths to the task view model.
     */
    private fun redoEffect() {
        val ai = viewModel.defaultFilter ?: return
        AiFilterAnalytics.trackAiFilterRedoClick(ai.id)
        showSubscribeWindow {
            taskViewModel.setAiFilterBean(ai, imagePaths)
            taskViewModel.updateFilterAndReport(ai)
        }
    }

    /**
     * The filter is read when the post runs, not when it is queued, so a later change of
     * defaultFilter wins.
     */
    private fun applyCurrentBeanAsync() {
        MainHandlerUtils.post {
            applyAiFilterBean(viewModel.defaultFilter)
        }
    }

    /**
     * Rolls the current filter back to the last one that finished (possibly null) and restores its
     * photo count and highlight.
     */
    private fun refreshSelectedItem() {
        viewModel.defaultFilter = viewModel.selectedFilter
        viewModel.defaultFilter?.let {
            it.number?.let { number ->
                photoCount = number.toInt()
            }
        }
        filterAdapter?.handleItemClick(viewModel.defaultFilter, false, true)
    }

    private fun showSubscribeWindow(block: () -> Unit) {
        // Clears the order id first so that recordFreeTry only sees an id set during this payment
        // flow. Success, and a flow that needs no payment, run the block.
        VipPermissionFreeTryUseModel.orderId = null
        checkPay(
            afterPay = { block() },
            forceChargeOrProduct = { block() }
        )
    }

    /**
     * Rolls back a free try only when the task view model holds a filter and the current pay flow
     * set an order id; this runs on freeTryEvent and on task failure.
     */
    private fun recordFreeTry() {
        val id = taskViewModel.getAiFilterBean()?.id
        id?.let {
            val orderId = VipPermissionFreeTryUseModel.orderId
            if (orderId != null) {
                VipPermissionFreeTryUseModel.rollback(it, orderId)
            }
        }
    }

    /**
     * A newly prepared result for the current filter is unsaved again, so close and change-photo
     * prompt once more.
     */
    private fun clearSavedState() {
        viewModel.defaultFilter?.id?.let {
            savedStates[it] = false
        }
    }

    override fun onPause() {
        super.onPause()
        AnalyticsWrapper.trackPageEnd("ai_filters_page")
    }

    override fun onResume() {
        super.onResume()
        AnalyticsWrapper.trackPageStart("ai_filters_page")
        // Set only when the user left for the picker from the photo-count prompt. It is cleared
        // before reselecting, so the reselection happens once per return.
        if (viewModel.enabled) {
            viewModel.enabled = false
            refreshSelectedItem()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        savedStates.clear()
        VipDataModel.clearPayBeanList(6)
    }

    private fun openGallery() {
        val moduleAppApi = RoutingCenter.resolve(ModuleAppApi::class.java)
        moduleAppApi.startGalleryActivity(activity, 15)
    }

    private fun openGalleryAsync() {
        MainHandlerUtils.post {
            openGallery()
        }
    }

    /**
     * One photo opens the gallery on a posted call. More photos open the album with min and max
     * both set to the number, e.g. 2 requires exactly 2.
     */
    private fun pickPhotos(number: Int) {
        if (number == 1) {
            openGalleryAsync()
            return
        }
        activity?.let {
            val startBundle = Bundle().apply {
                putInt("COMMON_PARAM_BTN_RES_ID", R.string.callerix_select)
                putString("COMMON_PARAM_TIP_STRING", ResourceUtils.getString(R.string.gemix_import_2_photos))
            }
            RoutingCenter.resolve(ModuleAlbumApi::class.java)
                .goAlbum(it, 3, false, startBundle, null, false, false, maxSelectedNum = number, minSelectedNum = number)
        }
    }

    /**
     * Saved work goes straight to the picker. Otherwise a dialog offers save-then-pick (pick runs
     * from the save callback, posted or not depending on a config flag) or pick without saving.
     */
    private fun changeAlbum(number: Int) {
        AiFilterAnalytics.trackAlbumEntryClick()
        if (isSaved()) {
            pickPhotos(number)
        } else {
            AiFilterAnalytics.trackAiFilterChangePhotoExpose(currentFilterId())
            val act = activity ?: return
            AppAlertDialog.Builder(act)
                .setTitleRes(R.string.gemix_the_photo_hasn_t_been_saved_yet_)
                .setCanceledOnTouchOutside(false)
                .setPositiveButtonRes(R.string.gemix_save_and_continue) { _, _ ->
                    AiFilterAnalytics.trackAiFilterChangePhotoClick(currentFilterId(), "save_and_change_photo")
                    if (AppConfigHelper.isHotfixEnabled()) {
                        saveEffect(false) {
                            pickPhotos(number)
                        }
                    } else {
                        saveEffect(false) {
                            MainHandlerUtils.post {
                                pickPhotos(number)
                            }
                        }
                    }
                }
                .setNegativeButtonRes(R.string.gemix_change_without_saving) { _, _ ->
                    AiFilterAnalytics.trackAiFilterChangePhotoClick(currentFilterId(), "change_without_save")
                    pickPhotos(number)
                }
                .setSkipColors(true)
                .create()
                .show()
        }
    }

    // Runs the block when online, otherwise offers a retry or leaves the page
    private fun checkNetworkThen(block: () -> Unit) {
        if (!NetworkStateHolder.isConnected) {
            activity?.let { act ->
                AppAlertDialog.Builder(act)
                    .setTitle(ResourceUtils.getString(R.string.gemix_network_error_please_connect_to_the_internet_and_try_again_))
                    .setPositiveButtonRes(R.string.ai_photo_retry) { _, _ ->
                        MainHandlerUtils.post {
                            // Retry posts a fresh check, which may show this dialog again. Cancel
                            // finishes the activity, and the dialog itself cannot be dismissed.
                            checkNetworkThen(block)
                        }
                    }
                    .setNegativeButtonRes(R.string.ai_photo_cancel) { _, _ ->
                        act.finish()
                    }
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setSkipColors(true)
                    .create()
                    .show()
            }
            return
        }
        block()
    }

    private fun currentFilterId(): String? {
        return viewModel.defaultFilter?.id
    }

    /**
     * A new result was prepared: it is marked unsaved and highlighted, success is reported, and
     * the tips popup shows only on the first time ever through a stored flag.
     */
    override fun onTaskPrepared() {
        clearSavedState()
        filterAdapter?.setSelectedItem(viewModel.defaultFilter)
        AiEffectTracker.reportApplySuccess(
            function = "ai_filter",
            materialId = viewModel.defaultFilter?.id,
        )
        if (AppConfigStore.firstAiFilterEffect) {
            AppConfigStore.firstAiFilterEffect = false
            showTipsPopup()
        }
    }

    /**
     * Anchors a popup above the list, shifted to the selected item's left edge; the offset is 0
     * when that item has no view on screen.
     */
    private fun showTipsPopup() {
        var offsetX = 0
        val pos = filterAdapter?.let { adapter -> adapter.getItemPosition(adapter.selectedItem) } ?: 0
        layoutManager?.let { manager ->
            offsetX = manager.findViewByPosition(pos)?.left ?: 0
        }
        recyclerView?.let {
            val layer = AnyLayer.popup(it)
            layer.align(Align.Direction.VERTICAL, Align.Horizontal.ALIGN_LEFT, Align.Vertical.ABOVE, true)
                .offsetX(offsetX)
            layer.contentView(R.layout.ai_filter_tips)
                .cancelableOnTouchOutside(true)
                .outsideInterceptTouch(true)
                .animStyle(DialogLayer.AnimStyle.ALPHA)
                .onClickToDismiss(null)
                .backgroundDim(false)
                .onInitialize { _ ->
                    val view: View? = layer.getView(R.id.anchor_view)
                    // Waits 10 ms so the anchor view has a window position. The arrow margin is
                    // the item offset minus the anchor x plus 25 dp when positive, e.g. 300 - 40 =
                    // 260 plus 25 dp, and otherwise 25 dp.
                    MainHandlerUtils.postDelayed(10L) {
                        val loc = IntArray(2)
                        view?.getLocationInWindow(loc)
                        var deltaX = offsetX - loc[0]
                        val extraDp = DimenUtils.dpToPx(25)
                        if (deltaX > 0) {
                            deltaX += extraDp
                        } else {
                            deltaX = extraDp
                        }
                        view?.setMargins(deltaX)
                        view?.show()
                    }
                }
                .show()
        }
    }

    /**
     * Delegates to the task view model. With isExit true, onAigcSucceeded closes the activity, and
     * saveBack is passed through for the change-photo flow.
     */
    fun saveEffect(isExit: Boolean = false, saveBack: () -> Unit = {}) {
        taskViewModel.save(isExit, saveBack)
    }

    fun allowShowBeanList(): Boolean {
        return false
    }

    /**
     * Cancels the running task but returns false, so the back press is not consumed here.
     */
    fun onBackPressed(): Boolean {
        taskViewModel.cancelTask()
        return false
    }

    /**
     * The compare control shows only for filters needing other than 2 photos whose dimension is 1.
     * The finished filter becomes the rollback target for refreshSelectedItem.
     */
    override fun onAigcCompleted() {
        if (viewModel.defaultFilter?.number?.toInt() == 2) {
            compareView?.hide()
        } else {
            if (viewModel.defaultFilter?.dimension?.toInt() == 1) {
                compareView?.show()
            } else {
                compareView?.hide()
            }
        }
        viewModel.selectedFilter = viewModel.defaultFilter
    }

    /**
     * Retries go through the same pay check as a new run.
     */
    override fun requestRetry(start: () -> Unit) {
        showSubscribeWindow {
            start()
        }
    }

    override fun onChangeRequested() {
        pickPhotos(viewModel.defaultFilter?.number?.toInt() ?: 1)
    }

    override fun onRetryPrepared() {
        applyAiFilterBean(viewModel.defaultFilter)
    }

    /**
     * Set when a save succeeds with no current filter, and reset when the photo list changes.
     */
    private var savedWithoutBean = false

    /**
     * Marks the current filter as saved, so isSaved is true until its next prepared result. Exit
     * waits 50 ms after the toast.
     */
    override fun onAigcSucceeded(isExit: Boolean) {
        ToastHelper.newError().setResId(R.string.gemix_saved).show()
        if (viewModel.defaultFilter == null) {
            savedWithoutBean = true
        }
        activity?.let { ReviewUtils.requestReview(it) }
        AiFilterAnalytics.trackAiFiltersPhotoSave(viewModel.defaultFilter?.id)
        viewModel.defaultFilter?.id?.let {
            savedStates[it] = true
        }
        if (isExit) {
            MainHandlerUtils.postDelayed(50L) {
                finishAndClose()
            }
        }
    }

    override fun onAigcFailed(isRetry: Boolean) {
        super.onAigcFailed(isRetry)
    }

    /**
     * The current filter is the item offered for payment, or null when none is selected.
     */
    override fun getPayBean(isToActivity: Boolean): IPayBean? {
        val bean = viewModel.defaultFilter
        return bean
    }

    override fun onTaskCancelled() {
        refreshSelectedItem()
    }

    /**
     * A failed run rolls back any free try taken for it, restores the last finished filter and
     * reports the failure.
     */
    override fun onTaskFailed() {
        recordFreeTry()
        refreshSelectedItem()
        reportEffect()
    }

    fun finishAndClose() {
        activity?.finish()
    }

    fun hasSourceText(): Boolean {
        return viewModel.sourceName.isNullOrEmpty().not()
    }

    /**
     * A null json gives null. Otherwise the custom data comes from the bean's cached object, or it
     * is parsed from customData and cached back on the bean; a bad customData gives a null second
     * value. Malformed outer JSON throws, which onRenderOnce catches.
     */
    fun parseTaskPair(json: String?): kotlin.Pair<AIGCTaskBean?, AIGCTaskData?>? {
        val data = json ?: return null
        val bean = GsonProvider.getGson().fromJson(data, AIGCTaskBean::class.java)
        var taskData = bean?.mCustomDataObj as? AIGCTaskData
        if (bean != null && taskData == null) {
            taskData = bean.customData?.let {
                try {
                    gson.fromJson<AIGCTaskData>(it, object : TypeToken<AIGCTaskData>() {}.type)
                } catch (e: Exception) {
                    null
                }
            }
            bean.mCustomDataObj = taskData
        }
        return bean to taskData

    }

    /**
     * The caller wraps this in runCatching, so a missing or malformed extraData leads to showing
     * the player instead.
     */
    fun parseFilterBean(extraData: AIGCTaskData?): AiFilterBean {
        return GsonProvider.getGson().fromJson(extraData?.extraData, AiFilterBean::class.java)
    }

    /**
     * Restores the selection and reports without sending before closing this screen and opening
     * the recent task list.
     */
    override fun dismissAigcLoading() {
        super.dismissAigcLoading()
        refreshSelectedItem()
        reportEffect(shouldReport = false)
        activity?.finish()
        AIGCRecentListActivity.start(activity)
    }

    override fun getCompareContainer(): FrameLayout? {
        return playerContainer
    }


    /**
     * Reports for the filter held by the task view model, which may differ from the one currently
     * highlighted.
     */
    fun reportEffect(effectType: String = AiFilterAnalytics.filterSource, shouldReport: Boolean = true) {
        EditAnalytics.reportAiEffectApplyLoading(
            effectType,
            taskViewModel.getAiFilterBean()?.id,
            shouldReport
        )
    }

    override fun createRepairCompareEdit(oldClip: MTSingleMediaClip, newClip: MTSingleMediaClip) {
        super.createRepairCompareEdit(oldClip, newClip)
        compareEdit?.setTouchEnabled(true, false)
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    /**
     * Only fully visible items count. NO_POSITION means none, and out-of-range indices are
     * skipped, e.g. positions 2..5 with 4 items report items 2 and 3.
     */
    fun refreshVisibleItems() {
        val manager = layoutManager ?: return
        val start = manager.findFirstCompletelyVisibleItemPosition()
        val end = manager.findLastCompletelyVisibleItemPosition()
        if (start == RecyclerView.NO_POSITION || end == RecyclerView.NO_POSITION) {
            return
        }
        val adapterList = filterAdapter?.data ?: return
        val exposureList = mutableListOf<AiFilterBean>()
        for (i in start..end) {
            if (i in adapterList.indices) {
                exposureList.add(adapterList[i])
            }
        }
        AiFilterAnalytics.trackAiFiltersExposure(exposureList)
    }

    /**
     * The 100 ms delay lets pending layout settle before the smooth scroll.
     */
    private fun scrollListTo(currentPosition: Int) {
        recyclerView?.postDelayed({
            scrollListNow(currentPosition)
        }, 100)
    }

    private fun scrollListNow(currentPosition: Int) {
        recyclerView?.smoothScrollToPosition(currentPosition)
    }

    /**
     * 4 dp on each side gives 8 dp between neighbouring items.
     */
    private class FilterItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.set(DimenUtils.dpToPx(4), 0, DimenUtils.dpToPx(4), 0)
        }
    }
}
