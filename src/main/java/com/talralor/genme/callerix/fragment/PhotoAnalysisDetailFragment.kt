package com.talralor.genme.callerix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.callerix.adapter.PhotoImproveItemAdapter
import com.talralor.genme.callerix.viewmodel.PhotoAnalysisDetailsViewModel
import com.talralor.genme.callerix.viewmodel.PhotoAnalysisHomeViewModel
import com.talralor.genme.routingcenter.ModuleEditApi
import router.resolve

/** The improvement suggestions of the analysis shown now. */
class PhotoAnalysisDetailFragment : BaseFragment() {

    private val homeViewModel: PhotoAnalysisHomeViewModel by activityViewModels()
    private val viewModel: PhotoAnalysisDetailsViewModel by viewModels()

    /** The analysis last added to the history by this screen. */
    private var insertedBean: Any? = null

    override fun getTrackPage() = "PhotoAnalysisDetailFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callerix_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A suggestion opens the editor's tool for it on the analysed photo; teeth and eyes open the
        // retouch with the item's key, which the retouch maps to its item (ModuleIdMapper.moduleIdOf).
        val adapter = PhotoImproveItemAdapter { item ->
            val path = item.localCachePath ?: return@PhotoImproveItemAdapter
            val edit = resolve(ModuleEditApi::class.java)
            when (item.jumpType) {
                "filter" -> edit.goFilterModule(requireActivity(), path)
                "enhance" -> edit.goEnhanceModule(requireActivity(), path)
                "whiten", "brighten" -> edit.goBeautyModule(requireActivity(), path, item.jumpType)
            }
        }
        view.findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        homeViewModel.analysisResult.observe(viewLifecycleOwner) { bean ->
            // a new analysis (not one reopened from the history) joins the history
            if (savedInstanceState == null && bean !== insertedBean) {
                insertedBean = bean
                homeViewModel.insertBeanToDB(bean)
            }
            viewModel.setImagePath(bean?.localAlbumPath)
            adapter.setList(bean?.let { viewModel.buildImproveItems(it) }.orEmpty())
        }
    }

    companion object {
        fun newInstance(params: Bundle?) = PhotoAnalysisDetailFragment().apply { arguments = params }
    }
}
