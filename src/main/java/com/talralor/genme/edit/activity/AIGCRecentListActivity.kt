/*
 * Opens a screen that hosts one recent-list fragment. The static start launches it from a non-null
 * activity. onCreate colours the navigation bar, inflates the layout and then attaches the
 * fragment by tag, so the fragment is shown or added in that order.
 */
package com.talralor.genme.edit.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.res.ResourceUtils
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.edit.R
import com.talralor.genme.edit.fragment.AIGCRecentListFragment

class AIGCRecentListActivity : BaseActivity() {
    companion object {
        fun start(activity: Activity?) {
            // A null activity launches nothing, so callers need no null check.
            if (activity == null) {
                return
            }
            Intent(activity, AIGCRecentListActivity::class.java).apply {
                activity.startActivity(this)
            }
        }
    }

    override fun getTrackPage(): String = "tasks_page"

    override fun onCreate(savedInstanceState: Bundle?) {
        window?.navigationBarColor = ResourceUtils.getColor(R.color.black)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aigc_recent)
        showRecentListFragment()
    }

    private fun showRecentListFragment() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // Reuse an existing fragment with the same tag, otherwise create a new one
        var fragment = fm.findFragmentByTag("AIGCRecentListFragment") as? BaseFragment
        if(fragment==null){
            fragment = AIGCRecentListFragment.newInstance(null)
        }
        // After recreation the fragment manager restores the tagged fragment. The lookup finds it
        // and the add is skipped, which keeps a second copy out of the container.
        fragment?.let {
            if(it.isAdded) {
                ft.show(it)
            }else {
                ft.add(R.id.aigc_container, it, "AIGCRecentListFragment")
            }
            // The commit goes through even after state has been saved; such a transaction can be
            // lost if the activity is later restored.
            ft.commitAllowingStateLoss()
        }
    }
}
