package com.talralor.genme.callerix.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.scheme.CommonSchemeManager
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.CalleRixToolsAdapter
import com.talralor.genme.callerix.bean.HomeToolsBean
import com.talralor.genme.callerix.viewmodel.CalleRixToolsViewModel
import com.talralor.genme.home.AbsHomeBottomFragment
import com.talralor.genme.home.HomeBottomState
import com.talralor.genme.utils.network.NetworkStateHolder

/**
 * The AI-tools tab of home (bottom tab 1): the tools from /operation/tool_func.json, each opening its
 * deep link. A second tap on the tab scrolls the list to its top and loads the tools again.
 */
class CalleRixHomeToolsFragment : AbsHomeBottomFragment() {

    private val toolsViewModel: CalleRixToolsViewModel by viewModels()
    private val tools = mutableListOf<HomeToolsBean>()

    override fun getTrackPage() = "CalleRixHomeToolsFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callerix_home_tools, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = CalleRixToolsAdapter(requireContext(), tools) { bean -> openTool(bean) }
        view.findViewById<RecyclerView>(R.id.rvHomeTools).apply {
            layoutManager = GridLayoutManager(context, 2)
            this.adapter = adapter
        }
        val failedView = view.findViewById<View>(R.id.tvToolsFailed)
        toolsViewModel.toolsList.observe(viewLifecycleOwner) {
            tools.clear()
            tools.addAll(it)
            adapter.notifyDataSetChanged()
        }
        toolsViewModel.loadFailed.observe(viewLifecycleOwner) {
            failedView.visibility = if (it && tools.isEmpty()) View.VISIBLE else View.GONE
        }
        onRefreshEvent()
    }

    override fun getBottomState() = HomeBottomState()

    override fun getRecyclerView(): RecyclerView? = view?.findViewById(R.id.rvHomeTools)

    override fun getFragmentIndex() = 1

    override fun onShowEvent() {}

    override fun onRefreshEvent() {
        toolsViewModel.loadData(NetworkStateHolder.isNetworkConnected(context))
    }

    override fun onReselected() {
        getRecyclerView()?.scrollToPosition(0)
    }

    override fun onBeforeStateChange() {}

    override fun onPause() {
        super.onPause()
        (view?.findViewById<RecyclerView>(R.id.rvHomeTools)?.adapter as? CalleRixToolsAdapter)?.stopAllVideos()
    }

    private fun openTool(bean: HomeToolsBean) {
        if (bean.jumpUrl.isEmpty()) return
        CommonSchemeManager.executeScheme(activity, null, Uri.parse(bean.jumpUrl))
    }

    companion object {
        fun newInstance(params: Bundle?) = CalleRixHomeToolsFragment().apply { arguments = params }
    }
}
