/*
 * Shows, hides and removes app fragments inside a FragmentActivity by string name, keeping its own
 * stack of the fragments it has shown. showFragment reuses a fragment already registered in the
 * FragmentManager under that name as tag, or builds one through createFragment, then adds or shows
 * it and pushes it if it is not yet stacked. popFragment and removeFragmentByName go through
 * removeFragment, which updates the FragmentManager and the stack together. Stack lookups match
 * getTrackPage(), while the FragmentManager tag is the name passed to showFragment, so the two
 * only agree when getTrackPage returns that same name.
 */
package callerix.navigation

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.talralor.genme.R
import com.talralor.genme.callerix.fragment.CalleRixAdvertisesFragment
import com.talralor.genme.callerix.fragment.CalleRixCreateFragment
import com.talralor.genme.callerix.fragment.CalleRixGalleyFragment
import com.talralor.genme.callerix.fragment.CalleRixHomeToolsFragment
import com.talralor.genme.callerix.fragment.CalleRixOperateFragment
import com.talralor.genme.callerix.fragment.CalleRixPreviewFragment
import com.talralor.genme.callerix.fragment.CalleRixProductPayFragment
import com.talralor.genme.callerix.fragment.CalleRixRecommendFragment
import com.talralor.genme.callerix.fragment.CalleRixResultFragment
import com.talralor.genme.callerix.fragment.CalleRixThemeDetailsFragment
import com.talralor.genme.callerix.fragment.HomeCalleRixFragment
import com.talralor.genme.callerix.fragment.HomeDiscoverFragment
import com.talralor.genme.callerix.fragment.PhotoAnalysisCheckFragment
import com.talralor.genme.callerix.fragment.PhotoAnalysisDetailFragment
import com.talralor.genme.callerix.fragment.PhotoAnalysisHomeFragment
import com.talralor.genme.callerix.fragment.preview.CalleRixPrePageFragment
import com.talralor.genme.callerix.retake.RetakeHomeFragment
import com.talralor.genme.callerix.retake.RetakePortraitFragment
import com.talralor.genme.callerix.retake.RetakeResultFragment
import com.talralor.genme.baseapp.base.BaseFragment
import java.util.Stack

class CalleRixFragmentRouter(private val activity: FragmentActivity) {

    /**
     * The top is the most recently pushed fragment; it holds only fragments shown through this
     * router, each at most once.
     */
    private val fragmentStack = Stack<BaseFragment>()

    private fun createFragment(function: String, params: Bundle?): BaseFragment? {
        // Unknown names give null, which makes showFragment return null without committing its
        // transaction.
        return when (function) {
            "RetakeResultFragment" -> RetakeResultFragment.newInstance(params)
            "CalleRixOperateFragment" -> CalleRixOperateFragment.newInstance(params)
            "CalleRixPreviewFragment" -> CalleRixPreviewFragment.newInstance(params)
            "PhotoAnalysisHomeFragment" -> PhotoAnalysisHomeFragment.newInstance(params)
            "CalleRixGalleyFragment" -> CalleRixGalleyFragment.newInstance(params)
            "CalleRixRecommendFragment" -> CalleRixRecommendFragment.newInstance(params)
            "PhotoAnalysisDetailFragment" -> PhotoAnalysisDetailFragment.newInstance(params)
            "CalleRixProductPayFragment" -> CalleRixProductPayFragment.newInstance(params)
            "RetakePortraitFragment" -> RetakePortraitFragment.newInstance(params)
            "CalleRixAdvertisesFragment" -> CalleRixAdvertisesFragment.newInstance(params)
            "CalleRixCreateFragment" -> CalleRixCreateFragment.newInstance(params)
            "CalleRixThemeDetailsFragment" -> CalleRixThemeDetailsFragment.newInstance(params)
            "PhotoAnalysisCheckFragment" -> PhotoAnalysisCheckFragment.newInstance(params)
            "CalleRixPrePageFragment" -> CalleRixPrePageFragment.newInstance(params)
            "HomeDiscoverFragment" -> HomeDiscoverFragment.newInstance(params)
            "CalleRixResultFragment" -> CalleRixResultFragment.newInstance(params)
            "RetakeHomeFragment" -> RetakeHomeFragment.create(params)
            "HomeCalleRixFragment" -> HomeCalleRixFragment.newInstance(params)
            "CalleRixHomeToolsFragment" -> CalleRixHomeToolsFragment.newInstance(params)
            else -> null
        }
    }

    private fun containsFragment(fragment: BaseFragment): Boolean {
        for (f in fragmentStack) {
            // Uses equals, so fragments that compare equal count as the same entry.
            if (fragment == f) {
                return true
            }
        }
        return false
    }


    /**
     * Stack.peek throws on an empty stack, hence the isEmpty check.
     */
    private val topFragment: BaseFragment? get() = if(fragmentStack.isEmpty()) null else fragmentStack.peek()

    private fun removeFragment(fragment: BaseFragment) {
        val fm = activity.supportFragmentManager
        val trans = fm.beginTransaction()
        // isAutoTrackEnabled decides whether the removal is animated; when set, emptyLayoutId is
        // used as the exit animation resource, falling back to the default below.
        val hasAnimation = fragment.isAutoTrackEnabled
        val showResTitleBar = fragment.isTitleBarVisible
        if (hasAnimation) {
            var enter = fragment.emptyLayoutId
            if(enter == null) {
                // default exit animation resource
                enter = R.anim.anim_7f01002f
            }
            // 0 means no enter animation, so only the exit animation plays on the leaving
            // fragment.
            trans.setCustomAnimations(0, enter)
        }
        // With isTitleBarVisible the fragment is removed; otherwise it is only hidden and stays in
        // the FragmentManager, so showFragment can later find it by tag and show it again.
        if (showResTitleBar) {
            trans.remove(fragment)
        } else {
            trans.hide(fragment)
        }
        // commitAllowingStateLoss lets this run after the activity state is saved, at the cost of
        // the change possibly being lost on restore; the stack entry is dropped either way.
        trans.commitAllowingStateLoss()
        fragmentStack.remove(fragment)
    }

    /**
     * Find fragment.
     * @param function
     * @param findFromFragmentManager: If this param is true and the fragment is not in the
     * stack, it will find the fragment from FragmentManager by tag.
     * The caller may still get null value!!!
     */
    fun findFragment(function: String, findFromFragmentManager: Boolean = false): BaseFragment? {
        // Iterates from the bottom of the stack, so the oldest fragment whose getTrackPage matches
        // wins.
        return fragmentStack.firstOrNull {
            it.getTrackPage() == function
        }.let {
            if(!findFromFragmentManager){
                it
            }else{
                if(it != null){
                    it
                }else{
                    // If this fragment is not created by this router, it can't be found
                    // because it isn't pushed to fragmentStack!!!
                    // In this case, try to find this fragment from FragmentManager.
                    activity.supportFragmentManager.findFragmentByTag(function) as? BaseFragment
                }
            }
        }
    }

    fun removeFragmentByName(function: String){
        // Only the stack is searched, never the FragmentManager, so fragments not shown through
        // this router are left alone.
        findFragment(function)?.let {
            removeFragment(it)
        }
    }

    fun popFragment(keepRoot:Boolean = true): Boolean {
        // With keepRoot, a stack of one or zero entries is left untouched and false is returned;
        // without keepRoot, only an empty stack returns false.
        if (fragmentStack.size < 2 && keepRoot) {
            return false
        }

        if(fragmentStack.size == 0){
            return false
        }

        val top = fragmentStack.peek()
        if(top != null) {
            // A top fragment reporting isDataLoadDeferred blocks the pop, yet true is still
            // returned, as if the back action had been handled.
            if (top.isDataLoadDeferred()) {
                return true
            }
        }

        return top?.let {
            removeFragment(it)
            true
        }?:false
    }

    /**
     * show fragment
     */
    fun showFragment(function: String, fragmentId: Int, params: Bundle? = null): BaseFragment? {
        val fm: FragmentManager = activity.supportFragmentManager
        val trans = fm.beginTransaction()
        // The tag lookup also finds a fragment that removeFragment only hid; params are used only
        // when a new fragment has to be created.
        var fragment = fm.findFragmentByTag(function) as? BaseFragment
        if (fragment == null) {
            fragment = createFragment(function, params)
        }
        // Animated only when isAutoTrackEnabled: errorLayoutId is the enter animation if set,
        // otherwise the default, and no exit animation is used.
        if (fragment?.isAutoTrackEnabled == true) {
            val enter = fragment?.errorLayoutId
            // default enter animation resource
            trans.setCustomAnimations(if (enter == null) R.anim.anim_7f01002b else enter, 0)
        }
        fragment?.let {
            // An already added fragment (for example a hidden one) is shown; a new one is added to
            // container fragmentId with function as its tag, which later tag lookups rely on.
            if (fragment.isAdded == true) {
                trans.show(fragment)
            } else {
                trans.add(fragmentId, fragment, function)
            }

            // Showing a fragment that is already stacked does not move it to the top; it keeps its
            // position.
            if (!containsFragment(fragment)) fragmentStack.push(fragment)
            trans.commitAllowingStateLoss()
        }
        return fragment
    }

    fun getPreviousFragmentName(): String? {
        // With stack [A, B, C] and C on top, index 1 gives B's name; with one entry, index -1
        // makes getOrNull return null.
        return fragmentStack.getOrNull(fragmentStack.size - 2)?.getTrackPage()
    }

    fun getCurrentFragmentName(): String? {
        return topFragment?.getTrackPage()
    }

}
