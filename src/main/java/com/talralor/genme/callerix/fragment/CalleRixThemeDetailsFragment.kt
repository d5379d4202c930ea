package com.talralor.genme.callerix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity

/** The details of one theme (argument "materialId"): opens the gallery for it. */
class CalleRixThemeDetailsFragment : BaseFragment() {

    override fun getTrackPage() = "CalleRixThemeDetailsFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callerix_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener { CalleRixGalleyActivity.start(activity, 15, arguments?.getString("materialId")) }
    }

    companion object {
        fun newInstance(params: Bundle?) = CalleRixThemeDetailsFragment().apply { arguments = params }
    }
}
