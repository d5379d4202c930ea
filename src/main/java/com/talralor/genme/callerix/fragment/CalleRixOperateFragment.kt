package com.talralor.genme.callerix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseFragment

/** The operating (campaign) page of the AI-photo home; empty until the server sends one. */
class CalleRixOperateFragment : BaseFragment() {

    override fun getTrackPage() = "CalleRixOperateFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callerix_list, container, false)

    companion object {
        fun newInstance(params: Bundle?) = CalleRixOperateFragment().apply { arguments = params }
    }
}
