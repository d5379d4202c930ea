package com.talralor.genme.callerix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talralor.genme.R

/** The preview of a template before creating photos with it. */
class CalleRixPreviewFragment : CalleRixPreviewBaseFragment() {

    override fun getTrackPage() = "CalleRixPreviewFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callerix_list, container, false)

    companion object {
        fun newInstance(params: Bundle?) = CalleRixPreviewFragment().apply { arguments = params }
    }
}
