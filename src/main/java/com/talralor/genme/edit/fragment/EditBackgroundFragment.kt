package com.talralor.genme.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.modules.ModuleIdMapper
import app.res.ResourceUtils
import com.talralor.genme.edit.R
import com.talralor.genme.edit.adapter.BackgroundAdapter
import com.talralor.genme.edit.viewmodel.BackgroundViewModel
import com.talralor.genme.edit.viewmodel.applyBgMaterial
import com.talralor.genme.subscribe.IPayBean

/** The background module: the background materials cached from the server; a chosen one is downloaded and set behind the cut-out person. */
class EditBackgroundFragment : AbsEditFragment() {

    private val bgViewModel: BackgroundViewModel by activityViewModels()

    override fun getTrackPage() = "EditBackgroundFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_module, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menu = view.findViewById<RecyclerView>(R.id.rv_edit_menu)
        menu.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        val adapter = BackgroundAdapter(viewModel) { bean, _, _ ->
            // The original photo needs no download; the others are applied once their material is in.
            when {
                bean == null || bean.isInput -> Unit
                bean.isDefault -> bgViewModel.selectedBgLiveData.post(bean)
                else -> bgViewModel.checkDownloadStatus(bean)
            }
        }
        menu.adapter = adapter
        bgViewModel.selectedBgLiveData.observe(viewLifecycleOwner) { bean ->
            bgViewModel.currentBg = bean
            adapter.updateSelectedBackground(bean)
            viewModel.applyBgMaterial(bean)
        }
        bgViewModel.progressLiveData.observe(viewLifecycleOwner) { (bean, status) ->
            adapter.refreshDownloadState(bean)
            // The pick that waited for its download is applied once the material is in.
            if (status == 1 && bean.id == bgViewModel.selectedBgId) bgViewModel.checkDownloadStatus(bean)
        }
        bgViewModel.loadFilterDataFromDB { list -> menu.post { adapter.setList(list) } }
    }

    override fun getPayBean(ignoreNeverPay: Boolean): IPayBean? = bgViewModel.currentBg?.takeIf { !it.isDefault }

    override fun onApplyEdit() {
        if (bgViewModel.currentBg?.isDefault == false) viewModel.apply()
    }

    override fun onExitEdit() {
        bgViewModel.currentBg = bgViewModel.defaultBgBean
        bgViewModel.selectedBgLiveData.post(bgViewModel.defaultBgBean)
        viewModel.applyBgMaterial(bgViewModel.defaultBgBean)
    }

    override fun getModuleId(): Int = ModuleIdMapper.TypeIds.background

    override fun getModuleName(): String = ResourceUtils.getString(R.string.gemix_background)

    companion object {
        fun newInstance(args: Bundle?) = EditBackgroundFragment().apply { arguments = args }
    }
}
