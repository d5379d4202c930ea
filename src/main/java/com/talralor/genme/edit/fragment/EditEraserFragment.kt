package com.talralor.genme.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.aldatro.helper.MediaKitHelper
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.talralor.genme.aigc.AigcTaskViewModel
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.bean.convertPictureBean
import com.talralor.genme.edit.R
import com.talralor.genme.edit.helper.AiEraseSmearHelper
import com.talralor.genme.edit.viewmodel.EditMainViewModel
import com.talralor.genme.utils.PictureUtils
import eraser.binding.FragmentEraserBinding

/** The AI eraser module: brush, frame and recover tools over the photo (layout fragment_eraser). */
class EditEraserFragment : BaseFragment() {

    private val viewModel: AigcTaskViewModel by activityViewModels()
    private val mainViewModel: EditMainViewModel by activityViewModels()

    /** Turns the strokes smeared on the editor's clip into the removal mask. */
    var smearHelper: AiEraseSmearHelper? = null
        private set

    override fun getTrackPage() = "EditEraserFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_eraser, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 6 is the eraser pen's function type ("remove").
        viewModel.setFunctionTypes(6, 0)
        val binding = FragmentEraserBinding.bind(view)
        smearHelper = AiEraseSmearHelper(requireActivity(), binding, viewModel, {}, null)
        viewModel.launchOnMain {
            // In the editor the eraser works on the editor's photo (originPath): a media kit editor
            // on it, shown in the layout's player container, as the compare view makes its own.
            val photo = mainViewModel.originPath?.let { PictureUtils.getPictureInfo(it) }?.convertPictureBean()
            if (photo != null && MediaKitHelper.initEditor(activity, activity, binding.flPlayerContainer)) {
                MediaKitHelper.getEditor()?.setupClipsAndPlay(arrayListOf(MTMediaClip(photo.toMediaClip())), false)
            }
            smearHelper?.apply {
                MediaKitHelper.getEditor()?.clips?.firstOrNull()?.defClip?.let { replaceClip(it) }
                bindPlayer()
            }
        }
    }

    override fun onDestroyView() {
        smearHelper?.release()
        smearHelper = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(args: Bundle?) = EditEraserFragment().apply { arguments = args }
    }
}
