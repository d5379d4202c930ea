/*
 * Holds the album picker's state as LiveData: selection count, loading flag, media list, current
 * and chosen bucket, bucket list and title, plus layout heights derived from the screen and
 * options. Loads run on the IO dispatcher through AlbumRepository and post results on Main, so
 * observers only see values set on the main thread. applyOptionalArgs should run first, because
 * the bottom heights stay 0 until it does, and contentHeight, columnCount and
 * isDirectDetailEnabled all read optionalArgs. A media load publishes its list at once, then fills
 * item sizes in a child job that the next media load cancels.
 */
package com.talralor.genme.album.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import android.graphics.BitmapFactory
import com.talralor.genme.album.R
import com.talralor.genme.album.repository.AlbumRepository
import com.talralor.genme.data.bean.album.AlbumMedia
import com.talralor.genme.data.bean.album.OptionalArgs
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.utils.scaleInt
import com.talralor.genme.utils.DeviceUtil
import app.res.ResourceUtils
import app.album.AlbumBucket
import app.album2.fillSizeIfNeeded
import density.DensityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumViewModel : BaseViewModel() {

    // ── 基础状态 ──────────────────────────────────────────────────────────────

    val selectedCountData = MutableLiveData(0)
    val loadingData = MutableLiveData(false)
    val mediaListData = MutableLiveData<List<AlbumMedia>>()
    val currentBucketData = MutableLiveData<AlbumBucket>()
    val bucketData = MutableLiveData<AlbumBucket>()
    val titleData = MutableLiveData<String>()
    val bucketListData = MutableLiveData<List<AlbumBucket>>()
    var optionalArgs: OptionalArgs = OptionalArgs()

    /** Whether the detail page shows its add button (sources 1 and 2 follow it). */
    private val addButtonVisible = MutableLiveData(true)

    /**
     * Hands out the mutable LiveData itself, so callers can both observe it and change it.
     */
    fun getAddButtonVisibleState(): MutableLiveData<Boolean> = addButtonVisible

    // ── Repository ────────────────────────────────────────────────────────────

    private val repository: AlbumRepository by lazy { AlbumRepository() }

    // ── 内部变量 ──────────────────────────────────────────────────────────────

    private var directDetailSuppressed = false
    /**
     * Size-filling job from the latest loadCurrentMedias call, kept so the next call can stop it.
     */
    private var loadJob: Job? = null

    // ── 布局/屏幕尺寸 ─────────────────────────────────────────────────────────

    var headerHeight: Int = 49f.scaleInt()
    /**
     * Fixed when the view model is built: full-display screens use the longest screen side, others
     * use DensityUtils' screen height.
     */
    var screenHeight: Int = if (DeviceUtil.isFullDisplayScreen()) {
        DeviceUtil.getMaxScreenSide()
    } else {
        DensityUtils.screenHeight()
    }
        private set
    var statusBarHeight: Int = DensityUtils.statusBarHeight()
        private set
    var itemWidth: Int = 46f.scaleInt()
        private set
    var itemHeight: Int = 46f.scaleInt()
        private set

    // 底部栏高度（由 applyOptionalArgs 计算）
    var collapsingHeight = 0
        private set
    private var expansionHeight = 0
    var bottomBarHeight = 0
        private set
    var bottomSpaceHeight = 0
        private set

    // ── 可见性控制 ────────────────────────────────────────────────────────────

    val visibilityData = MutableLiveData(true)

    /** Sends the current visibility again, so observers re-apply it (e.g. the list's bottom padding). */
    fun refreshVisibility() {
        // Setting LiveData to its own value still notifies every active observer, which is what
        // makes this re-send work.
        visibilityData.value = visibilityData.value
    }

    // ── 计算属性 ──────────────────────────────────────────────────────────────

    val isLoading: Boolean get() = loadingData.value ?: false

    /**
     * The suppression flag overrides the option: while suppressed this is false whatever
     * optionalArgs.isDirectDetailPage says.
     */
    val isDirectDetailEnabled: Boolean
        get() = if (directDetailSuppressed) false else optionalArgs.isDirectDetailPage

    val isPortrait: Boolean get() = optionalArgs.isPortrait

    val columnCount: Int
        get() = if (optionalArgs.isPortrait) optionalArgs.thumbPortraitColumns
        else optionalArgs.thumbLandscapeColumns

    /**
     * At a scale where scaleInt leaves values unchanged, a 2000 screen with a 120 bottom bar gives
     * 2000 - 49 - 120 - 93 = 1738.
     */
    val contentHeight: Int
        get() = screenHeight - headerHeight - bottomBarHeight - 93f.scaleInt()

    // ── 相册列表操作 ──────────────────────────────────────────────────────────

    fun loadBucketData() {
        // Both steps share one coroutine, so bucketData is posted before the bucket list is
        // loaded, and that list is built from the bucket just resolved.
        viewModelScope.launch(Dispatchers.IO) {
            val bucket = bucketData.value
            val bd = if (bucket == null) {
                repository.getAlbumBucketNotNull(optionalArgs.bucketPath, optionalArgs.mediaType)
            } else {
                // If the refresh returns null, a bucket is rebuilt from the old id, name and path,
                // with its other fields null and the last argument 0.
                repository.refreshBucket(bucket, optionalArgs.mediaType) ?: AlbumBucket(
                    null,
                    null,
                    bucket.bucketId,
                    bucket.bucketName,
                    bucket.bucketPath,
                    0
                )
            }
            withContext(Dispatchers.Main) {
                bucketData.value = bd
            }
            val list = repository.loadBucketsData(bd, optionalArgs.mediaType)
            withContext(Dispatchers.Main) {
                bucketListData.value = list
            }
        }
    }

    fun loadCurrentBucket() {
        viewModelScope.launch(Dispatchers.IO) {
            val oldBucket = currentBucketData.value
            val current = if (oldBucket == null) {
                repository.getAlbumBucketNotNull(optionalArgs.bucketPath, optionalArgs.mediaType)
            } else {
                // Same fallback as loadBucketData, applied to currentBucketData instead of
                // bucketData.
                repository.refreshBucket(oldBucket, optionalArgs.mediaType) ?: AlbumBucket(
                    null,
                    null,
                    oldBucket.bucketId,
                    oldBucket.bucketName,
                    oldBucket.bucketPath,
                    0
                )
            }
            withContext(Dispatchers.Main) {
                currentBucketData.value = current
            }
        }
    }

    fun loadCurrentMedias(current: AlbumBucket) {
        viewModelScope.launch(Dispatchers.IO) {
            // Cancels only the previous size-filling child job, which stops at its next isActive
            // check, so sizes for an old list are not filled after a new one is requested.
            loadJob?.cancel()
            val mediaList = repository.loadMediaData(
                current,
                optionalArgs.mediaType,
                optionalArgs.addSelection,
                optionalArgs.addSelectionArgs
            )
            withContext(Dispatchers.Main) {
                mediaListData.value = mediaList
            }
            // An empty list still reaches observers above, but starts no size-filling job.
            if (mediaList.isEmpty()) return@launch
            // The child inherits the IO dispatcher and the outer coroutine as its parent;
            // cancellation is checked between items, so an item already being filled finishes.
            loadJob = launch {
                BitmapFactory.Options()
                for (info in mediaList) {
                    if (!isActive) return@launch
                    info.fillSizeIfNeeded()
                }
            }
        }
    }

    // ── 配置应用 ──────────────────────────────────────────────────────────────

    fun applyOptionalArgs(optionalArgs: OptionalArgs) {
        this.optionalArgs = optionalArgs
        // A single-selection picker gives the bar and the spacer the detail page's bottom height
        // and has no collapsing part; otherwise both start at the collapsed height.
        if (optionalArgs.isSingleSelectable()) {
            bottomSpaceHeight = ResourceUtils.getDimension(R.dimen.detail_fragment_bottom_height).toInt()
            bottomBarHeight = ResourceUtils.getDimension(R.dimen.detail_fragment_bottom_height).toInt()
            collapsingHeight = 0
            expansionHeight = 0
        } else {
            collapsingHeight = ResourceUtils.getDimension(R.dimen.fragment_select_media_collapsing_height).toInt()
            expansionHeight = ResourceUtils.getDimension(R.dimen.fragment_select_media_expansion_height).toInt()
            bottomBarHeight = collapsingHeight
            bottomSpaceHeight = collapsingHeight
        }
    }

    fun setDirectDetailSuppressed(value: Boolean) {
        directDetailSuppressed = value
    }

    // ── 过滤工具 ──────────────────────────────────────────────────────────────

    // type 2 keeps the whole list; any other type keeps only media of that type
    fun filterMediaByType(type: Int?, list: List<AlbumMedia>?): List<AlbumMedia> =
        list?.toMutableList()?.let { mutableList ->
            if (type == 2) {
                // Type 2 returns a fresh copy of the whole list, and a null list gives an empty
                // ArrayList; for example, type 1 on items of types [1, 3, 1] keeps the two type-1
                // items.
                list.toMutableList()
            } else {
                mutableList.filter { it.type == type }.toMutableList()
            }
        } ?: ArrayList<AlbumMedia>()

    companion object
}
