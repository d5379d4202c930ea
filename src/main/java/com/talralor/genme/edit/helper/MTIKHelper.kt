package com.talralor.genme.edit.helper

import app.edit.item.AdjustItem
import android.content.Context
import android.graphics.Bitmap
import bitmap.BitmapUtils
import com.renvozo.core.types.NativeBitmap
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.renvozo.mtimagekit.b_2
import com.renvozo.mtimagekit.g_2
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
import com.talralor.genme.edit.effect.copyStatusFrom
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
import analytics2.ImageEnhanceHelper
import listener.DisplayViewListener
import listener.MTIKEventListener
import app.res.ResourceUtils

class MTIKHelper(private val mainContext: EditHostCallback)
    : MTIKEventListener, DisplayViewListener {

    companion object {
        private const val TAG = "MTIKHelper"
        private const val BEAUTY_CONFIG_PATH = "beauty/configuration_beauty_filter.plist"
    }

    private var preActionView: PreActionView? = null
    private var displayView: MTIKDisplayView? = null

    // 美颜
    private var rteEffectFilter: MTIKRteEffectFilter? = null

    // 画质调整
    private var enhanceFilter: MTIKEnhanceFilter? = null
    private var enhanceParams: MTIKEnhanceParams? = null

    // 样式
    private var realtimeFilter: MTIKRealtimeFilter? = null

    // 处理样式
    private var offScreenRealtimeFilter: MTIKRealtimeFilter? = null

    private var sourceBitmap: NativeBitmap? = null
    private var sourceImage: Bitmap? = null
    private var faceResult: MTIKFaceResult? = null
    private var gender: Int = 0 // 性别
    private var detectInfos: List<DetectInfo>? = null

    private var bgLayer: EffectLayer? = null // 传入的背景层
    @Volatile
    private var rendering: Boolean = false

    @Volatile
    private var offScreenRendering: Boolean = false

    /**
     * Resolved once, on first use: the host activity if there is one, otherwise the application
     * context. A later change of activity is not picked up.
     */
    private val contextLazy = lazy { mainContext.getActivity() ?: BaseApplication.getApplication() }
    private val context: Context
        get() = contextLazy.value

    /**
     * The main and off-screen helpers are two separate g_2 instances. Filters added to one are
     * never seen by the other.
     */
    private val managerLazy = lazy { g_2(context) }
    private val manager: g_2
        get() = managerLazy.value

    // 后台处理图层
    private val offScreenManagerLazy = lazy { g_2(context) }
    private val offScreenManager: g_2
        get() = offScreenManagerLazy.value

    private val layers = mutableListOf<EffectLayer>()
    private var groupLayers = mutableListOf<EffectLayer>()

    // 创建插值器(0.25, 0.1, 0.25, 1.0)
    private val interpolator = MTIKInterpolatorModel.a_2(0.25f, 0.1f, 0.25f, 1.0f)

    /**
     * 填充图层的位置信息
     */
    private fun fillLayerLocation(layer: EffectLayer) {
        // Only the first DetectInfo is used. A null list leaves the layer unchanged, and an empty
        // list throws IndexOutOfBoundsException.
        detectInfos?.get(0)?.let { info ->
            layer.bodyIndex = info.index
            layer.fullImagePath = info.originalPath
            layer.locationInfo.realSizeWidth = info.originalWidth
            layer.locationInfo.realSizeHeight = info.originalHeight
            layer.maskPath = info.maskPath
            layer.maskRectF = LayerRectF().apply { rectF = info.maskRectF }
            // An empty mask rect means the layer covers the whole image: centred at 0.5/0.5 with a
            // width ratio of 1.
            if (info.maskRectF.isEmpty) {
                layer.locationInfo.stickerWidth = info.originalWidth
                layer.locationInfo.stickerHeight = info.originalHeight
                layer.locationInfo.mCenterX = 0.5f
                layer.locationInfo.mCenterY = 0.5f
                layer.locationInfo.mWidthRatio = 1f
            } else {
                layer.locationInfo.stickerWidth = info.maskWidth
                layer.locationInfo.stickerHeight = info.maskHeight
                // The centre is the midpoint of the mask rect, e.g. left 0.2 and width 0.4 give
                // mCenterX 0.4. The width ratio is mask width over image width, e.g. 300 / 1000 =
                // 0.3.
                layer.locationInfo.mCenterX = info.maskRectF.left + info.maskRectF.width() / 2f
                layer.locationInfo.mCenterY = info.maskRectF.top + info.maskRectF.height() / 2f
                layer.locationInfo.mWidthRatio = info.maskWidth.toFloat() / info.originalWidth
            }
        }
    }

    private fun applyFilters(
        bg: BackgroundBean?,
        filters: ArrayList<MTIKFilter>,
        filterEditors: ArrayList<com.renvozo.mtimagekit.filters.d_2>,
        afterSetFilters: (() -> Unit)?
    ) {
        // manager.x is called with false before the new filters are set and with true in their
        // completion callback. afterSetFilters always runs on the main thread.
        manager.x(false, false)
        applyBackgroundLayer(bg)
        if (AppConfigHelper.isNetStateB()) {
            Debug.b("$TAG render")
        }
        if (AppConfigHelper.isNetStateB()) {
            Debug.b("$TAG start setFilters filters.size = ${filters.size} editors.size = ${filterEditors.size}")
        }
        manager.C()?.w(filters, filterEditors, false) {
            if (AppConfigHelper.isNetStateB()) {
                Debug.b("$TAG after setFilters")
            }
            manager.x(true, false)
            manager.S(true) {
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
        faceResult = MTIKAiEngineManager.detectStaticFaceWithNativeBitmap(srcNativeImage)
        // When the first call finds no face or returns null, detectFacePart is tried on the same image and its
        // result replaces the first one.
        if ((faceResult?.faceCount ?: 0) < 1) {
            faceResult = MTIKAiEngineManager.detectFacePart(srcNativeImage)
        }
        // This is passed on even when no face was found. gender is updated only when a face
        // exists, so otherwise it keeps its previous value.
        manager.getAiEngineManager().setFaceResult(faceResult)
        if (hasFace()) {
            gender = faceResult?.getFace(0)?.gender ?: 0
            if (AppConfigHelper.isNetStateB()) {
                Debug.b("detectFace->gender=$gender")
            }
        }
    }

    fun flipSelectedFilter() {
        val selectedFilter: MTIKFilter? = manager.C()?.m()
        selectedFilter?.setHFlip(!selectedFilter.flip, true)
    }

    fun getFirstLayerUuid(): Long {
        // Throws when layers is empty. updateActionView calls this, so selection updates need at
        // least one layer, which applyBackground adds.
        return layers[0].uuid
    }

    fun getSourceBitmap() = sourceBitmap

    fun getCurrentBitmap(): NativeBitmap? {
        return manager.J()
    }

    fun hasFace(): Boolean {
        return (faceResult?.faceCount ?: 0) >= 1
    }

    override fun onEventDispatched(
        event: MTIKEventType.MTIK_EVENT_TYPE,
        filters: ArrayList<MTIKFilter>?,
        filter: MTIKFilter?,
        locateInfos: ArrayList<com.renvozo.mtimagekit.param.d_2>?,
        alignLineInfos: ArrayList<com.renvozo.mtimagekit.param.a_2>?,
        bool: Boolean
    ) {
        // Filter events are ignored until a PreActionView has been set.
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

    fun setupViews() {
        displayView = mainContext.getDisplayView().also {
            it?.setListener(this)
        }
        // 设置背景色及缩放范围
        displayView?.setBackgroundColor(ResourceUtils.getColor(R.color.black))
        displayView?.setViewMaxScale(100f)
        displayView?.setViewMinScale(1f)
        displayView?.setInterpolatorMode(interpolator)

        manager.U(context, "testRes.bundle/AiModel")
        manager.X(displayView, false)
        manager.a0(this)
        val type = MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_MAIN
        manager.Y(type)
        manager.T()
        manager.Z(MTIKViewCapabilityType.MTIKViewCapabilityTypeMargin, true)
        manager.V(MTIKCapabilityType.MTIKCapabilityTypeBgClear, 1)
        manager.Z(MTIKViewCapabilityType.MTIKViewCapabilityTypeSelectFlash, true)

        // The off-screen setup mirrors the main one but gets no display view, no listener and no
        // select flash.
        offScreenManager.U(context, "testRes.bundle/AiModel")
        offScreenManager.Y(type)
        offScreenManager.T()
        offScreenManager.Z(MTIKViewCapabilityType.MTIKViewCapabilityTypeMargin, true)
        offScreenManager.V(MTIKCapabilityType.MTIKCapabilityTypeBgClear, 1)
    }

    fun applyBackground(backgroundBean: BackgroundBean?, afterSetFilters: (() -> Unit)?) {
        layers.clear()
        groupLayers.clear()

        val layer = EffectLayer()
        fillLayerLocation(layer)
        layers.add(layer)
        val info = GroupLayerInfo(layers, groupLayers)
        val pair = GroupLayerProcessor.buildFilters(info, manager.C()?.g())
        // When either list is empty nothing is applied, including the background, and
        // afterSetFilters never runs.
        if (pair.first.isNullOrEmpty() || pair.second.isNullOrEmpty()) return
        applyFilters(
            backgroundBean,
            pair.first as ArrayList<MTIKFilter>,
            pair.second as ArrayList<com.renvozo.mtimagekit.filters.d_2>,
            afterSetFilters
        )
    }

    /**
     * 选中第一层常规滤镜并闪烁
     */
    fun flashFirstCommonFilter() {
        val filters = manager.C()?.g()
        val filter = filters?.firstOrNull { it.filterLayerType == MTIKFilterLayerType.MTIKFilterLayerTypeCommon }
        filter?.let {
            manager.C()?.u(it.filterUUID)
            it.doFlash {
            }
            updateActionView(it, null)
        }
    }

    fun hasValidEye(): Boolean {
        val face = faceResult ?: return false
        val eyes = MTIKEyeFilter.getVaildEye(face, 0.1f)
        if (eyes.isNullOrEmpty()) {
            return false
        }
        val t = eyes[0]
        // Only a first entry of exactly 3 counts as no valid eye. A null first entry is treated as
        // valid.
        return !(t != null && t == 3)
    }

    fun isOffScreenRendering(): Boolean = offScreenRendering

    fun hasTeethDetected(): Boolean {
        val face = faceResult ?: return false
        val teeths = MTIKTeethFilter.getValidTeeth(face)
        if (teeths.isNullOrEmpty()) {
            return false
        }
        val teeth = teeths[0]
        // Only a first entry of exactly 1 counts as detected teeth.
        return teeth != null && teeth == 1
    }

    fun release() {
        // The listener and display view are detached before f0 on each manager. The fields
        // themselves keep their references afterwards.
        manager.a0(null)
        manager.X(null, false)
        manager.f0()

        offScreenManager.a0(null)
        offScreenManager.X(null, false)
        offScreenManager.f0()

        displayView?.setListener(null)
        displayView?.I()
        sourceImage?.let {
            BitmapUtils.recycle(it)
        }
        bgLayer = null
        groupLayers.clear()
        sourceBitmap?.recycle()
    }

    fun disableRender() {
        manager.R(false)
    }

    fun removeEnhanceFilter(needRender: Boolean) {
        val enhanceFilter = enhanceFilter
        if (enhanceFilter != null) {
            manager.C()?.s(enhanceFilter, needRender)
        }
        enhanceParams = null
        this.enhanceFilter = null
    }

    fun removeRteEffectFilter(needRender: Boolean) {
        val rteEffectFilter = rteEffectFilter
        if (rteEffectFilter != null) {
            manager.C()?.s(rteEffectFilter, needRender)
        }
        this.rteEffectFilter = null
    }

    fun removeFiltersOfTypes(vararg types: MTIKFilterLayerType) {
        val effectManager = manager.C() ?: return
        val filters = effectManager.g() ?: return
        val filters2 = filters.filter { it.filterLayerType in types }
        // An empty match list is still passed to t.
        manager.C()?.t(ArrayList(filters2), false)
    }

    fun removeRealtimeFilters(needRender: Boolean) {
        realtimeFilter?.let { manager.C()?.s(it, needRender) }
        offScreenRealtimeFilter?.let { offScreenManager.C()?.s(it, needRender) }
        realtimeFilter = null
        offScreenRealtimeFilter = null
    }

    fun updateManagerBitmap(bitmap: NativeBitmap?) {
        manager.W(bitmap, false)
    }

    fun setDetectInfos(detectInfos: List<DetectInfo>?) {
        this.detectInfos = detectInfos
    }

    fun setPreActionView(preActionView: PreActionView?) {
        this.preActionView = preActionView
    }

    fun applyAdjustments(adjustItemList: List<AdjustItem>, immediate: Boolean) {
        // One rendering flag is shared by adjustments, beauty, style filter and reset. While it is
        // set, non-immediate calls are dropped. Immediate calls go ahead anyway, and the flag is
        // cleared in the first callback passed to manager.Q that runs.
        if (rendering && !immediate) return
        rendering = true
        ensureEnhanceFilter()
        enhanceParams?.let {
            ImageEnhanceHelper.applyEnhanceAdjustments(it, adjustItemList)
            enhanceFilter?.i(it, MTIKOutTouchType.MTIKOutTouchTypeUp, false)
        }
        manager.Q {
            rendering = false
        }
    }

    fun createScaledBitmap(height: Float, width: Float): Bitmap? {
        val source = getCurrentBitmap()
        // The explicit null check lets source be smart-cast below.
        if (!NativeBitmapUtils.isBitmapValid(source) || source == null) return null
        var targetH = height
        var targetW = width
        val bmpW = source.width.toFloat()
        val bmpH = source.height.toFloat()
        val whScale = bmpH / bmpW
        // Example: source 1000x2000 (ratio 2) with a 600x800 target (ratio 1.33). Width stays 600
        // and height becomes 2000 / (1000 / 600) = 1200. A source of 2000x1000 with the same
        // target keeps height 800 and gets width 2000 / (1000 / 800) = 1600.
        if (whScale > targetH / targetW) {
            targetH = bmpH / (bmpW / targetW)
        } else {
            targetW = bmpW / (bmpH / targetH)
        }
        // Returns null if either derived size is not positive.
        if (targetW <= 0 || targetH <= 0) return null

        val transScaleBitmap = source.scale(targetW.toInt(), targetH.toInt())
        // The Bitmap is read before the scaled NativeBitmap is handed to the off-screen manager.
        val colorImage = transScaleBitmap.image
        offScreenManager.c0(transScaleBitmap, true, false)
        return colorImage
    }

    fun setSourceBitmap(bitmap: NativeBitmap?) {
        // A null bitmap is ignored, so the previous source and face result stay in place. Face
        // detection runs only when the image could be obtained.
        bitmap ?: return
        sourceBitmap = bitmap
        sourceImage = bitmap.image
        updateNativeImage(bitmap)
        if (sourceImage != null) {
            detectFace(bitmap)
        }
    }

    fun applyBeauty(params: Map<String, Float>, immediate: Boolean) {
        if (rendering && !immediate) return
        rendering = true
        ensureRteEffectFilter()
        val beautyMap = HashMap<String, Float>()
        for ((key, value) in params) {
            // dodgeBurnAlpha is also written to fleckFlawSwitch and needFleckFlawMaskDetect. If
            // params holds those keys too, whichever is iterated later wins.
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
        rteEffectFilter?.h(beautyMap)
        manager.Q {
            rendering = false
        }
    }

    fun updateImage(bitmap: Bitmap?) {
        if (bitmap == null) return
        manager.b0(bitmap, true)
    }

    fun updateNativeImage(nativeBitmap: NativeBitmap) {
        manager.c0(nativeBitmap, false, true)
    }

    fun refreshBitmap(nativeBitmap: NativeBitmap?) {
        if (nativeBitmap != null) {
            // Fields g, h and i are taken from the view status read before the bitmap is replaced.
            // All other fields come from the status after b0.
            val oldRect = com.renvozo.mtimagekit.param.h_2()
            oldRect.a(displayView?.viewLocateStatus)
            manager.c0(nativeBitmap, false, false)
            displayView?.b0()
            val newRect = com.renvozo.mtimagekit.param.h_2()
            newRect.a(displayView?.viewLocateStatus)
            newRect.g = oldRect.g
            newRect.h = oldRect.h
            newRect.i = oldRect.i
            displayView?.h0(newRect, true)
        }
    }

    fun applyBackgroundLayer(bg: BackgroundBean?) {
        // Foreground and Bg2 layers are removed even when bg is null, so passing null clears them.
        removeFiltersOfTypes(
            MTIKFilterLayerType.MTIKFilterLayerTypeFg,
            MTIKFilterLayerType.MTIKFilterLayerTypeBg2
        )
        bg ?: return
        if (bg.isDefaultBg) {
            // 默认背景
            detectInfos?.let {
                // The default and current backgrounds need detectInfos. Without them nothing is
                // added, and an empty list throws.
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

    private fun applyStickerBackground(
        imagePath: String?, width: Int, height: Int,
        type: MTIKStickerStretchType, shouldSelect: Boolean
    ) {
        val fixInfo = MTIKStickerFixInfo()
        fixInfo.mRotate = 0f
        fixInfo.mImagePath = imagePath
        fixInfo.mStretchType = type
        fixInfo.mSize = Size(width, height)
        manager.d0(fixInfo, shouldSelect)
    }

    fun updateActionView(filter: MTIKFilter?, alignLineInfo: ArrayList<com.renvozo.mtimagekit.param.a_2>?) {
        // New layers are allowed while fewer than 11 exist.
        val canAddLayer = layers.size < 11
        preActionView?.updateSelection(
            filter, alignLineInfo,
            FilterLayerHelper.create(filter, getFirstLayerUuid(), canAddLayer)
        )
    }

    fun applyFilterEffect(bean: FilterBean, immediate: Boolean) {
        if (rendering && !immediate) return
        rendering = true
        ensureRealtimeFilter()
        if (AppConfigHelper.isNetStateB()) {
            Debug.b("$TAG applyFilterEffect ConfigPath = ${bean.getConfigPath()} Alpha = ${bean.alpha}")
        }
        realtimeFilter?.f(bean.getConfigPath())
        realtimeFilter?.setAlpha(bean.alpha, false, MTIKOutTouchType.MTIKOutTouchTypeUp)
        manager.Q {
            rendering = false
        }
    }

    fun updateBodyLayers(filter: MTIKFilter?) {
        filter ?: return
        val localInfo = filter.locateInfos ?: return
        // An empty locateInfos list throws here instead of returning.
        val info = localInfo[0] ?: return
        val status = info.c ?: return
        val layer = layers.lastOrNull { it.uuid == filter.filterUUID }
        if (AppConfigHelper.isNetStateB()) {
            Debug.b("$TAG updateBodyLayers")
        }
        layer?.locationInfo?.copyStatusFrom(status)
    }

    fun refreshPreAction() {
        val filter = manager.C()?.m()
        if (filter != null) {
            updateActionView(filter, null)
        }
    }

    @Synchronized
    fun applyOffScreenFilter(filterBean: FilterBean, renderCallback: (Bitmap) -> Unit) {
        // @Synchronized makes the check-and-set atomic between threads. Requests that arrive while
        // an off-screen render is running are dropped, not queued.
        if (offScreenRendering) return
        offScreenRendering = true
        ensureOffScreenFilter()
        if (AppConfigHelper.isNetStateB()) {
            Debug.b("$TAG applyOffScreenFilter ConfigPath = ${filterBean.getConfigPath()} Alpha = ${filterBean.alpha}")
        }
        val startTime = System.currentTimeMillis()
        // 后台渲染
        offScreenRealtimeFilter?.f(filterBean.getConfigPath())
        // Alpha is always 1 here, whatever filterBean.alpha holds.
        offScreenRealtimeFilter?.setAlpha(1F, false, MTIKOutTouchType.MTIKOutTouchTypeUp)
        offScreenManager.Q {
            offScreenManager.K { nativeBitmap ->
                if (AppConfigHelper.isNetStateB()) {
                    Debug.b("$TAG applyOffScreenFilter time = ${System.currentTimeMillis() - startTime}")
                }
                // The flag is cleared before renderCallback runs, so the callback may start
                // another off-screen render. nativeBitmap is recycled only after the callback
                // returns, and only when its image is non-null.
                offScreenRendering = false
                val bitmap = nativeBitmap?.image
                if (bitmap != null) {
                    renderCallback(bitmap)
                    nativeBitmap.recycle()
                }
            }
        }
    }

    fun applyTemplateBackground(backgroundBean: BackgroundBean, afterSetFilters: (() -> Unit)?) {
        // Without detect info, the layers are parsed with width and height 0.
        val width = detectInfos?.get(0)?.originalWidth ?: 0
        val height = detectInfos?.get(0)?.originalHeight ?: 0
        val parseLayers = EffectLayerParser.parseLayers(
            backgroundBean,
            backgroundBean.getManageUnzipPath(),
            backgroundBean.getConfigFilePath(),
            width, height
        )
        parseLayers ?: return
        // first() throws NoSuchElementException when the template has no BG layer.
        bgLayer = parseLayers.first { it.type == LayerTypeEnum.BG }
        // groupLayers is replaced, while layers keeps the body layers already built.
        groupLayers = parseLayers.filter { it.type == LayerTypeEnum.SECONDARY_BG || it.type == LayerTypeEnum.FRONT_BG }.toMutableList()
        val info = GroupLayerInfo(layers, groupLayers)
        val pair = GroupLayerProcessor.buildFilters(info, manager.C()?.g())
        val filters = ArrayList<MTIKFilter>()
        filters.addAll(pair.first)
        val editors = ArrayList<com.renvozo.mtimagekit.filters.d_2>()
        editors.addAll(pair.second)
        applyFilters(backgroundBean, filters, editors, afterSetFilters)
    }

    /**
     * 画质滤镜
     */
    fun ensureEnhanceFilter() {
        // Each ensure method creates its filter once. Only the matching remove method resets it,
        // so the next call creates a new one.
        if (enhanceFilter != null) return
        enhanceFilter = MTIKEnhanceFilter()
        enhanceFilter?.h()
        manager.C()?.e(enhanceFilter, false)
        enhanceParams = MTIKEnhanceParams()
    }

    /**
     * 美颜滤镜
     */
    fun ensureRteEffectFilter() {
        if (rteEffectFilter != null) return
        rteEffectFilter = MTIKRteEffectFilter()
        rteEffectFilter?.g(BEAUTY_CONFIG_PATH)
        manager.C()?.e(rteEffectFilter, false)
    }

    /**
     * 离屏滤镜
     */
    fun ensureOffScreenFilter() {
        if (offScreenRealtimeFilter != null) return
        offScreenRealtimeFilter = MTIKRealtimeFilter()
        offScreenManager.C()?.e(offScreenRealtimeFilter, false)
    }

    /**
     * 样式滤镜
     */
    fun ensureRealtimeFilter() {
        if (realtimeFilter != null) return
        realtimeFilter = MTIKRealtimeFilter()
        manager.C()?.e(realtimeFilter, false)
    }

    override fun onDisplayViewUpdated(displayView: MTIKDisplayView?) {
        val preDisplayView = this.displayView
        // Setting the same view again does nothing. A different view makes the previous one
        // receive I() before it is replaced.
        if (preDisplayView === displayView) return
        preDisplayView?.I()
        this.displayView = displayView
    }

    fun notifyFilterChain(needRender: Boolean) {
        manager.C()?.let {
            it.t(manager.C()?.g(), needRender)
        }
        if (AppConfigHelper.isNetStateB()) {
            Debug.b("$TAG filterChain allFilters size = ${manager.C()?.g()?.size}")
        }
    }

    fun resetRealtimeFilter() {
        // This sets the flag without checking it, so it is never dropped by an in-flight render.
        rendering = true
        ensureRealtimeFilter()
        realtimeFilter?.f("")
        manager.Q {
            rendering = false
        }
    }

    fun copySelectedLayer() {
        val effectManager: b_2 = manager.C() ?: return
        val selectedFilter = effectManager.m() ?: return
        effectManager.f(selectedFilter, true)
        layers.firstOrNull { it.uuid == selectedFilter.filterUUID }?.let { sourceLayer ->
            val targetLayer = sourceLayer.copy()
            // After f, m() is read again and its result is treated as the new filter. The copy
            // takes that filter's uuid and position.
            val newSelectedFilter = effectManager.m() ?: return
            targetLayer.uuid = newSelectedFilter.filterUUID
            targetLayer.locationInfo.mCenterY = newSelectedFilter.locateStatus.mCenterY
            targetLayer.locationInfo.mCenterX = newSelectedFilter.locateStatus.mCenterX
            // bodyIndex -1 detaches the copy from the detected body.
            targetLayer.locationInfo.bodyInfo?.bodyIndex = -1
            // The suffix is added only when the name has no hyphen, so copying a copy keeps one
            // "-copy". A null name becomes "null-copy".
            if (targetLayer.name?.contains("-") != true) {
                targetLayer.name = targetLayer.name + "-copy"
            }
            targetLayer.isUserCopy = true
            layers.add(targetLayer)
            effectManager.u(newSelectedFilter.filterUUID)
            updateActionView(newSelectedFilter, null)
        }
    }

    fun deleteSelectedLayer() {
        val effectManager: b_2 = manager.C() ?: return
        val selectedFilter = effectManager.m() ?: return
        val index = layers.indexOfFirst { it.uuid == selectedFilter.filterUUID }
        if (index >= 0 && index < layers.size) {
            layers.removeAt(index)
        }
        // When the filter was not tracked the index is -1 and the value here is -2. Deleting the
        // first layer gives -1. In both cases nothing is reselected after S completes.
        val prevSelectIndex = index - 1
        effectManager.s(selectedFilter, false)
        manager.S(true) {
            if (prevSelectIndex >= 0 && prevSelectIndex < layers.size) {
                val prevLayer = layers[prevSelectIndex]
                effectManager.u(prevLayer.uuid)
                refreshPreAction()
            }
        }
    }

}
