package com.talralor.genme.callerix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.callerix.adapter.CalleRixResultAdapter
import com.talralor.genme.callerix.api.CalleRixApi
import com.talralor.genme.callerix.viewmodel.CalleRixResultViewModel

/** The images of a finished AI-photo task (argument "taskId"), read from /act/ai_photo_v2/task_info.json; each can be saved. */
class CalleRixResultFragment : BaseFragment() {

    private val viewModel: CalleRixResultViewModel by viewModels()

    override fun getTrackPage() = "CalleRixResultFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callerix_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = CalleRixResultAdapter(null, null, { true }, viewModel)
        view.findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val taskId = arguments?.getString(KEY_TASK_ID) ?: return
        viewModel.launchOnMain {
            val images = CalleRixApi.getApi().getTaskInfo(taskId).response?.resultImages.orEmpty()
            adapter.setList(images)
            view.findViewById<View>(R.id.tv_empty).visibility = if (images.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    companion object {
        fun newInstance(params: Bundle?) = CalleRixResultFragment().apply { arguments = params }
        const val KEY_TASK_ID = "taskId"
    }
}
