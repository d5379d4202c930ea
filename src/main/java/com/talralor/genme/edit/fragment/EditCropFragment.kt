package com.talralor.genme.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.modules.ModuleIdMapper
import app.res.ResourceUtils
import com.talralor.genme.edit.R
import com.talralor.genme.edit.adapter.CropItemAdapter
import com.talralor.genme.edit.viewmodel.EditCropViewModel
import com.talralor.genme.widget.crop.ActionCropView
import com.talralor.genme.widget.crop.AspectRatioEnum

/** The crop and rotate module: the photo in a crop frame of the chosen aspect ratio; apply keeps the framed part. */
class EditCropFragment : AbsEditFragment() {

    private val cropViewModel: EditCropViewModel by viewModels()
    private var cropView: ActionCropView? = null

    override fun getTrackPage() = "EditCropFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_crop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cropView = view.findViewById(R.id.crop_view)
        val menu = view.findViewById<RecyclerView>(R.id.rv_edit_menu)
        menu.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        menu.adapter = CropItemAdapter { item, _, isUser ->
            cropView?.setAspectRatio(item.aspectRatio, isUser, item.aspectRatio == AspectRatioEnum.FREEDOM)
        }.also { it.setList(EditCropViewModel.createAspectRatioItems()) }
        // The photo as the editor saved it before opening this module.
        cropViewModel.bitmapLiveData.observe(viewLifecycleOwner) { cropView?.cropImageView?.setImageBitmap(it) }
        viewModel.originPath?.let { cropViewModel.loadBitmap(requireActivity(), it) }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Shown again (the navigator hides a module and reuses it), it reloads the photo the editor saved for it, as enhance does.
        if (!hidden) viewModel.originPath?.let { cropViewModel.loadBitmap(requireActivity(), it) }
    }

    override fun onApplyEdit() {
        cropViewModel.cropImage(cropView?.getCropRatioRect()) { cropped ->
            cropped?.let { viewModel.applyBitmap(it) }
        }
    }

    override fun onExitEdit() {}

    override fun getModuleId(): Int = ModuleIdMapper.TypeIds.crop

    override fun getModuleName(): String = ResourceUtils.getString(R.string.edit_text_crop)

    companion object {
        fun newInstance(args: Bundle?) = EditCropFragment().apply { arguments = args }
    }
}
