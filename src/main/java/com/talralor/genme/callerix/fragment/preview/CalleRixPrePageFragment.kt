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
        fun newInstance(params: Bundle?) = CalleRixPrePageFragment().apply { arguments = params }
    }
}
