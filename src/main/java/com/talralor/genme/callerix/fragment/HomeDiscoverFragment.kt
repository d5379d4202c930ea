package com.talralor.genme.callerix.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.scheme.CommonSchemeManager
import com.talralor.genme.R
import com.talralor.genme.bean.BaseVideoInfo
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity
import com.talralor.genme.callerix.adapter.home.HomeHorizontalChildAdapter
import com.talralor.genme.callerix.adapter.home.HomeMainAdapter
import com.talralor.genme.callerix.viewmodel.CalleRixMakeViewModel
import com.talralor.genme.callerix.viewmodel.HomeDisCoverViewModel
import com.talralor.genme.callerix.viewmodel.HomeViewModel
import com.talralor.genme.home.AbsHomeBottomFragment
import com.talralor.genme.home.HomeBottomState
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.room.entity.CalleRixResponseCateBean
import com.talralor.genme.routingcenter.ModuleEditApi
import com.talralor.genme.widget.swiperefresh.PullToRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import router.resolve

/**
 * The home tab: the discover feed (banners, album row, AI tools, template rows) from the local
 * database first, then from /operation/home.json. An item with a deep link runs that link, a template
 * makes AI photos (CalleRixMakeViewModel.goProductPay), another item opens the AI-photo gallery for it,
 * and a photo of the album row opens the editor. As home's bottom tab 0, a second tap on the tab
 * scrolls the feed to its top and asks the server again; so does a pull on the list. The view model is the activity's,
 * so a theme's details pop-up (CalleRixThemeDetailsFragment) reads the same feed.
 */
class HomeDiscoverFragment : AbsHomeBottomFragment(), HomeHorizontalChildAdapter.HomeThemeClickListener {

    private val discoverViewModel: HomeDisCoverViewModel by activityViewModels()
    private val sharedHomeViewModel: HomeViewModel by activityViewModels()
    private val makeViewModel: CalleRixMakeViewModel by activityViewModels()
    private val cateList = mutableListOf<CalleRixResponseCateBean>()
    private var adapter: HomeMainAdapter? = null

    fun getHomeViewModel() = sharedHomeViewModel

    override fun getTrackPage() = "HomeDiscoverFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_discover, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainAdapter = HomeMainAdapter(context, this, cateList, null).also { adapter = it }
        view.findViewById<RecyclerView>(R.id.rvHomeDiscover).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = mainAdapter
        }
        val emptyView = view.findViewById<View>(R.id.tvHomeEmpty)
        val pull = view.findViewById<PullToRefreshLayout>(R.id.srlHomeDiscover)
        pull.setOnPullToRefresh(object : PullToRefreshLayout.OnPullToRefresh {
            override fun onPullToRefresh() = onRefresh()
        })
        discoverViewModel.albumPermissionChecker = { hasAlbumPermission() }
        discoverViewModel.cateLiveData.observe(viewLifecycleOwner) {
            cateList.clear()
            cateList.addAll(it)
            mainAdapter.notifyDataSetChanged()
            if (cateList.isNotEmpty()) emptyView.visibility = View.GONE
        }
        // the view model posts it once the stored list and the server's answer are both in and empty
        discoverViewModel.emptyLiveData.observe(viewLifecycleOwner) {
            emptyView.visibility = if (it && cateList.isEmpty()) View.VISIBLE else View.GONE
        }
        discoverViewModel.loadFinishLiveData.observe(viewLifecycleOwner) { pull.isRefreshing = false }
        discoverViewModel.loadData()
    }

    override fun getBottomState() = HomeBottomState()

    override fun getRecyclerView(): RecyclerView? = view?.findViewById(R.id.rvHomeDiscover)

    override fun getFragmentIndex() = 0

    override fun onShowEvent() {}

    override fun onRefreshEvent() = onRefresh()

    override fun onReselected() {
        getRecyclerView()?.scrollToPosition(0)
    }

    override fun onBeforeStateChange() {}

    override fun onResume() {
        super.onResume()
        adapter?.resumeHolders()
    }

    override fun onPause() {
        super.onPause()
        adapter?.pauseHolders()
    }

    override fun onDestroyView() {
        adapter?.releaseHolders()
        adapter = null
        super.onDestroyView()
    }

    private fun hasAlbumPermission(): Boolean {
        val context = context ?: return false
        val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    override fun getCateId(): String = ""

    override fun isLoadingMore(): Boolean = false

    override fun onRefresh() {
        discoverViewModel.requestDataFromSever()
    }

    override fun onMaterialClick(bean: CalleRixCateMaterialBean, position: Int) {
        val activity = activity ?: return
        when {
            bean.albumType() -> viewLifecycleOwner.lifecycleScope.launch { runPortrayClick(bean) }
            !bean.jumpUrl.isNullOrEmpty() -> CommonSchemeManager.executeScheme(activity, null, Uri.parse(bean.jumpUrl))
            // an AI-photo template: its rights are checked, products offered in the pay panel when none
            bean.materialType() -> makeViewModel.goProductPay(activity, selectMaterialBean = bean) { makeViewModel.loading.postValue(true) }
            else -> CalleRixGalleyActivity.start(activity, 15, bean.id)
        }
    }

    companion object {
        fun newInstance(params: Bundle?) = HomeDiscoverFragment().apply { arguments = params }
    }
}

/** Without a path of the album item, the gallery's default page opens instead. */
internal fun portrayFallbackBlock(fragment: HomeDiscoverFragment): suspend CoroutineScope.() -> Unit = {
    fragment.activity?.let { CalleRixGalleyActivity.start(it, 6) }
}

/** A photo (no video info) of the album row opens in the editor. */
internal fun portrayResultBlock(
    info: BaseVideoInfo?,
    fragment: HomeDiscoverFragment,
    bean: CalleRixCateMaterialBean
): suspend CoroutineScope.() -> Unit = {
    val activity = fragment.activity as? FragmentActivity
    val path = bean.albumPath
    if (activity != null && path != null && info == null) {
        resolve(ModuleEditApi::class.java).goMainActivity(activity, path)
    }
}
