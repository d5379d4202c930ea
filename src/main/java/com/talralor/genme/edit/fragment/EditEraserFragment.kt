package com.talralor.genme.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.aldatro.helper.MediaKitHelper
import com.talralor.genme.aigc.AigcTaskViewModel
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.edit.R
import com.talralor.genme.edit.helper.AiEraseSmearHelper
import eraser.binding.FragmentEraserBinding

/** The AI eraser module: brush, frame and recover tools over the photo (layout fragment_eraser). */
class EditEraserFragment : BaseFragment() {

    private val viewModel: AigcTaskViewModel by activityViewModels()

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
        smearHelper = AiEraseSmearHelper(requireActivity(), FragmentEraserBinding.bind(view), viewModel, {}, null).apply {
            MediaKitHelper.getEditor()?.clips?.firstOrNull()?.defClip?.let { replaceClip(it) }
            bindPlayer()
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
