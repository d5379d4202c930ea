package com.talralor.genme.callerix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.callerix.activity.PhotoAnalysisHomeActivity
import com.talralor.genme.callerix.adapter.PhotoHomeHistoryItemAdapter
import com.talralor.genme.callerix.viewmodel.PhotoAnalysisHomeViewModel
import com.talralor.genme.routingcenter.ModuleAlbumApi
import router.resolve

/**
 * The photo-analysis history (from the database); a tap shows that analysis again. The upload
 * entry opens the album and hands the picked photo to the check step.
 */
class PhotoAnalysisHomeFragment : BaseFragment() {

    private val viewModel: PhotoAnalysisHomeViewModel by activityViewModels()

    override fun getTrackPage() = "PhotoAnalysisHomeFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_photo_analysis_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = PhotoHomeHistoryItemAdapter { bean ->
            viewModel.fromHomeHistoryClick = true
            viewModel.analysisResult.value = bean
        }
        view.findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        view.findViewById<View>(R.id.photo_analysis_upload).setOnClickListener {
            resolve(ModuleAlbumApi::class.java).goAlbum(activity, 4, false, null, null) { paths, cleared ->
                paths.firstOrNull()?.takeUnless { cleared }?.let { PhotoAnalysisHomeActivity.start(activity, it) }
            }
        }
        viewModel.initHistoryListData {
            view.post { adapter.setList(viewModel.historyList.orEmpty()) }
        }
    }

    companion object {
        fun newInstance(params: Bundle?) = PhotoAnalysisHomeFragment().apply { arguments = params }
    }
}
