/*
 * Holds the state of the photo editing screen and drives an MTIKHelper, which renders the image,
 * plus a RecyclingPool of NativeBitmap snapshots that backs undo and redo. initImageKitHelper must
 * run first. It creates the helper and the pool, shows a 320-pixel preview from originPath, then
 * loads the full image as the pool's origin and the helper's source. apply, applyBitmap and
 * applyPath take the rendered or given image, make it the helper's image and push it into the
 * pool, and then undoRedoState is posted. Filter thumbnails wait in effectQueue and render off
 * screen one per tryGetEffect call, and saving writes to the camera directory or to a temp
 * directory that onCleared empties.
 */
package com.talralor.genme.edit.viewmodel

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.core.imageloader.MteImageLoader
import com.renvozo.core.types.NativeBitmap
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.R
import com.talralor.genme.edit.effect.data.DetectInfo
import com.talralor.genme.edit.helper.EditHostCallback
import com.talralor.genme.edit.helper.MTIKHelper
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.helper.RecyclingPool
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.room.entity.BackgroundBean
import com.talralor.genme.room.entity.FilterBean
import com.talralor.genme.subscribe.CommonPayBean
import com.talralor.genme.utils.BitmapUtil.recycleNative
import com.talralor.genme.utils.BitmapUtil.recycleSafely
import com.talralor.genme.utils.AppFileUtils
import com.talralor.genme.utils.ImageFileUtils
import com.talralor.genme.utils.ImageSaver
import com.talralor.genme.utils.MediaStoreInserter
import com.talralor.genme.utils.StoragePathUtils
import com.talralor.genme.utils.coroutine.CoroutineScopes
import app.edit.item.AdjustItem
import app.edit.item.BeautyItem
import app.edit.item.FunctionItem
import app.modules.ModuleIdMapper
import app.res.ResourceUtils
import bitmap.BitmapUtils
import analytics2.TargetResolutionProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.abs
import com.talralor.genme.edit.viewmodel.loadMaterialData as preloadMaterials

class EditMainViewModel : BaseViewModel() {

    companion object {
        private val beautyItem : FunctionItem  = FunctionItem(
            ModuleIdMapper.TypeIds.beautyId,
            ResourceUtils.getString(R.string.GM_beauty),
            ResourceUtils.getString(R.string.edit_text_retouch)
        )
        private val eraserItem : FunctionItem = FunctionItem(
            ModuleIdMapper.TypeIds.eraserId,
            ResourceUtils.getString(R.string.GM_remove),
            ResourceUtils.getString(R.string.edit_text_eraser)
        )
        private val cropItem : FunctionItem = FunctionItem(
            ModuleIdMapper.TypeIds.cropId,
            ResourceUtils.getString(R.string.GM_Crop),
            ResourceUtils.getString(R.string.edit_text_crop)
        )
        private val adjustItem : FunctionItem = FunctionItem(
            ModuleIdMapper.TypeIds.adjustId,
            ResourceUtils.getString(R.string.GM_adjust),
            ResourceUtils.getString(R.string.edit_text_adjust)
        )
        private val filterItem : FunctionItem = FunctionItem(
            ModuleIdMapper.TypeIds.filterId,
            ResourceUtils.getString(R.string.GM_filter),
            ResourceUtils.getString(R.string.edit_text_filter)
        )
        private val enhanceItem: FunctionItem = FunctionItem(
            ModuleIdMapper.TypeIds.enhanceId,
            ResourceUtils.getString(R.string.GM_HD),
            ResourceUtils.getString(R.string.edit_text_enhance)
        )
        private val aiExpandItem: FunctionItem = FunctionItem(
            ModuleIdMapper.TypeIds.aiExpandId,
            ResourceUtils.getString(R.string.GM_AIExpand),
            ResourceUtils.getString(R.string.gemix_ai_expand)
        )
        private val backgroundItem: FunctionItem = FunctionItem(
            ModuleIdMapper.TypeIds.backgroundId,
            ResourceUtils.getString(R.string.GM_cutout),
            ResourceUtils.getString(R.string.gemix_background)
        )
        private val bodyItem: FunctionItem = FunctionItem(
            ModuleIdMapper.TypeIds.bodyId,
            ResourceUtils.getString(R.string.GM_body),
            ResourceUtils.getString(R.string.gemix_body)
        )
        /**
         * The private items above exist only to build this list of nine entries in this fixed
         * order; each pairs a ModuleIdMapper id with two string resources.
         */
        val functionItems = listOf(
            enhanceItem,
            beautyItem,
            bodyItem,
            backgroundItem,
            eraserItem,
            aiExpandItem,
            cropItem,
            filterItem,
            adjustItem,
        )

        /**
         * Three shared pay beans that differ only in permissionType, each flagged as a function
         * purchase.
         */
        val payBean4: CommonPayBean = CommonPayBean(permissionType = 4, isFunction = true)
        val payBean5: CommonPayBean = CommonPayBean(permissionType = 5, isFunction = true)
        val payBean9: CommonPayBean = CommonPayBean(permissionType = 9, isFunction = true)
    }

    /**
     * Set by onBitmapApplied, undo, redo and restoreOrigin, and never reset to false in this
     * class; callers outside can only read it.
     */
    var hasApplied: Boolean = false
        private set
    /**
     * Within this class it goes false whenever the shown image changes, and true only after
     * saveImage succeeds.
     */
    var saved: Boolean = false
    /**
     * Set by undo, redo and restoreOrigin and cleared after detectFace, so it marks an image
     * change since the last face detection.
     */
    var bitmapUpdated: Boolean = false

    val faceDetectState: MutableLiveData<Boolean> = MutableLiveData()

    val hdState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Holds the plain Bitmap kept by getResultImage, or by checkSaveSubModuleImage when
     * needSaveBitmap is set; onCleared recycles it.
     */
    var resultBitmap : Bitmap? = null

    val bodyLoadingState: MutableLiveData<Boolean> = MutableLiveData()
    val savingState: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * First value is canRedo and second is canUndo, as built by notifyUndoState.
     */
    val undoRedoState = MutableLiveData<Pair<Boolean, Boolean>>()
    val filterSelected = MutableLiveData<FilterBean>()
    val functionIndex = MutableLiveData<Int>()
    /**
     * Posted by saveImage as (success, bitmap, file path); a failure carries an empty path.
     */
    val resultLiveData = MutableLiveData<Triple<Boolean, Bitmap?, String>>()
    var autoSelected = false

    var mtikHelper: MTIKHelper? = null
    /**
     * Null until initImageKitHelper runs. With no pool the history methods find no image and
     * change nothing, and notifyUndoState reports both flags false.
     */
    private var imageHolder: RecyclingPool<NativeBitmap>? = null

    /**
     * A concurrent queue, so enqueueEffect and tryGetEffect can reach it from different threads; a
     * FilterBean id appears at most once while queued.
     */
    val effectQueue: Queue<FilterBean> = ConcurrentLinkedQueue()

    /**
     * Holds weak references only, so an entry may already have been collected; clearCaches
     * recycles the bitmaps that are still reachable.
     */
    val bitmapCache = mutableMapOf<String, WeakReference<Bitmap>>()

    /**
     * Source file for both load methods. checkSaveSubModuleImage replaces it with the temp JPEG it
     * writes, so any later load reads that file.
     */
    var originPath: String? = null
    /**
     * Read only when originPath is null or empty.
     */
    var originUrl: String? = null
    var pixelSize: Int = ModuleIdMapper.PixelSizes.defaultSize
    var outputSize: Int = ModuleIdMapper.TypeIds.defaultId

    var maskPath: String? = null

    var aigcImagePath: String? = null
    var aigcTask: AIGCTaskBean? = null

    /**
     * Starts true. undo, redo and restoreOrigin set it again, and only a successful
     * checkSaveSubModuleImage clears it.
     */
    var pendingSave = true
    var effectPending = false


    /**
     * Type 3 requires the helper to report detected teeth and type 2 a valid eye; with no helper
     * both are unavailable, and every other type is available.
     */
    fun isItemAvailable(item: BeautyItem): Boolean {
        return when (item.type) {
            3L -> mtikHelper?.hasTeethDetected() == true
            2L -> mtikHelper?.hasValidEye() == true
            else -> true
        }
    }



    /**
     * A filter whose id is already queued is skipped and triggers no tryGetEffect
     * (TextUtils.equals also treats two null ids as equal); a new entry is offered and then
     * triggers exactly one tryGetEffect.
     */
    fun enqueueEffect(filterBean: FilterBean) {
        if (AppConfigHelper.isNewPackage()) {
            Debug.b("EditMainViewModel addEffectTask")
        }
        if (effectQueue.none { TextUtils.equals(it.id, filterBean.id) }) {
            if (AppConfigHelper.isNewPackage()) {
                Debug.b("EditMainViewModel addEffectTask  offer tryGetEffect")
            }
            effectQueue.offer(filterBean)
            tryGetEffect()
        }
    }

    /**
     * Wraps the bitmap, makes it the helper's image and pushes it into the history before
     * launching notifyUndoState, so the posted state already counts the new entry.
     */
    fun applyBitmap(bitmap: Bitmap) {
        launchOnMain {
            val nativeBitmap = NativeBitmap.createBitmap(bitmap)
            mtikHelper?.updateNativeImage(nativeBitmap)
            onBitmapApplied(nativeBitmap)
            launchOnIO(block = {
                notifyUndoState()
            })
        }
    }

    /**
     * Works like applyBitmap, but first decodes the file into a NativeBitmap capped at the target
     * resolution.
     */
    fun applyPath(path: String) {
        launchOnMain {
            val nativeBitmap = MteImageLoader.loadImageFromFileToNativeBitmap(
                path,
                TargetResolutionProvider.getTargetResolution()
            )
            mtikHelper?.updateNativeImage(nativeBitmap)
            onBitmapApplied(nativeBitmap)
            launchOnIO(block = {
                notifyUndoState()
            })
        }
    }

    /**
     * Compares height/width ratios within 0.01. An original of 1000x1500 gives 1.5 and a current
     * of 500x752 gives 1.504, a difference of 0.004, so the result is true. A null current gives
     * false, and a zero width yields a non-finite ratio that also gives false.
     */
    private fun isSameAspectRatio(
        original: NativeBitmap,
        current: NativeBitmap?
    ): Boolean {
        return current?.let {
            val originRatio = original.height.toFloat() / original.width.toFloat()
            val newRatio = it.height.toFloat() / it.width.toFloat()
            val diff = abs(newRatio - originRatio)
            diff < 0.01f
        } == true
    }

    fun loadBackgroundData() {
        launchOnMain {
        }
    }

    /**
     * Forwards the adjustments to the helper and adds no history entry itself.
     */
    fun applyAdjust(adjustItemList: List<AdjustItem>, reset: Boolean = false) {
        mtikHelper?.applyAdjustments(adjustItemList, reset)
    }

    /**
     * Takes the helper's current rendered image, sets it as the base image and pushes it into the
     * history. removeFilterFirst only decides whether setAllEnabled(false) runs before or after
     * the image is replaced; it runs exactly once either way. Nothing happens if the helper has no
     * current bitmap.
     */
    fun apply(removeFilterFirst: Boolean = true) {
        launchOnMain {
            mtikHelper?.getCurrentBitmap()?.let { nativeBitmap ->
                if (removeFilterFirst) {
                    setAllEnabled(false)
                    mtikHelper?.updateNativeImage(nativeBitmap)
                } else {
                    mtikHelper?.updateNativeImage(nativeBitmap)
                    setAllEnabled(false)
                }
                onBitmapApplied(nativeBitmap)
                launchOnIO(block = {
                    notifyUndoState()
                })
            }
        }
    }

    fun loadMaterialData() {
        launchOnMain {
            preloadMaterials()
        }
    }

    /**
     * A null bitmap changes nothing. Callers post undoRedoState themselves after this call.
     */
    fun onBitmapApplied(bitmap: NativeBitmap?) {
        bitmap?.let {
            hasApplied = true
            saved = false
            imageHolder?.push(it)
        }
    }

    /**
     * Current is read before stepping back, so the ratio check compares the image being left with
     * the one restored. A match only refreshes the helper's pixels, and a different ratio replaces
     * the image. With no pool, canUndo() == false is not true, so the guard passes, but previous()
     * is null and nothing changes.
     */
    fun undo() {
        if (imageHolder?.canUndo() == false) {
            return
        }
        val current = imageHolder?.current()
        val bitmap = imageHolder?.previous()
        if (bitmap != null) {
            if (isSameAspectRatio(bitmap, current)) {
                mtikHelper?.refreshBitmap(bitmap)
            } else {
                mtikHelper?.updateNativeImage(bitmap)
            }
            notifyUndoState()
            bitmapUpdated = true
            hasApplied = true
            saved = false
            pendingSave = true
        }
    }

    fun resetEditing() {
        mtikHelper?.disableRender()
    }

    fun applyBeauty(beautyMap: Map<String, Float>, reset: Boolean = false) {
        mtikHelper?.applyBeauty(beautyMap, reset)
    }

    /**
     * Passes the same flag to four helper calls in this fixed order, ending with
     * notifyFilterChain.
     */
    fun setAllEnabled(enabled: Boolean = false) {
        mtikHelper?.removeRteEffectFilter(enabled)
        mtikHelper?.removeEnhanceFilter(enabled)
        mtikHelper?.removeRealtimeFilters(enabled)
        mtikHelper?.notifyFilterChain(enabled)
    }

    /**
     * Runs setBackground inside a main coroutine; calling setBackground directly runs it on the
     * caller's thread.
     */
    fun applyBackground(backgroundBean: BackgroundBean) {
        launchOnMain {
            setBackground(backgroundBean)
        }
    }

    fun setBackground(backgroundBean: BackgroundBean) {
        mtikHelper?.applyBackgroundLayer(backgroundBean)
    }

    /**
     * Shows the pool's current image again without moving the pool, and always replaces the helper
     * image rather than refreshing it.
     */
    fun redo() {
        imageHolder?.current()?.let { nativeBitmap ->
            mtikHelper?.updateNativeImage(nativeBitmap)
            notifyUndoState()
            bitmapUpdated = true
            hasApplied = true
            saved = false
            pendingSave = true
        }
    }

    fun applyFilter(filterBean: FilterBean, isPreview: Boolean) {
        mtikHelper?.applyFilterEffect(filterBean, isPreview)
    }

    /**
     * Saves the helper's current render at quality 100 under a generated name in the camera
     * directory, and registers it with the media store only when the saver reports it was written
     * to that path. The NativeBitmap wrapper goes through recycleNative on every branch after its
     * Bitmap is handed off, and a null image posts nothing.
     */
    fun saveImage() {
        launchOnMain {
            mtikHelper?.getCurrentBitmap()?.let { nativeBitmap ->
                val bitmap = nativeBitmap.image
                if (bitmap != null) {
                    val fileName = ImageFileUtils.getFastPicName()
                    val parentPath = StoragePathUtils.getCameraDir()
                    val filePath = joinPath(parentPath, fileName)
                    if (!bitmap.isRecycled) {
                        val result = ImageSaver.saveImage(
                            bitmap,
                            filePath,
                            100,
                            fileName,
                            true
                        )
                        val success = result.getSuccess()
                        if (success && result.isSavedToPath) {
                            MediaStoreInserter.flushPhoto(
                                filePath,
                                bitmap.width,
                                bitmap.height
                            )
                        }
                        if (success) {
                            saved = true
                        }
                        launchOnIO(block = {
                            if (success) {
                                resultLiveData.postValue(
                                    Triple(
                                        true,
                                        bitmap,
                                        filePath
                                    )
                                )
                            } else {
                                // A failed save is reported, and the bitmap is recycled.
                                resultLiveData.postValue(Triple(false, null, ""))
                                bitmap.recycle()
                            }
                        })
                    } else {
                        // A bitmap that is already recycled is reported as a failure and nothing
                        // is written.
                        launchOnIO(block = {
                            resultLiveData.postValue(Triple(false, bitmap, ""))
                        })
                    }
                }
                nativeBitmap.recycleNative()
            }
        }
    }

    /**
     * When pendingSave is false, the callback runs at once on the caller's thread with true.
     * Otherwise the current render is written as JPEG into the sub-module temp directory, and
     * success makes that file the new originPath and clears pendingSave. The Bitmap is kept in
     * resultBitmap only when needSaveBitmap is set and is recycled otherwise. The callback gets
     * the result from an IO coroutine, but a missing or recycled bitmap reports false directly
     * inside the main coroutine.
     */
    fun checkSaveSubModuleImage(needSaveBitmap: Boolean = false, afterAction: ((Boolean) -> Unit)?) {
        if (pendingSave) {
            launchOnMain {
                val parentPath = StoragePathUtils.getSubModeTempDir()
                val fileName = ImageFileUtils.getFastPicName()
                val filePath = joinPath(parentPath, fileName)
                val currentBitmap = mtikHelper?.getCurrentBitmap()
                val bitmap = currentBitmap?.image
                if (bitmap != null && !bitmap.isRecycled) {
                    val saveBitmap = BitmapUtils.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG)
                    if (saveBitmap) {
                        originPath = filePath
                        pendingSave = false
                        if (needSaveBitmap) {
                            resultBitmap = bitmap
                        } else {
                            bitmap.recycleSafely()
                        }
                    }
                    launchOnIO(block = {
                        if (saveBitmap) {
                            afterAction?.invoke(true)
                        } else {
                            afterAction?.invoke(false)
                        }
                    })
                } else {
                    afterAction?.invoke(false)
                }
                if (currentBitmap != null) {
                    currentBitmap.recycleNative()
                }
            }
        } else {
            afterAction?.invoke(true)
        }
    }

    fun release() {
        mtikHelper?.resetRealtimeFilter()
    }

    /**
     * Also empties the queue of filter thumbnails; a render that has already started is not
     * touched here.
     */
    fun clearCaches() {
        bitmapCache.forEach {
            val bitmap = it.value.get()
            bitmap?.let { bitmap ->
                bitmap.recycleSafely()
            }
        }
        bitmapCache.clear()
        effectQueue.clear()
    }

    fun reset() {
        mtikHelper?.copySelectedLayer()
    }

    fun cancelPreview() {
        mtikHelper?.deleteSelectedLayer()
    }

    /**
     * Detection runs on the pool's current image rather than the helper's render, then
     * bitmapUpdated is cleared and the callback runs from an IO coroutine.
     */
    fun detectFace(afterAction: (() -> Unit)?) {
        launchOnMain {
            mtikHelper?.detectFace(imageHolder?.current())
            bitmapUpdated = false
            launchOnIO(block = {
                afterAction?.invoke()
            })
        }
    }

    /**
     * With HD on, the helper manages the pool's current entry when isCacheBitmap is set and
     * otherwise its own source image set in initImageKitHelper. With HD off, null is passed.
     */
    fun updateBitmap(isHD: Boolean, isCacheBitmap: Boolean = false) {
        if (isHD) {
            if (isCacheBitmap) {
                imageHolder?.current()?.let { info ->
                    mtikHelper?.updateManagerBitmap(info)
                }
            } else {
                mtikHelper?.getSourceBitmap()?.let { info ->
                    mtikHelper?.updateManagerBitmap(info)
                }
            }
        } else {
            mtikHelper?.updateManagerBitmap(null)
        }
    }

    /**
     * createScaledBitmap takes height before width. The result is cached only weakly under
     * key_filter_original, and the callback runs whether or not a bitmap was made.
     */
    fun setOffScreenSrcBitmap(
        width: Float,
        height: Float,
        afterAction: (() -> Unit)?
    ) {
        launchOnMain {
            mtikHelper?.createScaledBitmap(height, width)?.let { bitmap ->
                bitmapCache["key_filter_original"] = WeakReference(bitmap)
            }
            launchOnIO(block = {
                afterAction?.invoke()
            })
        }
    }

    /**
     * Starts at most one off-screen render per call, and only while none is running. With no
     * helper nothing is polled, so queued filters wait for a later call.
     */
    fun tryGetEffect() {
        launchOnMain {
            if (mtikHelper?.isOffScreenRendering() == false) {
                if (AppConfigHelper.isNewPackage()) {
                    Debug.b("EditMainViewModel tryGetEffect")
                }
                effectQueue.poll()?.let { filterBean ->
                    // TryGetEffectCallback keeps the preview, so the row's next bind doesn't render it again
                    mtikHelper?.applyOffScreenFilter(filterBean, TryGetEffectCallback(this@EditMainViewModel, filterBean))
                }
            }
        }
    }

    /**
     * As in undo, the ratio check compares the image held before next() against the image that is
     * current after it.
     */
    fun restoreOrigin() {
        // With no pool the guard passes, but next() returns null and nothing changes. The value
        // from next() only gates the branch; the image that is shown is current() read again
        // afterwards.
        if (imageHolder?.canRedo() == false) {
            return
        }
        val shown = imageHolder?.current()
        val bitmap = imageHolder?.next()
        if (bitmap != null) {
            val current = imageHolder?.current()
            if (current != null) {
                if (isSameAspectRatio(current, shown)) {
                    mtikHelper?.refreshBitmap(current)
                } else {
                    mtikHelper?.updateNativeImage(current)
                }
                notifyUndoState()
                bitmapUpdated = true
                hasApplied = true
                saved = false
                pendingSave = true
            }
        }
    }

    /**
     * Posts from an IO coroutine, so observers receive the value later and never synchronously.
     */
    fun updateFunctionList(id: Int) {
        launchOnIO(block = {
            functionIndex.postValue(id)
        })
    }

    /**
     * postValue allows calls from any thread; several quick posts may reach observers only as the
     * last one.
     */
    fun notifyUndoState() {
        undoRedoState.postValue(Pair(imageHolder?.canRedo() == true, imageHolder?.canUndo() == true))
    }

    fun isHelperReady(): Boolean {
        return mtikHelper?.hasFace() == true
    }

    fun finishHelper() {
        mtikHelper?.dismissPreAction()
    }

    /**
     * Detection infos are handed to the helper first, then the background is applied, and the
     * callback runs from the helper's completion lambda.
     */
    fun initBackground(
        backgroundBean: BackgroundBean?,
        detectInfoList: List<DetectInfo>?,
        afterAction: (() -> Unit)?
    ) {
        launchOnMain {
            mtikHelper?.setDetectInfos(detectInfoList)
            mtikHelper?.applyBackground(backgroundBean) {
                afterAction?.invoke()
            }
        }
    }

    /**
     * Blocks on Glide's submit().get(), so it must run off the main thread, as initImageKitHelper
     * ensures with Dispatchers.IO. Only originPath is used, and override(320) asks for a small
     * ARGB_8888 preview. Returns null without a path or a request manager.
     */
    suspend fun loadFastBitmap(context: EditHostCallback): Bitmap? {
        var originBitmap: Bitmap? = null
        if (originPath.isNullOrEmpty().not()) {
            val requestOptions = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
            val requestManager = GlideExt.getRequestManager(context.getHostActivity())
            originBitmap = requestManager?.asBitmap()?.override(320)?.load(originPath)?.apply(requestOptions)?.submit()?.get()
        }
        return originBitmap
    }

    /**
     * Prefers originPath, decoded and capped at the target resolution. Otherwise originUrl is
     * fetched at full size through a blocking Glide get and wrapped. Returns null when neither is
     * set, and must run off the main thread like loadFastBitmap.
     */
    suspend fun loadOriginBitmap(
        context: EditHostCallback
    ): NativeBitmap? {
        val bitmap: NativeBitmap
        if (originPath.isNullOrEmpty().not()) {
            val maxSize = TargetResolutionProvider.getTargetResolution()
            bitmap = MteImageLoader.loadImageFromFileToNativeBitmap(originPath, maxSize)
            if (AppConfigHelper.isNewPackage()) Debug.b(("EditMainViewModel initOriginBitmap from Path maxSize = $maxSize"))
        } else {
            if (originUrl.isNullOrEmpty()) {
                if (AppConfigHelper.isNewPackage()) Debug.b(("EditMainViewModel initOriginBitmap fail"))
                return null
            }
            val bitmap1 =
                GlideExt.getRequestManager(context.getHostActivity())?.asBitmap()?.load(originUrl)?.submit()?.get()
            if (AppConfigHelper.isNewPackage()) Debug.b(("EditMainViewModel initOriginBitmap from Url"))
            bitmap = NativeBitmap.createBitmap(bitmap1)
        }
        return bitmap
    }

    /**
     * The helper and pool exist before either load finishes, so calls made during loading reach a
     * helper with no source image. The preview is shown first and recycled only after the full
     * image has become the pool origin and the helper source. If the full load yields null, the
     * preview stays, the callback never runs and only the loading flag is cleared. Both logged
     * times count from the same start.
     */
    fun initImageKitHelper(
        context: EditHostCallback,
        afterAction: (() -> Unit)?
    ) {
        launchOnMain {
            _defUI.showLoading.postValue(true)
            mtikHelper = MTIKHelper(context)
            mtikHelper?.setupViews()
            imageHolder = RecyclingPool(10)
            val millis = System.currentTimeMillis()
            val fastBitmap = withContext(Dispatchers.IO) { loadFastBitmap(context) }
            if (null != fastBitmap) {
                mtikHelper?.updateImage(fastBitmap)
                if (AppConfigHelper.isNewPackage()) Debug.b(("EditMainViewModel initImageKitHelper fastBitmapTime = " + (System.currentTimeMillis() - millis)))
            }
            val originBitmap = withContext(Dispatchers.IO) { loadOriginBitmap(context) }
            if (originBitmap != null) {
                imageHolder?.origin = originBitmap
                mtikHelper?.setSourceBitmap(originBitmap)
                launchOnIO(block = {
                    afterAction?.invoke()
                })
                if (null != fastBitmap) {
                    BitmapUtils.recycle(fastBitmap)
                }
                if (AppConfigHelper.isNewPackage()) Debug.b(("EditMainViewModel initImageKitHelper originBitmapTime = " + (System.currentTimeMillis() - millis)))
            }
            _defUI.showLoading.postValue(false)
        }
    }

    /** Filter thumbnails render off screen one at a time; switching modules drops the ones still queued. */
    fun isProcessing() = mtikHelper?.isOffScreenRendering() == true

    /**
     * Clears only the queue, so a render in progress continues; the callback runs synchronously.
     */
    fun stopProcessing(afterAction: () -> Unit) {
        effectQueue.clear()
        afterAction()
    }

    fun cancelTasks() {
        mtikHelper?.flashFirstCommonFilter()
    }

    /**
     * Keeps the rendered Bitmap in resultBitmap, passes it to the callback from an IO coroutine
     * and releases the wrapper with recycleNative. When the helper has no image, the callback is
     * never called.
     */
    fun getResultImage(afterAction: ((Bitmap) -> Unit)?) {
        launchOnMain {
            mtikHelper?.getCurrentBitmap()?.let { nativeBitmap ->
                nativeBitmap.image?.let { bitmap ->
                    resultBitmap = bitmap
                    launchOnIO(block = {
                        afterAction?.invoke(bitmap)
                    })
                    nativeBitmap.recycleNative()
                }
            }
        }
    }

    /**
     * A slash is added only when dir has no trailing one: /a/cam with x.jpg gives /a/cam/x.jpg,
     * and so does /a/cam/ with x.jpg.
     */
    private fun joinPath(dir: String, fileName: String): String {
        val separator = if (dir.endsWith('/')) "" else "/"
        return "$dir$separator$fileName"
    }

    /**
     * Cleanup runs in the main scope from CoroutineScopes instead of launchOnMain. It releases the
     * helper, recycles the pool's origin and every undo and redo entry plus resultBitmap, empties
     * the caches and deletes the temp files written by checkSaveSubModuleImage.
     */
    override fun onCleared() {
        super.onCleared()
        if (AppConfigHelper.isNewPackage()) Debug.b(("EditMainViewModel onCleared"))
        CoroutineScopes.getMainScope().launch {
            mtikHelper?.release()
            imageHolder?.origin()?.let { nativeBitmap ->
                nativeBitmap.recycleNative()
            }
            imageHolder?.undoList()?.forEach { nativeBitmap ->
                nativeBitmap.recycleNative()
            }
            imageHolder?.redoList()?.forEach { nativeBitmap ->
                nativeBitmap.recycleNative()
            }
            resultBitmap?.let { bitmap ->
                bitmap.recycleSafely()
            }
            resultBitmap = null
            clearCaches()
            val tempDir = StoragePathUtils.getSubModeTempDir()
            AppFileUtils.deleteFilesInDir(tempDir)
        }
    }
}
