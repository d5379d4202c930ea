/*
 * Hosts the media picker. A launcher parks OptionalArgs in a static slot, and onCreate hands it to
 * two view models and clears it; onCreate then insets the layout, adds or reuses child fragments
 * by tag, builds pager tabs from the media type and wires LiveData observers. Child fragments
 * report taps through the listener callbacks, which update AlbumSelectionViewModel and notify
 * every MediaActionListener. selectedCountData switches screens: 2 shows the detail fragment and
 * hides the tab chrome, while 1 or 0 return to the thumbnails. Finishing returns image paths
 * through mediaCallBack or routes them to another module by the from code.
 */
package com.talralor.genme.album

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.album.fragment.AlbumBucketFragment
import com.talralor.genme.album.fragment.AlbumThumbFragment
import com.talralor.genme.album.fragment.AlbumTopFragment
import com.talralor.genme.album.fragment.SelectMediaFragment
import com.talralor.genme.album.fragment.detail.AbsAlbumDetailFragment
import com.talralor.genme.album.viewmodel.AlbumViewModel
import com.talralor.genme.album.viewmodel.AlbumSelectionViewModel
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.callbackimpl.CommonUIHelper
import com.talralor.genme.data.bean.album.AlbumMedia
import com.talralor.genme.data.bean.album.OptionalArgs
import com.talralor.genme.routingcenter.ModuleCalleRixApi
import com.talralor.genme.utils.DeviceUtil
import com.talralor.genme.utils.AppFileUtils
import com.talralor.genme.utils.hideView
import com.talralor.genme.utils.registerEventBus
import com.talralor.genme.utils.scaleInt
import com.talralor.genme.utils.unregisterEventBus
import com.talralor.genme.utils.animator.callback.ShareAnimatorCallback
import com.talralor.genme.utils.animator.callback.ViewAnimatorCallback
import com.talralor.genme.utils.animator.helper.OverlayHelper
import com.talralor.genme.utils.animator.helper.TransitionAnimatorAdapter
import com.talralor.genme.widget.tab.MTTabLayout
import app.album2.AlbumAnalytics
import app.album2.AlbumDetailFinder
import app.album2.fillSizeIfNeeded
import app.album.ui.AlbumPagerAdapter
import ui.AlbumSelectionListener
import ui.MediaActionListener
import ui.PageController
import app.album.binding.AlbumMainBinding
import app.event.ActivityFinishEvent
import org.greenrobot.eventbus.Subscribe
import app.res.ResourceUtils
import intentext.setFlag
import app.service.LoadingHost
import app.service.ServiceLookup
import app.toast.ToastHelper
import activityresult.launchForResult
import router.resolve
import density.DensityUtils
import java.io.File

open class AlbumMainActivity : BaseActivity(), AlbumSelectionListener, ServiceLookup, PageController {

    /**
     * Tab titles and pager pages are filled together in setupViewPagerTabs, so index i of
     * tabTitles labels fragments[i], and tabSelectedType and page positions index both lists.
     */
    private val tabTitles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    /**
     * This is the thumbnail page that the detail view and selection refreshes act on. It is set to
     * the first page at setup and moved by updateCurrentThumbFragment on each page change.
     */
    private var albumThumbFragment: AlbumThumbFragment? = null
    private var albumBucketFragment: AlbumBucketFragment? = null
    private var selectMediaFragment: SelectMediaFragment? = null
    /**
     * Assigned only the first time showDetailFragment runs. Later calls keep it and just show the
     * fragment the finder returns. selectItem and onSelectionChanged notify it when it implements
     * MediaActionListener.
     */
    private var detailFragment: AbsAlbumDetailFragment? = null
    private var albumTopFragment: AlbumTopFragment? = null

    /**
     * Both views are looked up in applyTopInsets, which must run before setupViewPagerTabs;
     * otherwise the pager and tabs stay null and are skipped by the safe calls.
     */
    private var viewPager: ViewPager2? = null
    private var tabLayout: MTTabLayout? = null
    private var binding: AlbumMainBinding? = null

    /**
     * Activity-scoped view models outlive configuration changes, which is why onCreate can clear
     * the static OptionalArgs after applying them once.
     */
    private val albumViewModel: AlbumViewModel by viewModels()
    private val selectViewModel: AlbumSelectionViewModel by viewModels()

    /**
     * The three helpers are created lazily on first use and handed to children through lookup, so
     * a child asking twice gets the same instance.
     */
    private val shareAnimatorHelper : TransitionAnimatorAdapter by lazy { TransitionAnimatorAdapter(this) }

    private val commonUIHelper: CommonUIHelper by lazy { CommonUIHelper(this) }

    private val overlayHelper: OverlayHelper by lazy { OverlayHelper(this) }

    companion object {
        /**
         * Arguments travel through the static OptionalArgs.instance rather than the Intent, so
         * they must be set before launch and are consumed by onCreate. isPortrait picks which
         * activity class is launched.
         */
        fun startForResult(activity: FragmentActivity, args: OptionalArgs, savedInstanceState: Bundle?, callback: (Int, Intent?) -> Unit) {
            OptionalArgs.instance = args
            val intent = if (args.isPortrait) {
                Intent(activity, AlbumPortraitActivity::class.java)
            } else {
                Intent(activity, AlbumLandscapeActivity::class.java)
            }
            activity.launchForResult(intent, savedInstanceState, callback)
        }

        /**
         * Uses the same static hand-off as startForResult, but always launches this class itself
         * and gives no result back.
         */
        fun start(context: Context, args: OptionalArgs, newTask: Boolean) {
            OptionalArgs.instance = args
            val intent = Intent(context, AlbumMainActivity::class.java)
            intent.setFlag(newTask)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window?.navigationBarColor = ResourceUtils.getColor(R.color.black)
        super.onCreate(savedInstanceState)
        // Registration is paired with unregisterEventBus in onDestroy; between the two,
        // onReceiveActivityFinishEvent can close the screen.
        registerEventBus()

        // The static slot is read once and cleared, so a recreated activity finds null here and
        // keeps whatever the retained view models already hold.
        val args = OptionalArgs.instance
        if (args != null) {
            albumViewModel.applyOptionalArgs(args)
            selectViewModel.applyOptionalArgs(args)
        }
        OptionalArgs.instance = null

        val binding = AlbumMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.binding = binding

        // Order matters here. applyTopInsets binds viewPager and tabLayout, and setupFragments
        // reads the select mode just applied to the view models. observeViewModel comes last
        // because its observers can call showDetailFragment, which needs albumThumbFragment set by
        // setupViewPagerTabs.
        applyTopInsets()
        setupFragments()
        setupViewPagerTabs()
        observeViewModel()
        reportFrom()
        AlbumAnalytics.trackEnter(albumViewModel.optionalArgs.from)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    @Subscribe
    fun onReceiveActivityFinishEvent(event: ActivityFinishEvent) {
        // Matches a fixed tag string rather than the runtime class, so any instance of this class
        // or a subclass finishes on this event.
        if (event.tag == "AlbumMainActivity") {
            finish()
        }
    }

    private fun applyTopInsets() {
        // Example: on a full display with an 80 px status bar, deltaTop is 80; otherwise it is 24
        // passed through scaleInt.
        val deltaTop = if (DeviceUtil.isFullDisplayScreen()) {
            DensityUtils.getStatusBarHeight(this)
        } else {
            24f.scaleInt()
        }

        // A retained view model already holds the grown header height from the earlier instance.
        if (lastNonConfigurationInstance == null) {
            albumViewModel.headerHeight += deltaTop
        }
        findViewById<FrameLayout>(R.id.fl_top_fragment_container).run {
            // The top container, detail padding, tab margin and bucket padding all grow by the
            // same deltaTop, so the content below the header shifts down together.
            layoutParams.height += deltaTop
        }
        findViewById<FrameLayout>(R.id.fl_detail_fragment_container).run {
            setPadding(0, paddingTop + deltaTop, 0, 0)
        }

        // Example: a deltaTop of 80 plus a 132 px album_top_bar_height gives a tab top margin of
        // 212. The bucket container also uses this as its top padding, so it starts level with the
        // tabs.
        val tabTopMargin =
            deltaTop + ResourceUtils.getDimension(R.dimen.album_top_bar_height)
        (findViewById<ViewGroup>(R.id.fl_tab_vp_container).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            tabTopMargin.toInt()

        findViewById<FrameLayout>(R.id.fl_bucket_fragment_container).run {
            setPadding(0, tabTopMargin.toInt(), 0, 0)
        }

        viewPager = findViewById(R.id.vp_album_main)
        tabLayout = findViewById(R.id.tab_album_main)
    }

    private fun updateCurrentThumbFragment() {
        // Falls back to -1 when the pager is missing; -1 fails the range check and leaves the
        // previous fragment in place.
        val position = viewPager?.currentItem ?: -1
        if (position in fragments.indices) {
            albumThumbFragment = fragments[position] as? AlbumThumbFragment
        }
    }

    private fun setChromeVisibility(visibility: Int) {
        // In direct-detail mode the tabs and pager stay hidden whatever visibility is requested.
        if (albumViewModel.isDirectDetailEnabled) {
            binding?.tabVpContainer.hideView()
            tabLayout?.hideView()
            return
        }

        binding?.tabVpContainer?.visibility = visibility
        // With a single page (mediaType 0, 1 or 3) the tab strip is never shown, and only the
        // pager container follows the requested visibility.
        if (fragments.size <= 1) {
            tabLayout?.hideView()
        } else {
            tabLayout?.visibility = visibility
        }

        // The bottom selection bar is created only in multi-select mode, so in single-select mode
        // selectMediaFragment is usually null and nothing is committed.
        if (visibility == View.VISIBLE) {
            selectMediaFragment?.let {
                supportFragmentManager.beginTransaction().show(it).commit()
            }
        } else {
            selectMediaFragment?.let {
                supportFragmentManager.beginTransaction().hide(it).commit()
            }
        }
    }

    private fun showDetailFragment() {
        supportFragmentManager.beginTransaction().run {
            setCustomAnimations(R.anim.common_fade_in, R.anim.common_fade_out)
            // The finder is queried with the fragment manager and the view-model arguments. Its
            // result is used both for the first replace, tagged with buildTag, and for later show
            // calls.
            val targetDetailFragment =
                AlbumDetailFinder.findDetailFragment(
                    supportFragmentManager,
                    albumViewModel.optionalArgs
                )
            if (detailFragment == null) {
                detailFragment = targetDetailFragment
                replace(
                    R.id.fl_detail_fragment_container,
                    targetDetailFragment,
                    AlbumDetailFinder.buildTag(albumViewModel.optionalArgs)
                )
            } else {
                // On reuse, the fragment hidden by showThumbFragment is shown again with its max
                // lifecycle raised to RESUMED.
                setMaxLifecycle(targetDetailFragment, Lifecycle.State.RESUMED)
                show(targetDetailFragment)
            }

            // Direct-detail mode opens at page 0 over the full media list with type 2, the same
            // value used for the all-media tab. The normal path copies the current thumbnail
            // page's selected position, list and media type. An empty or missing list sets nothing
            // pending.
            if (albumViewModel.isDirectDetailEnabled) {
                val mediaList = albumViewModel.mediaListData.value
                if (mediaList != null && mediaList.isNotEmpty()) {
                    targetDetailFragment.setPendingPageIndex(0)
                    targetDetailFragment.setPendingMedia(mediaList, 2)
                    targetDetailFragment.refreshVisibility()
                }
            } else {
                albumThumbFragment?.let { thumbFragment ->
                    targetDetailFragment.setPendingPageIndex(thumbFragment.getSelectedPosition())
                    targetDetailFragment.setPendingMedia(
                        thumbFragment.getMediaList(),
                        thumbFragment.mediaTypeValue
                    )
                    targetDetailFragment.refreshVisibility()
                }
            }

            // setChromeVisibility commits its own transaction for the selection bar. This
            // transaction is then committed synchronously, so the detail fragment is in place by
            // the time the method returns.
            setChromeVisibility(View.GONE)
            commitNowAllowingStateLoss()
        }
    }

    private fun reportFrom() {
        albumViewModel.optionalArgs.from
    }

    // ---------------- 业务 -------------------//

    private fun showImportError() {
        ToastHelper.showShort(ResourceUtils.getString(R.string.album_import_error))
    }

    // 选中单张照片或视频
    private fun selectMediaOnly(item: AlbumMedia) {
        handleItemClick(item, -1, MultipleSelectableFrom.FROM_ALBUM_DETAIL_FRAGMENT)
        albumViewModel.selectedCountData.postValue(1)
    }

    // 选中并直接关闭
    private fun finishWithImagePaths() {
        // Items with a null or empty path are dropped before the callback. The false argument
        // distinguishes this call from the empty-list call with true in onSelectionCleared, and
        // the screen closes right after.
        val items = selectViewModel.selectedMedia.filter { !it.imagePath.isNullOrEmpty() }
        val paths = items.mapNotNullTo(ArrayList<String>()) { it.imagePath }.toList()
        selectViewModel.getOptionalArgs().mediaCallBack?.invoke(paths, false)
        finish()
    }

    private fun handleMediaSelected(item: AlbumMedia, from: Int) {
        // A validation failure shows its own toast and skips everything after it, including the
        // selection block and the needFinishWhenNext check.
        if (!isMediaValid(item)) return
        val postList = listOf(item)
        // The block receives a one-item list whatever the from code; codes other than 1 to 4
        // change no selection.
        albumViewModel.optionalArgs.albumSelectBlock?.invoke(postList)
        when (from) {
            1, 2, 3 -> {
                selectMediaOnly(item)
            }

            4 -> {
                selectMediaOnly(item)
                // Code 4 in single-select mode selects the item and returns its path at once,
                // closing the screen.
                if (isSingleSelectMode()) {
                    finishWithImagePaths()
                }
            }
        }

        // Checked after every branch, so the screen may close even for from codes that selected
        // nothing.
        if (albumViewModel.optionalArgs.needFinishWhenNext) {
            finish()
        }
    }

    private fun setupViewPagerTabs() {
        val mediaType = albumViewModel.optionalArgs.mediaType
        val initialFrag: AlbumThumbFragment
        val enableUserInput: Boolean

        // Example: mediaType 1 yields one video tab with swiping off, and 0 or 3 yields one
        // picture tab. Any other value builds all, video and picture pages, created with types 2,
        // 1 and 0 in that order, and enables swiping.
        when (mediaType) {
            1 -> {
                tabTitles.add(ResourceUtils.getResources().getString(R.string.album_bucket_video))
                initialFrag = AlbumThumbFragment.newInstance(1)
                fragments.add(initialFrag)
                enableUserInput = false
            }

            0, 3 -> {
                tabTitles.add(ResourceUtils.getResources().getString(R.string.album_bucket_pic))
                initialFrag = AlbumThumbFragment.newInstance(0)
                fragments.add(initialFrag)
                enableUserInput = false
            }

            else -> {
                // default to all
                tabTitles.add(ResourceUtils.getResources().getString(R.string.album_bucket_all))
                tabTitles.add(ResourceUtils.getResources().getString(R.string.album_bucket_video))
                tabTitles.add(ResourceUtils.getResources().getString(R.string.album_bucket_pic))
                initialFrag = AlbumThumbFragment.newInstance(2)
                fragments.add(initialFrag)
                fragments.add(AlbumThumbFragment.newInstance(1))
                fragments.add(AlbumThumbFragment.newInstance(0))
                enableUserInput = true
            }
        }

        // The first page is the current thumbnail page until a page change replaces it.
        albumThumbFragment = initialFrag
        tabLayout?.notifyTabsChanged()
        tabLayout?.setTitles(tabTitles)

        viewPager?.apply {
            adapter = AlbumPagerAdapter(this@AlbumMainActivity, fragments)
            // isSaveEnabled false stops the pager from saving its own state. offscreenPageLimit 2
            // keeps every page of the three-tab layout alive.
            isSaveEnabled = false
            offscreenPageLimit = 2
            isUserInputEnabled = enableUserInput
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updateCurrentThumbFragment()
                }
            })
        }
        tabLayout?.setupWithViewPager2(viewPager)

        // -1 means no preset tab. Any other index is applied only when it is below the tab count,
        // so a tabSelectedType of 2 with a single-tab media type keeps page 0.
        val tabSelectedType = albumViewModel.optionalArgs.tabSelectedType
        if (tabSelectedType != -1) {
            if (tabTitles.size > tabSelectedType) {
                viewPager?.setCurrentItem(tabSelectedType, false)
            }
        }
    }

    /**
     * \u521d\u59cb\u5316Fragment
     */
    private fun setupFragments() {
        supportFragmentManager.beginTransaction().run {
            // Fragments are first looked up by tag, so a recreated activity reuses those the
            // FragmentManager restored instead of adding duplicates. Only missing ones are created
            // and added under the same tags.
            albumBucketFragment =
                supportFragmentManager.findFragmentByTag("AlbumBucketFragment") as? AlbumBucketFragment
            selectMediaFragment =
                supportFragmentManager.findFragmentByTag("SelectMediaFragment") as? SelectMediaFragment
            albumTopFragment =
                supportFragmentManager.findFragmentByTag("AlbumTopFragment") as? AlbumTopFragment

            // 多选模式下底部栏显示选择的图片
            if (!isSingleSelectMode() && selectMediaFragment == null) {
                selectMediaFragment = SelectMediaFragment.newInstance()
                add(
                    R.id.fl_selected_fragment_container,
                    selectMediaFragment!!,
                    "SelectMediaFragment"
                )
            }

            if (albumTopFragment == null) {
                albumTopFragment = AlbumTopFragment.newInstance()
                add(
                    R.id.fl_top_fragment_container,
                    albumTopFragment!!,
                    "AlbumTopFragment"
                )
            }

            if (albumBucketFragment == null) {
                albumBucketFragment = AlbumBucketFragment.create()
                add(
                    R.id.fl_bucket_fragment_container,
                    albumBucketFragment!!,
                    "AlbumBucketFragment"
                )
            }

            // The bucket fragment starts visible only when loadingData is true; false, or no value
            // yet, leaves it hidden.
            if (albumViewModel.loadingData.value == true) {
                show(albumBucketFragment!!)
            } else {
                hide(albumBucketFragment!!)
            }
            // This commit is asynchronous, so the fragments added here are not yet attached when
            // setupViewPagerTabs runs.
            commitAllowingStateLoss()
        }
    }

    /**
     *  注册监听
     */
    private fun observeViewModel() {
        // The loading state toggles the shared CommonUIHelper dialog, the same instance that
        // lookup returns for LoadingHost.
        albumViewModel.loadingData.observe(this) {
            if (it) {
                commonUIHelper.showLoadingDialog(200L)
            } else {
                commonUIHelper.dismissLoadingDialog()
            }
        }

        // selectedCountData acts as a screen switch: 2 opens detail, 1 returns to thumbnails, and
        // 0 returns with the refresh flag false. Any other value is ignored.
        albumViewModel.selectedCountData.observe(this) { selectedCount ->
            when (selectedCount) {
                2 -> showDetailFragment()
                1 -> showThumbFragment()
                0 -> showThumbFragment(false)
            }
        }

        // In direct-detail mode, every media list emission, empty or not, posts 2 to open the
        // detail view. The chrome is hidden before any list arrives.
        if (albumViewModel.isDirectDetailEnabled) {
            albumViewModel.mediaListData.observe(this) { mediaList ->
                albumViewModel.selectedCountData.postValue(2)
            }
            setChromeVisibility(View.GONE)
        }

        // Media events, set synchronously by openDetail, are routed to handleMediaSelected with
        // the from code taken from the select view model's arguments.
        selectViewModel.getMediaEvent().observe(this) { media ->
            if (media == null) {
                return@observe
            }
            handleMediaSelected(media, selectViewModel.getOptionalArgs().from)
        }
    }

    private fun showThumbFragment(refreshMediaList: Boolean = true) {
        (albumThumbFragment as? AlbumThumbFragment)?.selectMode = false
        supportFragmentManager.beginTransaction().run {
            detailFragment?.run {
                hide(this)
                commitNowAllowingStateLoss()
            }
        }

        setChromeVisibility(View.VISIBLE)
    }

    private fun isMediaValid(item: AlbumMedia): Boolean {
        // Checks run in order and stop at the first failure, which shows one toast. The file must
        // exist and be readable, and its size must be fixed after fillSizeIfNeeded. Raw formats
        // are refused when needIgnoreSpecialPicture is set, and non-video GIFs are refused when
        // isExGif holds.
        val path = item.imagePath.orEmpty()
        val file = File(path)
        if (!file.exists() || !file.canRead()) {
            showImportError()
            return false
        }

        item.fillSizeIfNeeded()
        if (!item.isSizeFixed) {
            showImportError()
            return false
        }

        if (albumViewModel.optionalArgs.needIgnoreSpecialPicture) {
            // The extension checks ignore case, so photo.CR2 and photo.raf are both refused.
            if (
                path.endsWith(".cr2", ignoreCase = true)
                || path.endsWith(".RAF", ignoreCase = true)
                || path.endsWith(".ARW", ignoreCase = true)
                || path.endsWith(".cr3", ignoreCase = true)
                || path.endsWith(".tif", ignoreCase = true)
                || path.endsWith(".DNG", ignoreCase = true)
            ) {
                ToastHelper.showLongResId(R.string.un_support_gif_tips)
                return false
            }
        }
        if (albumViewModel.optionalArgs.isExGif()) {
            if (!item.isVideo) {
                // 拦截gif格式
                val isGif = AppFileUtils.isGifFile(path)
                if (isGif) {
                    ToastHelper.showLongResId(com.talralor.genme.framework.R.string.un_support_gif_tips)
                    return false
                }
            }
        }
        return true
    }

    override fun onDisableClick(item: AlbumMedia?) {
        // Only logs the tapped item and its URI; no state changes.
        if (AppConfigHelper.isNetworkModeOne()) {
            val uri = item?.imageUri
            Debug.c(" AlbumThumbFragment", "onDisableClick,item:$item,uri:$uri")
        }
    }

    override fun isMediaSelectable(item: AlbumMedia?): Boolean {
        // Selectable and checked both depend only on a non-null URI, but checked is always false
        // in single-select mode.
        return item?.imageUri != null
    }

    override fun isMediaChecked(item: AlbumMedia?): Boolean {
        if (isSingleSelectMode()) return false
        return item?.imageUri != null
    }

    override fun isMediaSelected(item: AlbumMedia?): Boolean {
        return selectViewModel.isSelected(item)
    }

    override fun getItemPosition(item: AlbumMedia): Int {
        return selectViewModel.getItemPosition(item)
    }

    override fun isSingleSelectMode(): Boolean {
        return selectViewModel.getOptionalArgs().isSingleSelectable()
    }

    open fun selectItem(item: AlbumMedia, position: Int, from: MultipleSelectableFrom) {
        // The limits are checked before validity, so a full selection shows the limit toast even
        // for an unreadable file.
        if (selectViewModel.isMaxSelectedReached()) {
            ToastHelper.showShort(selectViewModel.getMaxSelectedTips())
            return
        }
        if (selectViewModel.isMaxDurationReached()) {
            ToastHelper.showShort(selectViewModel.getMaxDurationTips())
            return
        }
        if (!isMediaValid(item)) {
            return
        }

        val uri = item.imageUri
        if (uri != null) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("AlbumMainActivity", "切换到选中态")
            }
            // Taps from the bottom selection bar never add a selection here; only a non-null URI
            // from another source reaches selectMedia.
            if (from == MultipleSelectableFrom.FROM_SELECT_ALBUM_FRAGMENT) {
                return
            }

            selectViewModel.selectMedia(item, uri)
            // The new item is appended, so its index is the count minus one; for example,
            // selecting a third item refreshes slot 2.
            selectMediaFragment?.refreshItemAt(item, uri, selectViewModel.getSelectedCount() - 1)
            albumTopFragment?.refreshState()
            // Every pager page and the detail fragment that implement MediaActionListener hear
            // about the addition, keeping all views in step.
            fragments.forEach {
                (it as? MediaActionListener)?.onMediaSaved(item, uri)
            }
            (detailFragment as? MediaActionListener)?.onMediaSaved(item, uri)
        }
    }

    override fun onSelectionChanged(item: AlbumMedia, position: Int, from: MultipleSelectableFrom) {
        val uri = item.imageUri
        if (uri != null) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("AlbumMainActivity", "切换到非选中态")
            }
            // Only the bottom bar's own source passes its position through; other sources pass -1.
            if (from == MultipleSelectableFrom.FROM_SELECT_ALBUM_FRAGMENT) {
                selectMediaFragment?.refreshSelectedItem(item, uri, position)
            } else {
                selectMediaFragment?.refreshSelectedItem(item, uri, -1)
            }
            (albumThumbFragment as? AlbumThumbFragment)?.refillAdapter()
            albumTopFragment?.refreshState()

            fragments.forEach {
                (it as? MediaActionListener)?.onMediaPicked(item, uri)
            }
            (detailFragment as? MediaActionListener)?.onMediaPicked(item, uri)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Direct-detail mode has no thumbnail screen to return to, so back closes the activity.
        // Otherwise the top fragment handles back, and the default runs only when it is absent.
        if (albumViewModel.isDirectDetailEnabled) {
            finish()
            return
        }
        if (albumTopFragment != null) {
            albumTopFragment!!.handleBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPreviewEnter() {
        // Entering preview plays the exit animations on the top bar and the selection bar; onPause
        // plays their enter animations.
        albumTopFragment?.animateRootOut()
        selectMediaFragment?.playExitAnimation()
    }

    override fun onPause() {
        super.onPause()
        albumTopFragment?.animateRootIn()
        selectMediaFragment?.playEnterAnimation()
    }

    override fun onSelectionCleared() {
        // Only from code 4 reports clearing, with an empty list and true.
        if (selectViewModel.getOptionalArgs().from == 4) {
            // that time paths is Empty
            selectViewModel.getOptionalArgs().mediaCallBack?.invoke(ArrayList(), true)
        }
    }

    override fun onDataChanged() {
        // Nothing happens with an empty selection. Otherwise the pending toast is cancelled, and
        // the selection block gets the whole list before routing by from code.
        if (!selectViewModel.hasSelected()) return

        ToastHelper.cancelPending()

        val selectedList = selectViewModel.selectedMedia
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(
                "AlbumMainActivity",
                "onMultipleSelectableComplete -> selectedList is $selectedList"
            )
        }
        albumViewModel.optionalArgs.albumSelectBlock?.invoke(selectedList)
        when (selectViewModel.getOptionalArgs().from) {
            // Codes 1 and 2 open the create flow and keep this screen. Code 3 opens the filter
            // with materialId and finishes, and code 4 returns paths through the callback. An
            // empty path list returns early, skipping the needFinishWhenNext check.
            1, 2 -> {
                val paths = selectedList.filter { !TextUtils.isEmpty(it.imagePath) }
                    .mapNotNullTo(ArrayList()) { it.imagePath }
                if (paths.isEmpty()) return
                resolve(ModuleCalleRixApi::class.java).goCalleRixCreate(
                    context = this@AlbumMainActivity,
                    from = selectViewModel.getOptionalArgs().from,
                    imagePaths = paths
                )
            }

            3 -> {
                val paths = selectedList.filter { !TextUtils.isEmpty(it.imagePath) }
                    .mapNotNullTo(ArrayList()) { it.imagePath }
                if (paths.isEmpty()) return
                resolve(ModuleCalleRixApi::class.java).goAiFilter(
                    context = this@AlbumMainActivity,
                    groupId = selectViewModel.getOptionalArgs().materialId,
                    imagePaths = paths
                )
                finish()
            }

            4 -> {
                finishWithImagePaths()
            }
        }

        if (albumViewModel.optionalArgs.needFinishWhenNext) {
            finish()
        }
    }

    override fun onItemClick(
        item: AlbumMedia,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        from: MultipleSelectableFrom
    ) {
        handleItemClick(item, position, from)
    }

    override fun onQuickAction(
        item: AlbumMedia,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        from: MultipleSelectableFrom
    ) {
        // With the go-detail button enabled, the quick action previews the item through the media
        // event instead of toggling it.
        if (selectViewModel.getOptionalArgs().isSingleSelectableModeShowGoDetailBtn) {
            openDetail(item)
        } else {
            handleCheckClick(item, position, viewHolder, from)
        }
    }

    open fun openDetail(item: AlbumMedia) {
        // Setting the value rather than posting it dispatches the media event to the active
        // observer immediately.
        selectViewModel.getMediaEvent().value = item
    }

    override fun onBindItem(
        item: AlbumMedia,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        from: MultipleSelectableFrom
    ) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("AlbumMainActivity", "onCheckIconClick,pos:$position,item:$item")
        }
        // Routes to the same path as the quick action without the go-detail check, opening the
        // detail view for this item.
        handleCheckClick(item, position, viewHolder, from)
    }

    private fun handleCheckClick(
        item: AlbumMedia,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        from: MultipleSelectableFrom
    ) {
        // Size is checked here because this path reaches the detail view without calling
        // isMediaValid.
        item.fillSizeIfNeeded()
        if (!item.isSizeFixed) {
            showImportError()
            return
        }
        (albumThumbFragment as? AlbumThumbFragment)?.run {
            selectMode = false
            // The thumbnail page is prepared before the count is set. Setting the value fires the
            // observer and showDetailFragment at once, and showDetailFragment reads this page's
            // selected position and list.
            setTargetPosition(position)
            // A false result from handleMediaClick is only logged; the detail view still opens
            // below.
            if (!handleMediaClick(position, viewHolder, item)) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("ShareAnimatorCallback\u5b9e\u4f8b\u672a\u6210\u529f\u521d\u59cb\u5316")
                }
            }
        }

        albumViewModel.selectedCountData.value = 2
    }

    fun handleItemClick(item: AlbumMedia, position: Int, from: MultipleSelectableFrom) {
        // Example: a selected item with canSelectSameMedia set is added again as a duplicate, and
        // without that flag the tap deselects it. An unselected item always goes through
        // selectItem and its checks.
        if (selectViewModel.isSelected(item)) {
            if (selectViewModel.getOptionalArgs().canSelectSameMedia) {
                selectItem(item, position, from)
            } else {
                onSelectionChanged(item, position, from)
            }
        } else {
            selectItem(item, position, from)
        }
    }

    override fun lookup(type: Class<*>?): Any? {
        // Children obtain host services by interface type; a null or unknown type yields null.
        return when (type) {
            PageController::class.java -> this

            ShareAnimatorCallback::class.java -> shareAnimatorHelper

            ViewAnimatorCallback::class.java -> overlayHelper

            LoadingHost::class.java -> commonUIHelper

            else -> null
        }
    }

    override fun onMediaRemoved(item: AlbumMedia, position: Int) {
    }

    /**
     * Marks the source of a selection callback. FROM_SELECT_ALBUM_FRAGMENT blocks adding in
     * selectItem and passes its position through in onSelectionChanged.
     */
    enum class MultipleSelectableFrom {
        FROM_ALBUM_THUMB_FRAGMENT,
        FROM_ALBUM_DETAIL_FRAGMENT,
        FROM_SELECT_ALBUM_FRAGMENT
    }
}
