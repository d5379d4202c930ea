package com.talralor.genme.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.edit.item.BeautyItem
import app.modules.ModuleIdMapper
import app.res.ResourceUtils
import com.talralor.genme.edit.R
import com.talralor.genme.edit.adapter.BeautyItemAdapter
import com.talralor.genme.edit.viewmodel.BeautyViewModel
import com.talralor.genme.utils.visible
import com.talralor.genme.widget.seekbar.BaseSeekBar
import com.talralor.genme.widget.seekbar.TwoDirSeekBar

/** The retouch module: a beauty item the photo's face allows is chosen and its slider sets its strength. */
class EditBeautyFragment : AbsEditFragment(), BaseSeekBar.OnProgressChangedListener {

    private var seekBar: TwoDirSeekBar? = null
    private var selectedItem: BeautyItem? = null

    override fun getTrackPage() = "EditBeautyFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_module, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        seekBar = view.findViewById<TwoDirSeekBar>(R.id.seekbar).also { it.setOnProgressChangedListener(this) }
        val menu = view.findViewById<RecyclerView>(R.id.rv_edit_menu)
        menu.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        menu.adapter = BeautyItemAdapter { item ->
            viewModel.isItemAvailable(item).also { available ->
                if (available) {
                    selectedItem = item
                    seekBar?.setProgressNoListener(item.currentValue.toFloat())
                    seekBar?.visible()
                }
            }
        }.also {
            it.setList(BeautyViewModel.getBeautyItems())
            // An opener's item key (goBeautyModule's source, e.g. "whiten") selects that item once.
            viewModel.maskPath?.let { key -> it.selectById(ModuleIdMapper.moduleIdOf(key)) }
            viewModel.maskPath = null
        }
    }

    override fun onProgressChanged(fromUser: Boolean, progress: Int, progressFloat: Float) {
        selectedItem?.currentValue = progress
        viewModel.applyBeauty(BeautyViewModel.getAlphaMap())
    }

    override fun onStopTracking(progress: Int, progressFloat: Float) {
        selectedItem?.currentValue = progress
        viewModel.applyBeauty(BeautyViewModel.getAlphaMap(), true)
    }

    override fun onApplyEdit() {
        if (BeautyViewModel.hasAdjusted()) viewModel.apply()
        BeautyViewModel.resetAll()
    }

    override fun onExitEdit() {
        BeautyViewModel.resetAll()
        viewModel.setAllEnabled(true)
    }

    override fun getModuleId(): Int = ModuleIdMapper.TypeIds.retouch

    override fun getModuleName(): String = ResourceUtils.getString(R.string.edit_text_retouch)

    companion object {
        fun newInstance(args: Bundle?) = EditBeautyFragment().apply { arguments = args }
    }
}
