package com.talralor.genme.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.edit.R

/** The AI eraser module: brush, frame and recover tools over the photo (layout fragment_eraser). */
class EditEraserFragment : BaseFragment() {

    override fun getTrackPage() = "EditEraserFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_eraser, container, false)

    companion object {
        fun newInstance(args: Bundle?) = EditEraserFragment().apply { arguments = args }
    }
}
