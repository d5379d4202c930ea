package com.talralor.genme.callerix.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.callerix.CalleRixTracker
import com.talralor.genme.callerix.viewmodel.HomeDisCoverViewModel
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.room.entity.CalleRixCateMaterialBean

/**
 * The details pop-up of one theme (argument "materialId") over home: its image and name as home's discover feed holds
 * them (stored, then fetched), and a button that takes the feed's own action for a tap on that theme. A tap beside the
 * card closes it.
 */
class CalleRixThemeDetailsFragment : BaseFragment() {

    private val feedViewModel: HomeDisCoverViewModel by activityViewModels()

    override fun getTrackPage() = "CalleRixThemeDetailsFragment"

    /** Closed, the pop-up is removed, so the next theme link opens a new one on its own theme. */
    override fun isTitleBarVisible() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_callerix_theme_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val materialId = arguments?.getString("materialId")
        view.setOnClickListener { activity?.onBackPressed() }
        var shown = false
        feedViewModel.cateLiveData.observe(viewLifecycleOwner) { cates ->
            if (shown) return@observe
            for (cate in cates) {
                val materials = cate.materialListOrigin ?: cate.materialList ?: continue
                val index = materials.indexOfFirst { it.materialId == materialId }
                if (index >= 0) {
                    shown = true
                    show(view, cate.id, materials[index], index)
                    return@observe
                }
            }
        }
    }

    private fun show(view: View, cateId: String, bean: CalleRixCateMaterialBean, index: Int) {
        val location = (index + 1).toString()
        view.findViewById<View>(R.id.theme_card).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tv_theme_name).text = bean.name
        GlideExt.getRequestManager(this)?.load(bean.showImage)?.into(view.findViewById<ImageView>(R.id.iv_theme_image))
        CalleRixTracker.trackThemeDetailPopExposure(cateId, bean.materialId, location)
        view.findViewById<View>(R.id.btn_theme_action).setOnClickListener {
            CalleRixTracker.trackThemeDetailPopClick(cateId, bean.materialId, "create", location)
            (parentFragmentManager.findFragmentByTag("HomeDiscoverFragment") as? HomeDiscoverFragment)?.onMaterialClick(bean, index)
        }
    }

    companion object {
        fun newInstance(params: Bundle?) = CalleRixThemeDetailsFragment().apply { arguments = params }
    }
}
