package com.talralor.genme.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.edit.R
import com.talralor.genme.edit.adapter.AdjustItemAdapter
import com.talralor.genme.edit.viewmodel.AdjustViewModel

/** The adjust module: brightness, contrast and the other adjust items. */
class EditAdjustFragment : BaseFragment() {

    override fun getTrackPage() = "EditAdjustFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_module, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menu = view.findViewById<RecyclerView>(R.id.rv_edit_menu)
        menu.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        menu.adapter = AdjustItemAdapter { }.also { it.setList(AdjustViewModel.getAdjustItems()) }
    }

    companion object {
        fun newInstance(args: Bundle?) = EditAdjustFragment().apply { arguments = args }
    }
}
