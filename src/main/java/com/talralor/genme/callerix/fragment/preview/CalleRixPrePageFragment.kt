package com.talralor.genme.callerix.fragment.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseFragment

/** The pages of template previews. */
class CalleRixPrePageFragment : BaseFragment() {

    override fun getTrackPage() = "CalleRixPrePageFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callerix_list, container, false)

    companion object {
        /** Bottom room the pager keeps under each page, and the pager's own padding, in px. */
        val defaultPadding = com.talralor.genme.utils.DimenUtils.dpToPx(16)
        val pagerPadding = com.talralor.genme.utils.DimenUtils.dpToPx(24)

        fun newInstance(params: Bundle?) = CalleRixPrePageFragment().apply { arguments = params }
    }
}
