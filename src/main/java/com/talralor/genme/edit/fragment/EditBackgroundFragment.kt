package com.talralor.genme.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.edit.R
import androidx.fragment.app.activityViewModels
import com.talralor.genme.edit.adapter.BackgroundAdapter
import com.talralor.genme.edit.viewmodel.BackgroundViewModel
import com.talralor.genme.edit.viewmodel.EditMainViewModel

/** The background module: the background materials cached from the server. */
class EditBackgroundFragment : BaseFragment() {

    private val viewModel: BackgroundViewModel by activityViewModels()
    private val mainViewModel: EditMainViewModel by activityViewModels()

    override fun getTrackPage() = "EditBackgroundFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_module, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menu = view.findViewById<RecyclerView>(R.id.rv_edit_menu)
        menu.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        val adapter = BackgroundAdapter(mainViewModel) { _, _, _ -> }
        menu.adapter = adapter
        viewModel.loadFilterDataFromDB { list -> menu.post { adapter.setList(list) } }
    }

    companion object {
        fun newInstance(args: Bundle?) = EditBackgroundFragment().apply { arguments = args }
    }
}
