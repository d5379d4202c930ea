package com.talralor.genme.edit.expand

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
import com.talralor.genme.edit.fragment.AbsEditFragment
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandRatio
import com.talralor.genme.subscribe.IPayBean

/** The AI expand module: a ratio is chosen, the expand button runs the AI expand task on the photo, and apply puts its result in the editor. */
class EditExpandFragment : AbsEditFragment() {

    private val expandViewModel: ExpandViewModel by viewModels()
    private var selected: ScreenExpandRatio = ScreenExpandRatio.EQUAL_SCALE
    private var resultPath: String? = null

    override fun getTrackPage() = "EditExpandFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_module, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The editor saved the photo before opening this module (originPath, resultBitmap).
        expandViewModel.setImagePath(viewModel.originPath)
        expandViewModel.setOriginalBitmap(viewModel.resultBitmap)
        val menu = view.findViewById<RecyclerView>(R.id.rv_edit_menu)
        menu.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        menu.adapter = ExpandItemAdapter { item, _, _ ->
            selected = item
            expandViewModel.setCurrentType(item.tag)
        }.also {
            it.setList(expandViewModel.freedomRatioList)
            it.selectMatching(selected)
        }
        view.findViewById<View>(R.id.btn_expand).apply { visibility = View.VISIBLE }.setOnClickListener { expandViewModel.startExpand(selected.tag) }
        expandViewModel.getLoadingData().observe(viewLifecycleOwner) { showAIgcLoading(it) }
        expandViewModel.getResultPathData().observe(viewLifecycleOwner) { type ->
            val level = expandViewModel.getPreviewData()?.equalScaleLevel ?: -1
            resultPath = expandViewModel.getExpandTaskByType(type, level)?.previewData?.resultFilePath
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Shown again (the navigator hides a module and reuses it), it takes the photo the editor saved for it, as enhance
        // does, and drops the last session's result.
        if (!hidden) {
            expandViewModel.setImagePath(viewModel.originPath)
            expandViewModel.setOriginalBitmap(viewModel.resultBitmap)
            resultPath = null
        }
    }

    override fun getPayBean(ignoreNeverPay: Boolean): IPayBean = ExpandViewModel.defaultPayBean

    override fun onApplyEdit() {
        // As the enhance module does: the next module (and a later expand) opens on the expanded photo.
        resultPath?.let {
            viewModel.originPath = it
            viewModel.applyPath(it)
        }
    }

    override fun onExitEdit() {}

    override fun getModuleId(): Int = ModuleIdMapper.TypeIds.aiExpand

    override fun getModuleName(): String = ResourceUtils.getString(R.string.gemix_ai_expand)

    companion object {
        fun newInstance(args: Bundle?) = EditExpandFragment().apply { arguments = args }
    }
}
