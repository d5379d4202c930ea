package com.talralor.genme.callerix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.routingcenter.ModuleAlbumApi
import router.resolve

/**
 * The photo picker panel of the face-profile screen: it opens the album for several selfies each
 * time it is shown (the router hides it when it is popped, and shows the same panel again).
 */
class CalleRixGalleyFragment : BaseFragment() {

    override fun getTrackPage() = "CalleRixGalleyFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callerix_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        openAlbum()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) openAlbum()
    }

    private fun openAlbum() {
        val activity = activity as? FragmentActivity ?: return
        resolve(ModuleAlbumApi::class.java).goAlbum(activity, 1, false, null, arguments, maxSelectedNum = MAX_PHOTOS)
    }

    companion object {
        fun newInstance(params: Bundle?) = CalleRixGalleyFragment().apply { arguments = params }
        private const val MAX_PHOTOS = 10
    }
}
