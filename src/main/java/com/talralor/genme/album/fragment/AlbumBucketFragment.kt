/*
 * Shows the album's bucket list in a fragment that shares an activity-scoped AlbumViewModel with
 * its host. It watches loadingData to slide itself in or out, and bucketListData to build its
 * adapter once and then push later lists into that adapter. Tapping a bucket makes it current and
 * sets loadingData to false, which hides the fragment through that same observer. Bucket data is
 * reloaded on every resume and each time the fragment becomes visible again.
 */
package com.talralor.genme.album.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.album.AlbumBucket
import app.album.binding.AlbumBucketBinding
import app.album.ui.AlbumBucketAdapter
import com.talralor.genme.album.R
import com.talralor.genme.album.viewmodel.AlbumViewModel
import com.talralor.genme.baseapp.base.BaseBindingFragment
import density.DensityUtils

/**
 * 图集
 */
class AlbumBucketFragment : BaseBindingFragment<AlbumBucketBinding>() {

    companion object {
        private val bucketSpacingLarge = DensityUtils.dp2px(27f)
        private val bucketSpacingMedium = DensityUtils.dp2px(28f)
        private val bucketSpacingSmall = DensityUtils.dp2px(18f)

        fun create(): AlbumBucketFragment {
            return AlbumBucketFragment()
        }
    }

    //图集
    private var adapter: AlbumBucketAdapter? = null

    //VM
    private val viewModel: AlbumViewModel by activityViewModels()

    /**
     * 初始化列表
     */
    private fun setupBucketList(list: List<AlbumBucket>, binding: AlbumBucketBinding) {
        // The adapter gets its own mutable copy of the list, and the view model's layout flag is
        // passed in.
        val adapterTemp = AlbumBucketAdapter(list.toMutableList(), this, viewModel.isPortrait)
        adapter = adapterTemp
        adapterTemp.listener = object : AlbumBucketAdapter.OnItemClickListener {
            override fun onItemClick(data: AlbumBucket, position: Int) {
                // Tapping the bucket that is already current keeps the selected count; picking a
                // different bucket id resets it to 0.
                if (viewModel.currentBucketData.value?.bucketId != data.bucketId) {
                    viewModel.currentBucketData.value = data
                    viewModel.selectedCountData.value = 0
                }
                // This is set on every tap, even for the same bucket, so any tap closes the list.
                viewModel.loadingData.value = false
            }
        }
        binding.bucketList.adapter = adapterTemp
    }

    override fun inflaterViewBinding(
        inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean
    ) = AlbumBucketBinding.inflate(inflater, container, attachToParent)

    override fun onBindingCreated(
        binding: AlbumBucketBinding,
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        binding.bucketList.setHasFixedSize(true)

        if (!viewModel.isPortrait) {
            binding.bucketList.setPadding(
                viewModel.itemWidth, 0,
                viewModel.itemHeight, 0
            )
        }

        viewModel.loadingData.observe(viewLifecycleOwner) { loading ->
            parentFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    R.anim.common_slide_in_from_top, R.anim.common_slide_out_to_top
                )
                // Only true shows the fragment; false or null hides it.
                if (loading == true) {
                    show(this@AlbumBucketFragment)
                } else {
                    hide(this@AlbumBucketFragment)
                }
            }.commit()
        }

        viewModel.bucketListData.observe(viewLifecycleOwner) { list ->
            val adapterTemp = adapter
            // The adapter is built on the first list; later lists go through setData so the
            // adapter is reused.
            if (adapterTemp == null) {
                setupBucketList(list = list, binding = binding)
            } else {
                adapterTemp.setData(list)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Data is reloaded only when the fragment is shown, not when it is hidden.
        if (!hidden) {
            viewModel.loadBucketData()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadBucketData()
    }
}
