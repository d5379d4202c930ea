package com.talralor.genme.callerix.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.scheme.CommonSchemeManager
import app.toast.ToastHelper
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.callerix.CalleRixTracker
import com.talralor.genme.callerix.adapter.AIResultMenuAdapter
import com.talralor.genme.callerix.adapter.CalleRixResultAdapter
import com.talralor.genme.callerix.api.CalleRixApi
import com.talralor.genme.callerix.bean.ResultImageBean
import com.talralor.genme.callerix.bean.UnreadPhotoBean
import com.talralor.genme.callerix.retake.RetakeHomeActivity
import com.talralor.genme.callerix.viewmodel.CalleRixResultViewModel
import com.talralor.genme.callerix.viewmodel.showSaveResultToast
import com.talralor.genme.callerix.widget.CalleRixResultExitDialog
import com.talralor.genme.callerix.widget.ResultExitListener
import com.talralor.genme.subscribe.MTSubHelper
import com.talralor.genme.subscribe.model.VipDataModel
import com.talralor.genme.utils.GsonManager
import subscribe.dialog.SubscribeDialogCallback

/**
 * The images of a finished AI-photo task (argument "taskId"), read from /act/ai_photo_v2/task_info.json, one a page:
 * the current one is saved to the gallery and marked, or retaken; a locked one opens the pay window first. The side
 * menu comes from the AI icons; back asks through the exit dialog.
 */
class CalleRixResultFragment : BaseFragment(), ResultExitListener {

    private val viewModel: CalleRixResultViewModel by viewModels()
    private var task: UnreadPhotoBean? = null
    private var current = 0
    private lateinit var adapter: CalleRixResultAdapter

    override fun getTrackPage() = "CalleRixResultFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callerix_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = CalleRixResultAdapter({ unlock {} }, { item -> unlock { item.removeWater = true } },
            { it === currentBean() }, viewModel)
        val list = view.findViewById<RecyclerView>(R.id.rv_list)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
        val snap = PagerSnapHelper().apply { attachToRecyclerView(list) }
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val position = snap.findSnapView(recyclerView.layoutManager ?: return)?.let(recyclerView::getChildAdapterPosition) ?: return
                if (newState != RecyclerView.SCROLL_STATE_IDLE || position < 0 || position == current) return
                CalleRixTracker.trackResultSlide(cateId(), currentBean()?.materialId ?: "", if (position > current) "left" else "right")
                current = position
            }
        })
        val menu = AIResultMenuAdapter { item ->
            CalleRixTracker.trackResultFuncIconClick(item.id, currentBean()?.materialId)
            CommonSchemeManager.executeScheme(activity, null, Uri.parse(item.jumpUrl ?: return@AIResultMenuAdapter))
        }
        view.findViewById<RecyclerView>(R.id.rv_menu).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = menu
        }
        viewModel.loadMenuData { items -> viewModel.launchOnMain { menu.setNewData(items) } }
        view.findViewById<View>(R.id.btn_save).setOnClickListener { currentBean()?.let { if (isLocked(it)) unlock {} else save(it) } }
        view.findViewById<View>(R.id.btn_retake).setOnClickListener { currentBean()?.let { if (isLocked(it)) unlock {} else retake(it) } }
        view.findViewById<View>(R.id.btn_back).setOnClickListener { showExitDialog() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { showExitDialog() }
        val taskId = arguments?.getString(KEY_TASK_ID) ?: return
        viewModel.launchOnMain {
            task = CalleRixApi.getApi().getTaskInfo(taskId).response
            val images = task?.resultImages.orEmpty()
            adapter.setList(images)
            view.findViewById<View>(R.id.tv_empty).visibility = if (images.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun currentBean(): ResultImageBean? = adapter.data.getOrNull(current)

    private fun cateId() = currentBean()?.materialBean?.cateId ?: ""

    private fun isLocked(item: ResultImageBean) = item.lock && !VipDataModel.isVip()

    /** A VIP goes on at once; anyone else gets the pay window, and the page refreshes once they have paid. */
    private fun unlock(then: () -> Unit) {
        val refresh = { then(); adapter.notifyDataSetChanged() }
        if (VipDataModel.isVip()) return refresh()
        MTSubHelper.openPayWindow(activity, 2, 1, 1, false, MTSubHelper.buildPayParam(emptyList()),
            payCallback = object : SubscribeDialogCallback(activity, autoFinish = true) {
                override fun onVipJoined(from: Int) {
                    view?.post { refresh() }
                }
            })
    }

    private fun save(bean: ResultImageBean) {
        viewModel.saveResult(bean, { _, _ ->
            viewModel.launchOnMain { showSaveResultToast() }
            CalleRixTracker.trackPhotoSave(cateId(), bean.materialId ?: "", isWatermark = !bean.removeWater, taskId = bean.taskId)
            viewModel.markImageStatus(bean.taskId ?: task?.id ?: "", bean.index, 1)
        }, { ToastHelper.showShortResId(R.string.gemix_an_error_occurred_please_try_again_) })
    }

    private fun retake(bean: ResultImageBean) {
        RetakeHomeActivity.start(activity, resultJson = GsonManager.getGson().toJson(task), taskId = bean.taskId ?: task?.id,
            index = bean.index, from = "FROM_AI_AI_PHOTO_RESULT")
    }

    private fun showExitDialog() {
        val urls = adapter.data.map { it.currentUrl }
        CalleRixResultExitDialog().apply {
            images = Triple(urls.getOrNull(0), urls.getOrNull(1), urls.getOrNull(2))
            listener = this@CalleRixResultFragment
        }.showIfNotFinishing(activity)
    }

    override fun onConfirm() {
        activity?.finish()
    }

    override fun onCancel() {}

    override fun onDismiss() {}

    companion object {
        fun newInstance(params: Bundle?) = CalleRixResultFragment().apply { arguments = params }
        const val KEY_TASK_ID = "taskId"
    }
}
