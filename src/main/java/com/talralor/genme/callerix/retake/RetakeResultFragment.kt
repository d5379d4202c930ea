package com.talralor.genme.callerix.retake

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talralor.genme.R

/** The result of a retake, with save and retry. */
class RetakeResultFragment : RetakeBaseFragment() {

    override fun getTrackPage() = "RetakeResultFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callerix_list, container, false)

    companion object {
        fun newInstance(params: Bundle?) = RetakeResultFragment().apply { arguments = params }
    }
}
