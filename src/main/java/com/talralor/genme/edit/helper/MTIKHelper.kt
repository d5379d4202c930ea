/*
 * Drives image editing through two image-kit managers: a main one bound to the display view, which
 * holds the layer, background, beauty, enhance and style filters, and an off-screen one without a
 * view that renders style previews into bitmaps. setupViews configures both managers and should
 * run before the other calls. setSourceBitmap supplies the image and the face result that hasFace,
 * hasValidEye and hasTeethDetected read. Layer edits keep the layers list in step with the main
 * filter chain by filter uuid, chain events refresh the pre-action overlay, and two volatile flags
 * drop overlapping render requests until a render callback clears them.
 */
package com.talralor.genme.edit.helper

import app.edit.item.AdjustItem
import android.content.Context
import android.graphics.Bitmap
import bitmap.BitmapUtils
import com.renvozo.core.types.NativeBitmap
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.renvozo.mtimagekit.FilterChain
import com.renvozo.mtimagekit.MTIKManager
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager
import com.renvozo.mtimagekit.ai.MTIKFaceResult
import com.renvozo.mtimagekit.cplusplusbase.Size
import com.renvozo.mtimagekit.filters.MTIKFilter
import com.renvozo.mtimagekit.filters.specialFilters.enhanceFilter.MTIKEnhanceFilter
import com.renvozo.mtimagekit.filters.specialFilters.eyeFilter.MTIKEyeFilter
import com.renvozo.mtimagekit.filters.specialFilters.magicPenFilter.MTIKMagicPenFilter
import com.renvozo.mtimagekit.filters.specialFilters.realtimeFilter.MTIKRealtimeFilter
import com.renvozo.mtimagekit.filters.specialFilters.rteEffect.MTIKRteEffectFilter
import com.renvozo.mtimagekit.filters.specialFilters.teethFilter.MTIKTeethFilter
import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import com.renvozo.mtimagekit.param.MTIKCapabilityType
import com.renvozo.mtimagekit.param.MTIKEnhanceParams
import com.renvozo.mtimagekit.param.MTIKEventType
import com.renvozo.mtimagekit.param.MTIKFilterLayerType
import com.renvozo.mtimagekit.param.MTIKManagerMode
import com.renvozo.mtimagekit.param.MTIKOutTouchType
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo
import com.renvozo.mtimagekit.param.MTIKStickerStretchType
import com.renvozo.mtimagekit.param.MTIKViewCapabilityType
import com.renvozo.mtimagekit.util.MTIKInterpolatorModel
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.R
import com.talralor.genme.edit.effect.EffectLayerParser
import com.talralor.genme.edit.effect.GroupLayerProcessor
import com.talralor.genme.edit.effect.copyStatusTo
import com.talralor.genme.edit.effect.data.DetectInfo
import com.talralor.genme.edit.effect.data.EffectLayer
import com.talralor.genme.edit.effect.data.GroupLayerInfo
import com.talralor.genme.edit.effect.data.LayerRectF
import com.talralor.genme.edit.effect.data.LayerTypeEnum
import com.talralor.genme.edit.widget.cutout.FilterEventType
import com.talralor.genme.edit.widget.cutout.FilterLayerHelper
import com.talralor.genme.edit.widget.cutout.PreActionView
import com.talralor.genme.edit.widget.cutout.toFilterEventType
import com.talralor.genme.room.entity.BackgroundBean
import com.talralor.genme.room.entity.FilterBean
import com.talralor.genme.utils.NativeBitmapUtils
import com.talralor.genme.utils.postToMainThread
import analytics2.applyEnhanceAdjustments
import listener.DisplayViewListener
import listener.MTIKEventListener
import app.res.ResourceUtils

/**
 * Receives chain events through onEventDispatched and display view swaps through
 * onDisplayViewUpdated, and is registered as the main manager's result listener in setupViews.
 */
class MTIKHelper(private val mainContext: EditHostCallback)
    : MTIKEventListener, DisplayViewListener {

    companion object {
        private const val TAG = "MTIKHelper"
        /**
         * Beauty configuration loaded into the beauty filter when ensureRteEffectFilter first
         * creates it.
         */
        private const val BEAUTY_CONFIG_PATH = "beauty/configuration_beauty_filter.plist"
    }

    /**
     * Overlay that shows the selected layer's controls; while it is null, onEventDispatched
     * ignores every event.
     */
    private var preActionView: PreActionView? = null
    private var displayView: MTIKDisplayView? = null

    // 美颜
    private var rteEffectFilter: MTIKRteEffectFilter? = null

    // 画质调整
    private var enhanceFilter: MTIKEnhanceFilter? = null
    /**
     * Created together with enhanceFilter and cleared with it, so each new enhance filter starts
     * from fresh params.
     */
    private var enhanceParams: MTIKEnhanceParams? = null

    // 样式
    private var realtimeFilter: MTIKRealtimeFilter? = null

    // 处理样式
    private var offScreenRealtimeFilter: MTIKRealtimeFilter? = null

    private var sourceBitmap: NativeBitmap? = null
    private var sourceImage: Bitmap? = null
    private var faceResult: MTIKFaceResult? = null
    /**
     * Stays 0 until detectFace finds a face, and keeps its last value when a later detection finds
     * none.
     */
    private var gender: Int = 0 // 性别
    /**
     * Only the first entry is read, for layer placement and background sizes.
     */
    private var detectInfos: List<DetectInfo>? = null

    /**
     * Set to the BG layer of the last parsed template and reused as the current background by
     * applyBackgroundLayer.
     */
    private var bgLayer: EffectLayer? = null // 传入的背景层
    /**
     * Set by adjustments, beauty, style filter and reset, and cleared inside their manager.render
     * callbacks, which can run off the calling thread, hence the volatile.
     */
    @Volatile
    private var rendering: Boolean = false

    /**
     * Cleared only in the requestResultBitmap callback, so while one off-screen render is pending,
     * further applyOffScreenFilter calls return at once.
     */
    @Volatile
    private var offScreenRendering: Boolean = false

    /**
     * Resolved once on first use; if the host activity is null at that moment, the application
     * context is kept for the rest of this helper's life.
     */
    private val contextLazy = lazy<Context> { mainContext.getHostActivity() ?: BaseApplication.getApplication() }
    private val context: Context
        get() = contextLazy.value

    /**
     * The main and off-screen helpers are two separate MTIKManager instances. Filters added to one are
     * never seen by the other.
     */
    private val managerLazy = lazy { MTIKManager(context) }
    private val manager: MTIKManager
        get() = managerLazy.value

    // 后台处理图层
    private val offScreenManagerLazy = lazy { MTIKManager(context) }
    private val offScreenManager: MTIKManager
        get() = offScreenManagerLazy.value

    /**
     * Layers tracked for the main chain and matched to its filters by uuid; its size limits layer
     * adding to fewer than 11 in updateActionView.
     */
    private val layers = mutableListOf<EffectLayer>()
    /**
     * Secondary and front background layers of the current template; reassigned by
     * applyTemplateBackground and cleared by applyBackground and release.
     */
    private var groupLayers = mutableListOf<EffectLayer>()

    // 创建插值器(0.25, 0.1, 0.25, 1.0)
    private val interpolator = MTIKInterpolatorModel.CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f)

    /**
     * 填充图层的位置信息
     */
    private fun fillLayerLocation(layer: EffectLayer) {
        // Only the first detect info is used; with no detect infos the layer keeps its defaults.
        // An empty mask rect makes the layer cover the whole image, centred, at full width.
        detectInfos?.get(0)?.let { info ->
            layer.bodyIndex = info.index
            layer.fullImagePath = info.originalPath
            layer.locationInfo.realSizeWidth = info.originalWidth
            layer.locationInfo.realSizeHeight = info.originalHeight
            layer.maskPath = info.maskPath
            layer.maskRectF = LayerRectF().apply { rectF = info.maskRectF }
            if (info.maskRectF.isEmpty) {
                layer.locationInfo.stickerWidth = info.originalWidth
                layer.locationInfo.stickerHeight = info.originalHeight
                layer.locationInfo.mCenterX = 0.5f
                layer.locationInfo.mCenterY = 0.5f
                layer.locationInfo.mWidthRatio = 1f
            } else {
                layer.locationInfo.stickerWidth = info.maskWidth
                layer.locationInfo.stickerHeight = info.maskHeight
                // The centre is the mask rect's midpoint, e.g. left 0.2 and width 0.4 give
                // mCenterX 0.4, in whatever units maskRectF uses.
                layer.locationInfo.mCenterX = info.maskRectF.left + info.maskRectF.width() / 2f
                layer.locationInfo.mCenterY = info.maskRectF.top + info.maskRectF.height() / 2f
                // Width of the mask relative to the whole image, e.g. a 400 wide mask on a 1000
                // wide original gives 0.4.
                layer.locationInfo.mWidthRatio = info.maskWidth.toFloat() / info.originalWidth
            }
        }
    }

    /**
     * Applies the background sticker first, then replaces the main chain's filters and editors,
     * then renders, and only after that render completes calls afterSetFilters.
     */
    private fun applyFilters(
        bg: BackgroundBean?,
        filters: ArrayList<MTIKFilter>,
        filterEditors: ArrayList<com.renvozo.mtimagekit.filters.ChainItem>,
        afterSetFilters: (() -> Unit)?
    ) {
        // manager.configure is called with false before the new filters are set and with true in their
        // completion callback. afterSetFilters always runs on the main thread.
        manager.configure(false, false)
        // Removes the old foreground and secondary background filters before the new filter set is
        // installed.
        applyBackgroundLayer(bg)
        if (AppConfigHelper.isNetStateB()) {
            Debug.b("$TAG render")
        }
        if (AppConfigHelper.isNetStateB()) {
            Debug.b("$TAG start setFilters filters.size = ${filters.size} editors.size = ${filterEditors.size}")
        }
        manager.effectManager?.setFilters(filters, filterEditors, false) {
            if (AppConfigHelper.isNetStateB()) {
                Debug.b("$TAG after setFilters")
            }
            manager.configure(true, false)
            manager.render(true) {
                postToMainThread {
                    afterSetFilters?.invoke()
                }
            }
        }
    }

    /**
     * 脸部识别
     */
    fun detectFace(srcNativeImage: NativeBitmap?) {
        // Runs on the given image only; the result is handed to the main manager's AI engine, not
        // to the off-screen manager.
        faceResult = MTIKAiEngineManager.detectStaticFaceWithNativeBitmap(srcNativeImage)
        // When the first call finds no face or returns null, detectFacePart is tried on the same image and its
        // result replaces the first one.
        if ((faceResult?.faceCount ?: 0) < 1) {
            faceResult = MTIKAiEngineManager.detectFacePart(srcNativeImage)
        }
        manager.getAiEngineManager().setFaceResult(faceResult)
        if (hasFace()) {
            gender = faceResult?.getFace(0)?.gender ?: 0
            if (AppConfigHelper.isNetStateB()) {
                Debug.b("detectFace->gender=$gender")
            }
        }
    }

    fun flipSelectedFilter() {
        val selectedFilter: MTIKFilter? = manager.effectManager?.selectedFilter
        // Toggles horizontal flip of whatever filter the main chain has selected; with no
        // selection nothing happens.
        selectedFilter?.setHFlip(!selectedFilter.flip, true)
    }

    /**
     * Requires at least one tracked layer, since it reads index 0 directly.
     */
    fun getFirstLayerUuid(): Long {
        return layers[0].uuid
    }

    fun getSourceBitmap() = sourceBitmap

    fun getCurrentBitmap(): NativeBitmap? {
        // Reads the main manager's current image, which createScaledBitmap scales for off-screen
        // previews.
        return manager.nativeBitmap
    }

    fun hasFace(): Boolean {
        return (faceResult?.faceCount ?: 0) >= 1
    }

    /**
     * Only select and extend events act; for those, the layer position is copied from the filter
     * and the overlay is redrawn, except for magic pen and enhance filters.
     */
    override fun onEventDispatched(
        event: MTIKEventType.MTIK_EVENT_TYPE,
        filters: ArrayList<MTIKFilter>?,
        filter: MTIKFilter?,
        locateInfos: ArrayList<com.renvozo.mtimagekit.param.FilterLayerInfo>?,
        alignLineInfos: ArrayList<com.renvozo.mtimagekit.param.AlignLineInfo>?,
        bool: Boolean
    ) {
        if (preActionView == null) return
        when (val filterEventType = event.toFilterEventType()) {
            FilterEventType.FE_EVENT_TYPE_VIEW_SELECT_FILTER,
            FilterEventType.FE_EVENT_TYPE_VIEW_EXTEND_FILTER -> {
                // 更新图层位置信息
                if (filter !is MTIKMagicPenFilter && filter !is MTIKEnhanceFilter) {
                    updateBodyLayers(filter)
                    updateActionView(filter, alignLineInfos)
                }
            }
            else -> {
                // ignore
            }
        }
    }

    fun dismissPreAction() {
        preActionView?.clearSelection()
    }

    /**
     * Binds the display view and registers this helper on it before the managers are configured.
     * The main manager gets the view, the result listener and select flash; the off-screen manager
     * gets the same config, mode, margin and background clear but no view or listener.
     */
    fun setupViews() {
        displayView = mainContext.getDisplayView().also {
            it?.setListener(this)
        }
        // 设置背景色及缩放范围
        displayView?.setBackgroundColor(ResourceUtils.getColor(R.color.black))
        // Zoom is limited to between 1x and 100x.
        displayView?.setViewMaxScale(100f)
        displayView?.setViewMinScale(1f)
        displayView?.setInterpolatorMode(interpolator)

        manager.loadConfig(context, "testRes.bundle/AiModel")
        manager.setDisplayView(displayView, false)
        manager.setResultListener(this)
        val type = MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_MAIN
        manager.setMode(type)
        manager.refresh()
        manager.setViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeMargin, true)
        manager.setCapability(MTIKCapabilityType.MTIKCapabilityTypeBgClear, 1)
        manager.setViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeSelectFlash, true)

        offScreenManager.loadConfig(context, "testRes.bundle/AiModel")
        offScreenManager.setMode(type)
        offScreenManager.refresh()
        offScreenManager.setViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeMargin, true)
        offScreenManager.setCapability(MTIKCapabilityType.MTIKCapabilityTypeBgClear, 1)
    }

    /**
     * Starts a fresh layer list with a single layer placed from the first detect info and drops
     * the template group layers. When the processor returns no filters or no editors, nothing is
     * applied and afterSetFilters is never called.
     */
    fun applyBackground(backgroundBean: BackgroundBean?, afterSetFilters: (() -> Unit)?) {
        layers.clear()
        groupLayers.clear()

        val layer = EffectLayer()
        fillLayerLocation(layer)
        layers.add(layer)
        val info = GroupLayerInfo(layers, groupLayers)
        // The main chain's current filters are passed so the processor can build the new set
        // against them.
        val pair = GroupLayerProcessor.getMTIKFilters(info, manager.effectManager?.filters)
        if (pair.first.isNullOrEmpty() || pair.second.isNullOrEmpty()) return
        applyFilters(
            backgroundBean,
            pair.first as ArrayList<MTIKFilter>,
            pair.second as ArrayList<com.renvozo.mtimagekit.filters.ChainItem>,
            afterSetFilters
        )
    }

    /**
     * 选中第一层常规滤镜并闪烁
     */
    fun flashFirstCommonFilter() {
        val filters = manager.effectManager?.filters
        // Picks the first filter of common layer type in chain order; when none exists nothing is
        // selected or flashed.
        val filter = filters?.firstOrNull { it.filterLayerType == MTIKFilterLayerType.MTIKFilterLayerTypeCommon }
        filter?.let {
            manager.effectManager?.selectFilter(it.filterUUID)
            it.doFlash {
            }
            updateActionView(it, null)
        }
    }

    /**
     * Checks the first face with a 0.1 threshold and returns false when there is no face result,
     * no eye entry, or the first entry equals 3.
     */
    fun hasValidEye(): Boolean {
        val face = faceResult ?: return false
        val eyes = MTIKEyeFilter.getVaildEye(face, 0.1f)
        if (eyes.isNullOrEmpty()) {
            return false
        }
        val t = eyes[0]
        return !(t != null && t == 3)
    }

    fun isOffScreenRendering(): Boolean = offScreenRendering

    /**
     * True only when the first teeth entry for the face result equals 1.
     */
    fun hasTeethDetected(): Boolean {
        val face = faceResult ?: return false
        val teeths = MTIKTeethFilter.getValidTeeth(face)
        if (teeths.isNullOrEmpty()) {
            return false
        }
        val teeth = teeths[0]
        return teeth != null && teeth == 1
    }

    /**
     * Tears down both managers, then the display view, then the source bitmaps and background
     * state.
     */
    fun release() {
        // The listener and display view are detached before uninitialize on each manager. The fields
        // themselves keep their references afterwards.
        manager.setResultListener(null)
        manager.setDisplayView(null, false)
        manager.uninitialize()

        offScreenManager.setResultListener(null)
        offScreenManager.setDisplayView(null, false)
        offScreenManager.uninitialize()

        displayView?.setListener(null)
        displayView?.dispose()
        sourceImage?.let {
            BitmapUtils.recycle(it)
        }
        bgLayer = null
        groupLayers.clear()
        sourceBitmap?.recycle()
    }

    fun disableRender() {
        // Calls render(false) on the main manager with no callback, so a set rendering flag is not
        // cleared here.
        manager.render(false)
    }

    /**
     * Removes the enhance filter from the main chain if present, and always clears both fields so
     * the next ensureEnhanceFilter builds new ones.
     */
    fun removeEnhanceFilter(needRender: Boolean) {
        val enhanceFilter = enhanceFilter
        if (enhanceFilter != null) {
            manager.effectManager?.removeFilterObject(enhanceFilter, needRender)
        }
        enhanceParams = null
        this.enhanceFilter = null
    }

    fun removeRteEffectFilter(needRender: Boolean) {
        val rteEffectFilter = rteEffectFilter
        if (rteEffectFilter != null) {
            manager.effectManager?.removeFilterObject(rteEffectFilter, needRender)
        }
        this.rteEffectFilter = null
    }

    /**
     * Removes, without rendering, every main-chain filter whose layer type is among the given
     * ones; with no types or no chain nothing is removed.
     */
    fun removeFiltersOfTypes(vararg types: MTIKFilterLayerType) {
        val effectManager = manager.effectManager ?: return
        val filters = effectManager.filters ?: return
        val filters2 = filters.filter { it.filterLayerType in types }
        manager.effectManager?.removeFilters(ArrayList(filters2), false)
    }

    /**
     * Clears the style filter from both managers, each from its own chain, since each filter was
     * added only to one manager.
     */
    fun removeRealtimeFilters(needRender: Boolean) {
        realtimeFilter?.let { manager.effectManager?.removeFilterObject(it, needRender) }
        offScreenRealtimeFilter?.let { offScreenManager.effectManager?.removeFilterObject(it, needRender) }
        realtimeFilter = null
        offScreenRealtimeFilter = null
    }

    fun updateManagerBitmap(bitmap: NativeBitmap?) {
        // Passes the bitmap to the main manager's processEffect with false; this helper does not
        // change its state.
        manager.processEffect(bitmap, false)
    }

    fun setDetectInfos(detectInfos: List<DetectInfo>?) {
        this.detectInfos = detectInfos
    }

    fun setPreActionView(preActionView: PreActionView?) {
        this.preActionView = preActionView
    }

    /**
     * Adjustment values are written into the shared enhance params and then applied to the enhance
     * filter before the render is requested.
     */
    fun applyAdjustments(adjustItemList: List<AdjustItem>, immediate: Boolean) {
        // One rendering flag is shared by adjustments, beauty, style filter and reset. While it is
        // set, non-immediate calls are dropped. Immediate calls go ahead anyway, and the flag is
        // cleared in the first callback passed to manager.render that runs.
        if (rendering && !immediate) return
        rendering = true
        ensureEnhanceFilter()
        enhanceParams?.let {
            it.applyEnhanceAdjustments(adjustItemList)
            enhanceFilter?.applyParams(it, MTIKOutTouchType.MTIKOutTouchTypeUp, false)
        }
        manager.render {
            rendering = false
        }
    }

    /**
     * Scales the current image to cover the requested box while keeping its aspect ratio, sets the
     * result as the off-screen manager's source and returns its Bitmap, or null when the image is
     * invalid or a size ends up not positive.
     */
    fun createScaledBitmap(height: Float, width: Float): Bitmap? {
        val source = getCurrentBitmap()
        if (!NativeBitmapUtils.isBitmapValid(source) || source == null) return null
        var targetH = height
        var targetW = width
        val bmpW = source.width.toFloat()
        val bmpH = source.height.toFloat()
        val whScale = bmpH / bmpW
        // Taller-than-box sources keep the target width and grow the height, e.g. 1000x2000 into
        // 500x500 gives 500x1000; wider sources keep the height, e.g. 2000x1000 gives 1000x500.
        if (whScale > targetH / targetW) {
            targetH = bmpH / (bmpW / targetW)
        } else {
            targetW = bmpW / (bmpH / targetH)
        }
        if (targetW <= 0 || targetH <= 0) return null

        val transScaleBitmap = source.scale(targetW.toInt(), targetH.toInt())
        val colorImage = transScaleBitmap.image
        offScreenManager.setSrcNativeImage(transScaleBitmap, true, false)
        return colorImage
    }

    /**
     * A null bitmap is ignored; otherwise the bitmap becomes the main manager's source and faces
     * are detected only when it yields a Bitmap image.
     */
    fun setSourceBitmap(bitmap: NativeBitmap?) {
        bitmap ?: return
        sourceBitmap = bitmap
        sourceImage = bitmap.image
        updateNativeImage(bitmap)
        if (sourceImage != null) {
            detectFace(bitmap)
        }
    }

    /**
     * The beauty filter is created on first use, then the given alphas are applied globally in one
     * call.
     */
    fun applyBeauty(params: Map<String, Float>, immediate: Boolean) {
        if (rendering && !immediate) return
        rendering = true
        ensureRteEffectFilter()
        val beautyMap = HashMap<String, Float>()
        for ((key, value) in params) {
            // The dodgeBurnAlpha value is also written under two more keys, e.g. 0.6 gives three
            // entries all set to 0.6.
            if (key == "dodgeBurnAlpha") {
                beautyMap[key] = value
                beautyMap["fleckFlawSwitch"] = value
                beautyMap["needFleckFlawMaskDetect"] = value
            } else {
                beautyMap[key] = value
            }
            if (AppConfigHelper.isNetStateB()) {
                Debug.b("$TAG applyBeautyEffect param = $key alpha = $value")
            }
        }
        rteEffectFilter?.setGlobalAlpha(beautyMap)
        manager.render {
            rendering = false
        }
    }

    fun updateImage(bitmap: Bitmap?) {
        if (bitmap == null) return
        manager.setSrcImage(bitmap, true)
    }

    fun updateNativeImage(nativeBitmap: NativeBitmap) {
        manager.setSrcNativeImage(nativeBitmap, false, true)
    }

    /**
     * Swaps the main source image while keeping the user's pan and zoom: the old offset and scale
     * are put onto the view status computed for the new image. A null bitmap is ignored.
     */
    fun refreshBitmap(nativeBitmap: NativeBitmap?) {
        if (nativeBitmap != null) {
            val oldRect = com.renvozo.mtimagekit.param.AdjustParams()
            oldRect.copy(displayView?.viewLocateStatus)
            manager.setSrcNativeImage(nativeBitmap, false, false)
            displayView?.reloadViewLocateStatus()
            val newRect = com.renvozo.mtimagekit.param.AdjustParams()
            newRect.copy(displayView?.viewLocateStatus)
            newRect.offsetX = oldRect.offsetX
            newRect.offsetY = oldRect.offsetY
            newRect.scale = oldRect.scale
            displayView?.applyViewLocateStatus(newRect, true)
        }
    }

    /**
     * Foreground and secondary background filters are always removed, even when bg is null. Then
     * the default image, the custom image or the current template background is applied, in that
     * order of precedence, each selected with intelligent stretch.
     */
    fun applyBackgroundLayer(bg: BackgroundBean?) {
        removeFiltersOfTypes(
            MTIKFilterLayerType.MTIKFilterLayerTypeFg,
            MTIKFilterLayerType.MTIKFilterLayerTypeBg2
        )
        bg ?: return
        if (bg.isDefaultBg) {
            // 默认背景
            detectInfos?.let {
                applyStickerBackground(
                    "cutout/bg.png",
                    it[0].originalWidth,
                    it[0].originalHeight,
                    MTIKStickerStretchType.MTIKStickerStretchTypeIntelligent,
                    shouldSelect = true
                )
            }
        } else {
            val bgLayer = bgLayer
            if (bg.isCustomBg) {
                // 自定义背景
                applyStickerBackground(
                    bg.customBgPath,
                    bg.customWidth,
                    bg.customHeight,
                    MTIKStickerStretchType.MTIKStickerStretchTypeIntelligent,
                    shouldSelect = true
                )
            } else if (bgLayer != null) {
                // 当前背景
                detectInfos?.let {
                    // Template parse sizes are used only when positive, e.g. parseWidth 0 falls
                    // back to the original width.
                    applyStickerBackground(
                        bgLayer.bg?.image_full_path,
                        if (bg.parseWidth > 0) bg.parseWidth else it[0].originalWidth,
                        if (bg.parseHeight > 0) bg.parseHeight else it[0].originalHeight,
                        MTIKStickerStretchType.MTIKStickerStretchTypeIntelligent,
                        shouldSelect = true
                    )
                }
            }
        }
    }

    /**
     * Adds an unrotated sticker of the given size to the main manager, with shouldSelect deciding
     * whether it becomes the selection.
     */
    private fun applyStickerBackground(
        imagePath: String?, width: Int, height: Int,
        type: MTIKStickerStretchType, shouldSelect: Boolean
    ) {
        val fixInfo = MTIKStickerFixInfo()
        fixInfo.mRotate = 0f
        fixInfo.mImagePath = imagePath
        fixInfo.mStretchType = type
        fixInfo.mSize = Size(width, height)
        manager.applyStickerFix(fixInfo, shouldSelect)
    }

    fun updateActionView(filter: MTIKFilter?, alignLineInfo: ArrayList<com.renvozo.mtimagekit.param.AlignLineInfo>?) {
        // Adding is allowed while there are at most 10 layers, e.g. 10 gives true and 11 gives
        // false.
        val canAddLayer = layers.size < 11
        preActionView?.updateSelection(
            filter, alignLineInfo,
            FilterLayerHelper.create(filter, getFirstLayerUuid(), canAddLayer)
        )
    }

    /**
     * Loads the style config and alpha from the bean into the main style filter, which is created
     * on first use.
     */
    fun applyFilterEffect(bean: FilterBean, immediate: Boolean) {
        if (rendering && !immediate) return
        rendering = true
        ensureRealtimeFilter()
        if (AppConfigHelper.isNetStateB()) {
            Debug.b("$TAG applyFilterEffect ConfigPath = ${bean.getConfigPath()} Alpha = ${bean.getAlpha()}")
        }
        realtimeFilter?.loadBeautyCamConfig(bean.getConfigPath())
        realtimeFilter?.setAlpha(bean.getAlpha(), false, MTIKOutTouchType.MTIKOutTouchTypeUp)
        manager.render {
            rendering = false
        }
    }

    /**
     * Copies the filter's first locate status into the last tracked layer with the same uuid; any
     * missing piece ends the call with no change.
     */
    fun updateBodyLayers(filter: MTIKFilter?) {
        filter ?: return
        val localInfo = filter.locateInfos ?: return
        val info = localInfo[0] ?: return
        val status = info.locateStatus ?: return
        val layer = layers.lastOrNull { it.uuid == filter.filterUUID }
        if (AppConfigHelper.isNetStateB()) {
            Debug.b("$TAG updateBodyLayers")
        }
        layer?.locationInfo?.copyStatusTo(status)
    }

    /**
     * Redraws the overlay for the current main selection, if any.
     */
    fun refreshPreAction() {
        val filter = manager.effectManager?.selectedFilter
        if (filter != null) {
            updateActionView(filter, null)
        }
    }

    /**
     * Synchronized together with the flag, so two threads cannot both start an off-screen render.
     */
    @Synchronized
    fun applyOffScreenFilter(filterBean: FilterBean, renderCallback: (Bitmap) -> Unit) {
        if (offScreenRendering) return
        offScreenRendering = true
        ensureOffScreenFilter()
        if (AppConfigHelper.isNetStateB()) {
            Debug.b("$TAG applyOffScreenFilter ConfigPath = ${filterBean.getConfigPath()} Alpha = ${filterBean.getAlpha()}")
        }
        val startTime = System.currentTimeMillis()
        // 后台渲染
        offScreenRealtimeFilter?.loadBeautyCamConfig(filterBean.getConfigPath())
        // Alpha is always 1 here, whatever filterBean.getAlpha() holds.
        offScreenRealtimeFilter?.setAlpha(1F, false, MTIKOutTouchType.MTIKOutTouchTypeUp)
        // The result bitmap is requested only after the render completes; the callback runs only
        // when an image came back, and the native bitmap is recycled right after it returns.
        offScreenManager.render {
            offScreenManager.requestResultBitmap { nativeBitmap ->
                if (AppConfigHelper.isNetStateB()) {
                    Debug.b("$TAG applyOffScreenFilter time = ${System.currentTimeMillis() - startTime}")
                }
                offScreenRendering = false
                val bitmap = nativeBitmap?.image
                if (bitmap != null) {
                    renderCallback(bitmap)
                    nativeBitmap.recycle()
                }
            }
        }
    }

    /**
     * Parses the template against the first detect info's size, or 0 by 0 without one, and returns
     * without change when parsing fails. Unlike applyBackground, the tracked layers are kept and
     * only the group layers are replaced.
     */
    fun applyTemplateBackground(backgroundBean: BackgroundBean, afterSetFilters: (() -> Unit)?) {
        val width = detectInfos?.get(0)?.originalWidth ?: 0
        val height = detectInfos?.get(0)?.originalHeight ?: 0
        val parseLayers = EffectLayerParser.parseBgConfig(
            backgroundBean,
            backgroundBean.getManageUnzipPath(),
            backgroundBean.getConfigFilePath(),
            width, height
        )
        parseLayers ?: return
        // Needs at least one BG layer among the parsed layers, since first is used.
        bgLayer = parseLayers.first { it.type == LayerTypeEnum.BG }
        groupLayers = parseLayers.filter { it.type == LayerTypeEnum.SECONDARY_BG || it.type == LayerTypeEnum.FRONT_BG }.toMutableList()
        val info = GroupLayerInfo(layers, groupLayers)
        val pair = GroupLayerProcessor.getMTIKFilters(info, manager.effectManager?.filters)
        val filters = ArrayList<MTIKFilter>()
        filters.addAll(pair.first)
        val editors = ArrayList<com.renvozo.mtimagekit.filters.ChainItem>()
        editors.addAll(pair.second)
        // Unlike applyBackground, the filters are applied even when either list is empty.
        applyFilters(backgroundBean, filters, editors, afterSetFilters)
    }

    /**
     * 画质滤镜
     */
    fun ensureEnhanceFilter() {
        // Each ensure method is idempotent and adds its filter without rendering, leaving the
        // render to the caller.
        if (enhanceFilter != null) return
        enhanceFilter = MTIKEnhanceFilter()
        enhanceFilter?.initMaterialPath()
        manager.effectManager?.addFilter(enhanceFilter, false)
        enhanceParams = MTIKEnhanceParams()
    }

    /**
     * 美颜滤镜
     */
    fun ensureRteEffectFilter() {
        if (rteEffectFilter != null) return
        rteEffectFilter = MTIKRteEffectFilter()
        rteEffectFilter?.applyEffect(BEAUTY_CONFIG_PATH)
        manager.effectManager?.addFilter(rteEffectFilter, false)
    }

    /**
     * 离屏滤镜
     */
    fun ensureOffScreenFilter() {
        // Added only to the off-screen manager, which is why applyOffScreenFilter never touches
        // the main chain.
        if (offScreenRealtimeFilter != null) return
        offScreenRealtimeFilter = MTIKRealtimeFilter()
        offScreenManager.effectManager?.addFilter(offScreenRealtimeFilter, false)
    }

    /**
     * 样式滤镜
     */
    fun ensureRealtimeFilter() {
        if (realtimeFilter != null) return
        realtimeFilter = MTIKRealtimeFilter()
        manager.effectManager?.addFilter(realtimeFilter, false)
    }

    /**
     * A new view instance makes the helper dispose the previous one and keep the new one; the same
     * instance is ignored.
     */
    override fun onDisplayViewUpdated(displayView: MTIKDisplayView?) {
        val preDisplayView = this.displayView
        if (preDisplayView === displayView) return
        preDisplayView?.dispose()
        this.displayView = displayView
    }

    /**
     * Removes every filter currently in the main chain; the log then reports the remaining count.
     */
    fun notifyFilterChain(needRender: Boolean) {
        manager.effectManager?.let {
            it.removeFilters(manager.effectManager?.filters, needRender)
        }
        if (AppConfigHelper.isNetStateB()) {
            Debug.b("$TAG filterChain allFilters size = ${manager.effectManager?.filters?.size}")
        }
    }

    /**
     * Unlike the other render paths, this does not check the rendering flag, so it always proceeds
     * and loads an empty config path into the style filter.
     */
    fun resetRealtimeFilter() {
        rendering = true
        ensureRealtimeFilter()
        realtimeFilter?.loadBeautyCamConfig("")
        manager.render {
            rendering = false
        }
    }

    /**
     * Copies the selected filter in the chain, then clones its tracked layer, if any, onto the new
     * filter and selects it.
     */
    fun copySelectedLayer() {
        val effectManager: FilterChain = manager.effectManager ?: return
        val selectedFilter = effectManager.selectedFilter ?: return
        effectManager.copyFilter(selectedFilter, true)
        layers.firstOrNull { it.uuid == selectedFilter.filterUUID }?.let { sourceLayer ->
            val targetLayer = sourceLayer.copy()
            // After copyFilter, selectedFilter is read again and its result is treated as the new filter. The copy
            // takes that filter's uuid and position.
            val newSelectedFilter = effectManager.selectedFilter ?: return
            targetLayer.uuid = newSelectedFilter.filterUUID
            targetLayer.locationInfo.mCenterY = newSelectedFilter.locateStatus.mCenterY
            targetLayer.locationInfo.mCenterX = newSelectedFilter.locateStatus.mCenterX
            // The copy is detached from the body index, so it is no longer tied to a detected
            // body.
            targetLayer.locationInfo.bodyInfo?.bodyIndex = -1
            // Names that already contain a hyphen are left as is, e.g. Layer becomes Layer-copy
            // but Layer-copy stays unchanged.
            if (targetLayer.name?.contains("-") != true) {
                targetLayer.name = targetLayer.name + "-copy"
            }
            targetLayer.isUserCopy = true
            layers.add(targetLayer)
            effectManager.selectFilter(newSelectedFilter.filterUUID)
            updateActionView(newSelectedFilter, null)
        }
    }

    /**
     * Removes the selected filter and its tracked layer, then after the render selects the layer
     * just before it.
     */
    fun deleteSelectedLayer() {
        val effectManager: FilterChain = manager.effectManager ?: return
        val selectedFilter = effectManager.selectedFilter ?: return
        val index = layers.indexOfFirst { it.uuid == selectedFilter.filterUUID }
        if (index >= 0 && index < layers.size) {
            layers.removeAt(index)
        }
        // When the filter was not tracked the index is -1 and the value here is -2. Deleting the
        // first layer gives -1. In both cases nothing is reselected after the render completes.
        val prevSelectIndex = index - 1
        effectManager.removeFilterObject(selectedFilter, false)
        manager.render(true) {
            if (prevSelectIndex >= 0 && prevSelectIndex < layers.size) {
                // E.g. deleting the layer at index 2 of four leaves index 1 selected and the
                // overlay redrawn.
                val prevLayer = layers[prevSelectIndex]
                effectManager.selectFilter(prevLayer.uuid)
                refreshPreAction()
            }
        }
    }

}
