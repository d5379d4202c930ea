package com.talralor.genme.callerix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity
import com.talralor.genme.callerix.adapter.CalleRixRecommendAdapter
import com.talralor.genme.callerix.viewmodel.CalleRixRecommendViewModel

/** Recommended templates (three random ones of the stored categories); a tap opens the gallery for that template. */
class CalleRixRecommendFragment : BaseFragment() {

    private val viewModel: CalleRixRecommendViewModel by viewModels()

    override fun getTrackPage() = "CalleRixRecommendFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callerix_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = CalleRixRecommendAdapter { item -> CalleRixGalleyActivity.start(activity, 15, item.materialId) }
        view.findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = GridLayoutManager(context, 3)
            this.adapter = adapter
        }
        viewModel.getMaterialList().observe(viewLifecycleOwner) { adapter.setList(it) }
        viewModel.loadRandomData()
    }

    companion object {
        fun newInstance(params: Bundle?) = CalleRixRecommendFragment().apply { arguments = params }
    }
}
