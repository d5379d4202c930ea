package com.talralor.genme.callerix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity
import com.talralor.genme.callerix.adapter.home.HomeHorizontalChildAdapter
import com.talralor.genme.callerix.adapter.home.HomeMainAdapter
import com.talralor.genme.callerix.viewmodel.HomeCalleRixViewModel
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.room.entity.CalleRixResponseCateBean

/** The AI-photo feed: categories of templates from the local database, then from the server; a template opens the gallery for it. */
class HomeCalleRixFragment : BaseFragment() {

    private val viewModel: HomeCalleRixViewModel by viewModels()
    private val cateList = mutableListOf<CalleRixResponseCateBean>()

    override fun getTrackPage() = "HomeCalleRixFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callerix_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listener = object : HomeHorizontalChildAdapter.HomeThemeClickListener {
            override fun getCateId() = ""
            override fun isLoadingMore() = false
            override fun onMaterialClick(bean: CalleRixCateMaterialBean, position: Int) {
                CalleRixGalleyActivity.start(activity, 15, bean.materialId)
            }
        }
        val adapter = HomeMainAdapter(context, listener, cateList, null)
        view.findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val emptyView = view.findViewById<View>(R.id.tv_empty)
        viewModel.cateLiveData.observe(viewLifecycleOwner) {
            cateList.clear()
            cateList.addAll(it)
            adapter.notifyDataSetChanged()
        }
        viewModel.emptyLiveData.observe(viewLifecycleOwner) { emptyView.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.loadData()
    }

    companion object {
        fun newInstance(params: Bundle?) = HomeCalleRixFragment().apply { arguments = params }
    }
}
