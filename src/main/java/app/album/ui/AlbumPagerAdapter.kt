/*
 * Feeds a fixed list of prebuilt fragments to a ViewPager2, one page per list entry.
 */
package app.album.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager适配器
 */
class AlbumPagerAdapter(
    fragment: FragmentActivity,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment {
        // Returns the instance held in the list, not a newly built fragment.
        return fragments[position]
    }

    override fun getItemId(position: Int): Long {
        // 使用position作为ID
        return position.toLong()
    }
}
