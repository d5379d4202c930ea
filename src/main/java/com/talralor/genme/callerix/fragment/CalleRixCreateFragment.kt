package com.talralor.genme.callerix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.bean.UploadImgBean
import com.talralor.genme.callerix.adapter.CalleRixUploadProfileAdapter
import com.talralor.genme.callerix.viewmodel.CalleRixCreateViewModel
import com.talralor.genme.room.entity.MaterialRights

/**
 * The selfies chosen for a new face profile; the paths come from the gallery (requestUploadPaths),
 * which the grid's add tile opens. The screen's profile button creates the profile from them; once
 * it is made the screen closes.
 */
class CalleRixCreateFragment : BaseFragment(), CalleRixUploadProfileAdapter.UploadActionListener {

    private val paths = mutableListOf<String>()
    private val viewModel: CalleRixCreateViewModel by activityViewModels()
    private var adapter: CalleRixUploadProfileAdapter? = null

    override fun getTrackPage() = "CalleRixCreateFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callerix_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val grid = GridLayoutManager(context, 3)
        adapter = CalleRixUploadProfileAdapter(grid, CalleRixUploadProfileAdapter.getMaxCount(), true, this)
        view.findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = grid
            this.adapter = this@CalleRixCreateFragment.adapter
        }
        showPaths()
        viewModel.createClickAction = { if (paths.isNotEmpty()) viewModel.createProfile(paths.toList()) }
        viewModel.profileCreated.observe(viewLifecycleOwner) { if (it == true) activity?.finish() }
    }

    /** The add tile opens the gallery panel. */
    override fun onItemClick(path: String, addImage: Boolean, editable: Boolean) {
        if (addImage) viewModel.showDialogData.value = true
    }

    override fun onItemDelete(position: Int, editable: Boolean) {
        paths.removeAt(position)
        adapter?.removeItemAt(position)
    }

    /** Adds the chosen photos to the ones to upload. */
    fun requestUploadPaths(imagePaths: ArrayList<String>) {
        paths.addAll(imagePaths)
        showPaths()
    }

    private fun showPaths() {
        adapter?.setList(paths.map { UploadImgBean(originImgPath = it) })
        view?.findViewById<View>(R.id.tv_empty)?.visibility = if (paths.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        fun newInstance(params: Bundle?) = CalleRixCreateFragment().apply { arguments = params }

        /** The right the user picked on the pay page; the profile's task uses it. */
        var selectedRight: MaterialRights? = null
            private set

        fun setSelectedRight(rights: MaterialRights) {
            selectedRight = rights
        }
    }
}
