package com.talralor.genme.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.talralor.genme.aigc.AiEffectHelper
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.bean.AIGCTaskData
import com.talralor.genme.edit.R
import com.talralor.genme.edit.adapter.AIGCRecentListAdapter
import com.talralor.genme.edit.viewmodel.AIGCRecentModel

/** The recent AI tasks; checking one reopens its result in the module that made it, and so does trying a failed one again. */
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
            // a failed or unfinished task reopens in the module that made it, as a finished one does, to run it again there
            tryAgainClick = { bean ->
                val paths = bean.mediaInfoList.map { it.path }
                AiEffectHelper.jumpTargetInAigcResult(bean.aigcKey, activity, paths.firstOrNull().orEmpty(), bean, bean.mCustomDataObj as? AIGCTaskData, paths, photoTipsHelper)
            }
        )
        list.adapter = adapter
        viewModel.getRecentBeans().observe(viewLifecycleOwner) { adapter?.setNewData(it) }
        viewModel.loadData()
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
