package com.talralor.genme.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.TaskCallback
import com.renvozo.aigckit.base.AIGCTaskManager
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.talralor.genme.aigc.AiEffectHelper
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.edit.R
import com.talralor.genme.edit.adapter.AIGCRecentListAdapter
import com.talralor.genme.edit.viewmodel.AIGCRecentModel
import com.talralor.genme.utils.MainHandlerUtils

/** The recent AI tasks; checking one reopens its result in the module that made it, trying a failed one again runs it again in the list. */
class AIGCRecentListFragment : BaseFragment() {

    private val viewModel: AIGCRecentModel by viewModels()
    private var adapter: AIGCRecentListAdapter? = null

    override fun getTrackPage() = "AIGCRecentListFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_module, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rv_edit_menu)
        list.layoutManager = LinearLayoutManager(view.context)
        adapter = AIGCRecentListAdapter(
            itemClick = { it.saw = true },
            checkClick = { bean, originPath, data, originPaths ->
                AiEffectHelper.jumpTargetInAigcResult(bean.aigcKey, activity, originPath.orEmpty(), bean, data, originPaths, photoTipsHelper)
            },
            tryAgainClick = { follow(it) }
        )
        list.adapter = adapter
        viewModel.getRecentBeans().observe(viewLifecycleOwner) { beans ->
            adapter?.setNewData(beans)
            // a task still running in this process (its "Check later" opened the list) goes on, its row followed
            beans.mapNotNull { it.aIGCTaskBean }
                .filter { it.isProcessing && !it.isFail && AIGCTaskManager.getEffectTask(it.taskId) != null }
                .forEach { follow(it) }
        }
        viewModel.loadData()
    }

    /**
     * Hands the task manager the row's callback: a failed task runs again, a running one goes on (the manager's one
     * callback per task is now this); RenderUiTaskAction redraws its row as its state, status and progress move.
     */
    private fun follow(bean: AIGCTaskBean) {
        AIGCTaskManager.startTask(bean, callback = object : TaskCallback {
            override fun onState(taskId: String, state: Int) = MainHandlerUtils.runOnMainThread { RenderUiTaskAction(this@AIGCRecentListFragment, bean)() }
            override fun onStatus(taskId: String, status: Int) = onState(taskId, status)
            override fun onProgress(taskId: String, progress: Int, state: Int, subState: Int) = onState(taskId, state)
        })
    }

    /** Leaving the list drops the failed tasks whose rows were tapped (seen). */
    override fun onDestroy() {
        super.onDestroy()
        if (activity?.isFinishing == true) AiEffectHelper.deleteFailedSeenTasks(adapter?.data)
    }

    /** Redraws the rows of the task, e.g. after its progress moved. */
    fun handleTaskBean(bean: AIGCTaskBean) {
        adapter?.updateProgress(bean.taskId, bean.progress)
    }

    companion object {
        fun newInstance(args: Bundle?) = AIGCRecentListFragment().apply { arguments = args }
    }
}
