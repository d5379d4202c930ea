package com.talralor.genme.edit.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.aldatro.helper.MediaKitHelper
import app.modules.ModuleIdMapper
import app.res.ResourceUtils
import com.google.gson.JsonObject
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit.CompareMode
import com.talralor.genme.aigc.BaseAiEffectTask
import com.talralor.genme.bean.CompareClipParam
import com.talralor.genme.bean.IndexedEffect
import com.talralor.genme.bean.convertPictureBean
import com.talralor.genme.edit.R
import com.talralor.genme.edit.helper.AiEraseSmearHelper
import com.talralor.genme.edit.viewmodel.EditMainViewModel
import com.talralor.genme.subscribe.IPayBean
import com.talralor.genme.utils.PictureUtils
import eraser.binding.FragmentEraserBinding

/**
 * The AI eraser module (layout fragment_eraser): the brush, frame and recover tools smear a mask over the photo; the
 * start-remove tap runs the eraser pen's AIGC task on [photo, mask], its result shows in the compare view, undo and
 * redo step through the removals, and apply (behind the pay gate) puts the current one in the editor.
 */
class EditEraserFragment : AbsAffectFragment() {

    private var binding: FragmentEraserBinding? = null

    /** Turns the strokes smeared on the editor's clip into the removal mask. */
    var smearHelper: AiEraseSmearHelper? = null
        private set

    override fun getTrackPage() = "EditEraserFragment"

    // 6 is the eraser pen's function type ("remove", the ai_eraser_pen key).
    override fun getTaskType(): Int = 6
    override fun getEffectType(): Int = 0
    override fun getModuleId(): Int = ModuleIdMapper.TypeIds.remove
    override fun getModuleName(): String = ResourceUtils.getString(R.string.edit_text_eraser)
    override fun getPrimaryPayBean(): IPayBean = EditMainViewModel.payBean5
    override fun getPayBean(ignoreNeverPay: Boolean): IPayBean = EditMainViewModel.payBean5

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_eraser, container, false)

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        aigcViewModel.setFunctionTypes(getTaskType(), getEffectType())
        val binding = FragmentEraserBinding.bind(view).also { binding = it }
        smearHelper = AiEraseSmearHelper(requireActivity(), binding, aigcViewModel, {
            binding.llSuperStartRemove.isEnabled = smearHelper?.getMaskData() != null
        }) { aigcViewModel.recentEffects.current()?.item?.let { it.width to it.height } }
        binding.llSuperStartRemove.isEnabled = false
        binding.ifvBrush.setOnClickListener { smearHelper?.setMode(1) }
        binding.ifvFrame.setOnClickListener { smearHelper?.setMode(4) }
        binding.ifvRecover.setOnClickListener { smearHelper?.setMode(2) }
        // The task widget asks loadImagePaths for [photo, mask] and hands them to TaskManager.
        binding.llSuperStartRemove.setOnClickListener { aigcViewModel.resetWidget() }
        binding.rlUndo.setOnClickListener { aigcViewModel.recentEffects.previous()?.let(::showStep) }
        binding.rlRedo.setOnClickListener { aigcViewModel.recentEffects.next()?.let(::showStep) }
        // Held down, the compare button shows the photo as it was.
        binding.rlCompare.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> getCompareEdit()?.applyCompareMode(CompareMode.ONLY_ORI_VIDEO)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> getCompareEdit()?.applyCompareMode(aigcViewModel.compareMode)
            }
            true
        }
        // In the editor the eraser works on the editor's photo (originPath): a media kit editor on it, shown in the
        // layout's player container, with the compare view over it once a result is in.
        setFrameLayout(binding.flPlayerContainer)
        if (viewModel.originPath != null) initCompare()
        loadPhoto()
    }

    private fun loadPhoto() = aigcViewModel.launchOnMain {
        val photo = viewModel.originPath?.let { PictureUtils.getPictureInfo(it) }?.convertPictureBean()
        if (photo != null) {
            aigcViewModel.setOldEffectBean(photo)
            aigcViewModel.updateCompareUiMode(CompareMode.ONLY_ORI_VIDEO)
            aigcViewModel.recentEffects.clear()
            aigcViewModel.recentEffects.origin = IndexedEffect(0, photo)
            MediaKitHelper.getEditor()?.setupClipsAndPlay(arrayListOf(MTMediaClip(photo.toMediaClip())), false)
        }
        smearHelper?.apply {
            MediaKitHelper.getEditor()?.clips?.firstOrNull()?.defClip?.let { replaceClip(it) }
            bindPlayer()
        }
        refreshHistory()
    }

    /** Shows an undo or redo step: the photo itself (nothing to apply) or a removal against it. */
    private fun showStep(step: IndexedEffect) {
        aigcViewModel.updateNewEffectBean(step.item, if (step.index == 0) CompareMode.ONLY_ORI_VIDEO else CompareMode.BOTH_VIDEO_AND_VIEW)
        refreshHistory()
    }

    private fun refreshHistory() {
        binding?.rlUndo?.isEnabled = aigcViewModel.recentEffects.canUndo()
        binding?.rlRedo?.isEnabled = aigcViewModel.recentEffects.canRedo()
    }

    /** The photo the next removal runs on (the last removal's result) and the smear's mask, saved as a PNG. */
    override suspend fun loadImagePaths(): List<String>? {
        val photo = aigcViewModel.recentEffects.current()?.item?.path ?: return null
        val mask = smearHelper?.saveAndGetCurMaskPath() ?: return null
        return listOf(photo, mask)
    }

    override fun onFinish(result: BaseAiEffectTask.Result, response: JsonObject?) {
        super.onFinish(result, response)
        val removed = result.effectList.firstOrNull() ?: return
        aigcViewModel.recentEffects.push(IndexedEffect(aigcViewModel.recentEffects.undoList().size + 1, removed))
        // The smear is used up: the next one is drawn on the result.
        smearHelper?.release()
        binding?.llSuperStartRemove?.isEnabled = false
        refreshHistory()
    }

    override fun onPathChanged(param: CompareClipParam) {
        super.onPathChanged(param)
        // The compare view set the photo up again as the editor's clip: the smear maps onto that one.
        getCompareEdit()?.getOldClip()?.let { smearHelper?.replaceClip(it) }
    }

    override fun onApplyEdit() {
        // As the enhance module does: the editor takes the current removal, and the next module opens on it.
        val removed = aigcViewModel.recentEffects.takeIf { it.canUndo() }?.current()?.item?.path ?: return
        viewModel.originPath = removed
        viewModel.applyPath(removed)
    }

    override fun onExitEdit() {}

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // The navigator hides the module and shows it again later: its task widget and smear go now.
            aigcViewModel.pauseTask()
            smearHelper?.release()
        } else {
            setCompareEdit(null)
            MediaKitHelper.initEditor(activity, activity, binding?.flPlayerContainer, editorListener = getPlayerListener())
            initPathData()
            loadPhoto()
        }
    }

    override fun onDestroyView() {
        smearHelper?.release()
        smearHelper = null
        binding = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(args: Bundle?) = EditEraserFragment().apply { arguments = args }
    }
}
