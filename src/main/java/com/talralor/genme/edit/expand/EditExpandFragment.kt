package com.talralor.genme.edit.expand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.edit.R
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandRatio

/** The AI expand module: equal scale, free and the fixed ratios to expand the photo to. */
class EditExpandFragment : BaseFragment() {

    override fun getTrackPage() = "EditExpandFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_module, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menu = view.findViewById<RecyclerView>(R.id.rv_edit_menu)
        menu.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        menu.adapter = ExpandItemAdapter { _, _, _ -> }.also { it.setList(ScreenExpandRatio.values().toList()) }
    }

    companion object {
        fun newInstance(args: Bundle?) = EditExpandFragment().apply { arguments = args }
    }
}
