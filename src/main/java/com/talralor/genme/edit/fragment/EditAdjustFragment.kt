package com.talralor.genme.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.modules.ModuleIdMapper
import app.res.ResourceUtils
import com.talralor.genme.edit.R
import com.talralor.genme.edit.adapter.AdjustItemAdapter
import com.talralor.genme.edit.viewmodel.AdjustViewModel
import com.talralor.genme.utils.visible
import com.talralor.genme.widget.seekbar.BaseSeekBar
import com.talralor.genme.widget.seekbar.TwoDirSeekBar

/** The adjust module: an item of the list (brightness, contrast ...) is chosen and its slider sets its strength on the photo. */
class EditAdjustFragment : AbsEditFragment(), BaseSeekBar.OnProgressChangedListener {

    private var seekBar: TwoDirSeekBar? = null
    private var selectedItem: app.edit.item.AdjustItem? = null

    override fun getTrackPage() = "EditAdjustFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_module, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        seekBar = view.findViewById<TwoDirSeekBar>(R.id.seekbar).also { it.setOnProgressChangedListener(this) }
        val menu = view.findViewById<RecyclerView>(R.id.rv_edit_menu)
        menu.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        menu.adapter = AdjustItemAdapter { item ->
            selectedItem = item
            seekBar?.setProgressNoListener(item.currentValue.toFloat())
            seekBar?.visible()
        }.also { it.setList(AdjustViewModel.getAdjustItems()) }
    }

    override fun onProgressChanged(fromUser: Boolean, progress: Int, progressFloat: Float) {
        selectedItem?.currentValue = progress
        viewModel.applyAdjust(AdjustViewModel.getAdjustItems())
    }

    override fun onStopTracking(progress: Int, progressFloat: Float) {
        selectedItem?.currentValue = progress
        viewModel.applyAdjust(AdjustViewModel.getAdjustItems(), true)
    }

    override fun onApplyEdit() {
        if (AdjustViewModel.hasAdjusted()) viewModel.apply()
        AdjustViewModel.resetAll()
    }

    override fun onExitEdit() {
        AdjustViewModel.resetAll()
        viewModel.setAllEnabled(true)
    }

    override fun getModuleId(): Int = ModuleIdMapper.TypeIds.adjust

    override fun getModuleName(): String = ResourceUtils.getString(R.string.edit_text_adjust)

    companion object {
        fun newInstance(args: Bundle?) = EditAdjustFragment().apply { arguments = args }
    }
}
