package com.talralor.genme.callerix.retake

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.talralor.genme.R
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.onClick
import com.talralor.genme.utils.show

/**
 * The retake of a picked photo: the photo shows while the retake runs (it starts when the photo
 * arrives), then its result (held press view: the photo again); the action button saves it.
 */
class RetakeResultFragment : RetakeBaseFragment() {

    private var photoView: ImageView? = null
    private var resultView: ImageView? = null
    private var startedPath: String? = null

    override fun getTrackPage() = "RetakeResultFragment"

    override fun isTitleBarVisible(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_retake_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initObservers()
    }

    override fun initViews(view: View) {
        super.initViews(view)
        photoView = view.findViewById(R.id.iv_origin)
        resultView = view.findViewById(R.id.iv_result)
        view.findViewById<View>(R.id.btn_action).onClick { onActionClick() }
    }

    override fun initObservers() {
        super.initObservers()
        resultViewModel.mediaUrlLiveData().observe(viewLifecycleOwner) { path ->
            if (path.isNullOrEmpty() || path == startedPath) return@observe
            startedPath = path
            updateHasResult(false)
            pressView?.hide()
            photoView?.let { GlideExt.getRequestManager(this)?.load(path)?.into(it) }
            showPreviewImage()
            updateLoading(true)
            createAgainTask()
        }
        resultViewModel.successEvent.observe(viewLifecycleOwner) {
            updateLoading(false)
            updateHasResult(true)
            resultView?.let { GlideExt.getRequestManager(this)?.load(resultViewModel.retakeResult?.url)?.into(it) }
            pressView?.show()
            showVisibleResult()
        }
        resultViewModel.errorCode.observe(viewLifecycleOwner) { if (it != null) updateLoading(false) }
        resultViewModel.backEvent.observe(viewLifecycleOwner) { activity?.finish() }
    }

    override fun onTouchDown() = showPreviewImage()

    override fun onTouchUp() = showVisibleResult()

    override fun showVisibleResult() {
        photoView?.hide()
        resultView?.show()
    }

    override fun showPreviewImage() {
        resultView?.hide()
        photoView?.show()
    }

    companion object {
        fun newInstance(params: Bundle?) = RetakeResultFragment().apply { arguments = params }
    }
}
