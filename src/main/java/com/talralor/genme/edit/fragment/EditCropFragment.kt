package com.talralor.genme.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.edit.R
import com.talralor.genme.edit.adapter.CropItemAdapter
import com.talralor.genme.edit.viewmodel.EditCropViewModel

/** The crop and rotate module: the aspect ratios to crop to. */
class EditCropFragment : BaseFragment() {

    override fun getTrackPage() = "EditCropFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_module, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menu = view.findViewById<RecyclerView>(R.id.rv_edit_menu)
        menu.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        menu.adapter = CropItemAdapter { _, _, _ -> }.also { it.setList(EditCropViewModel.createAspectRatioItems()) }
    }

    companion object {
        fun newInstance(args: Bundle?) = EditCropFragment().apply { arguments = args }
    }
}
