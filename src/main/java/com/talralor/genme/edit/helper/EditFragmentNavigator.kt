/*
 * Manages the edit screen's tool panels as fragments in one activity container and tracks the
 * fragments it adds in a stack, so the newest can be closed first. showFragment reuses a fragment
 * already registered under the tag, or builds one from its class-name string, then shows or adds
 * it; only newly added fragments are pushed. popFragment and removeFragmentByName close fragments
 * through removeFragment, which either removes and unstacks a fragment or only hides it. Hidden
 * fragments therefore stay on the stack and can be shown again by tag.
 */
package com.talralor.genme.edit.helper

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.edit.R
import com.talralor.genme.edit.bean.EditUIConfig
import com.talralor.genme.edit.body.EditBodyFragment
import com.talralor.genme.edit.expand.EditExpandFragment
import com.talralor.genme.edit.fragment.EditAdjustFragment
import com.talralor.genme.edit.fragment.EditBackgroundFragment
import com.talralor.genme.edit.fragment.EditBeautyFragment
import com.talralor.genme.edit.fragment.EditCropFragment
import com.talralor.genme.edit.fragment.EditEnhanceFragment
import com.talralor.genme.edit.fragment.EditEraserFragment
import com.talralor.genme.edit.fragment.EditFilterFragment
import java.util.Stack

class EditFragmentNavigator(private val activity: FragmentActivity) {
    private val fragmentStack = Stack<BaseFragment>()

    /**
     * Maps a tag string to a new panel instance. An unknown tag yields null, and showFragment then
     * commits no transaction and returns null.
     */
    private fun createFragment(name: String, arguments: Bundle?): BaseFragment? {
        return when (name) {
            "EditEraserFragment" -> EditEraserFragment.newInstance(arguments)
            "EditExpandFragment" -> EditExpandFragment.newInstance(arguments)
            "EditAdjustFragment" -> EditAdjustFragment.newInstance(arguments)
            "EditFilterFragment" -> EditFilterFragment.newInstance(arguments)
            "EditEnhanceFragment" -> EditEnhanceFragment.newInstance(arguments)
            "EditBodyFragment" -> EditBodyFragment.newInstance(arguments)
            "EditCropFragment" -> EditCropFragment.newInstance(arguments)
            "EditBackgroundFragment" -> EditBackgroundFragment.newInstance(arguments)
            "EditBeautyFragment" -> EditBeautyFragment.newInstance(arguments)
            else -> null
        }
    }

    /**
     * Searches from the bottom of the stack, so when two fragments share a track-page name, the
     * one pushed first is returned.
     */
    fun findFragment(name: String): BaseFragment? {
        return fragmentStack.firstOrNull {
            it.getTrackPage() == name
        }
    }

    fun popFragment(
        showHorizontalBar: Boolean = true,
        respectScrollState: Boolean = false,
        notifyRespond: Boolean = false
    ): EditUIConfig {
        val config = EditUIConfig()
        // With showHorizontalBar true, nothing closes unless at least two fragments are stacked,
        // so a single remaining panel stays open. Passing false lets even that single panel close.
        // An empty stack returns the default config.
        if (fragmentStack.size >= 2 || !showHorizontalBar) {
            if (fragmentStack.size != 0) {
                val topFragment = fragmentStack.peek()
                // A top fragment with deferred data loading is left in place; only intercept is
                // set so the caller can tell.
                if (topFragment.isDataLoadDeferred()) {
                    config.intercept = true
                } else {
                    if (notifyRespond) {
                        topFragment.onFirstShow()
                    }
                    // When respectScrollState is set, a top fragment that is already hidden and
                    // whose title bar is not visible is left as it is. Any other top fragment goes
                    // through removeFragment as a normal pop, and hideSuccess is set.
                    if (!(respectScrollState && !topFragment.isTitleBarVisible && topFragment.isHidden)) {
                        removeFragment(topFragment, false)
                        config.hideSuccess = true
                    }
                }
            }
        }
        return config
    }

    fun removeFragmentByName(trackPage: String) {
        findFragment(trackPage)?.let {
            removeFragment(it, true)
        }
    }

    fun showFragment(tag: String, containerId: Int, arguments: Bundle?): BaseFragment? {
        val supportFragmentManager = activity.supportFragmentManager
        val beginTransaction = supportFragmentManager.beginTransaction()
        // A fragment already registered under this tag is reused, so arguments only reach newly
        // created fragments. A null fragment counts as auto-track enabled for the animation
        // choice, but then no transaction is committed.
        val fragment: BaseFragment? = (supportFragmentManager.findFragmentByTag(tag) as? BaseFragment) ?: createFragment(tag, arguments)
        if (fragment?.isAutoTrackEnabled ?: true) {
            beginTransaction.setCustomAnimations(R.anim.edit_fade_in, 0)
        }
        fragment?.let {
            // An already-added fragment is only shown, so showing a hidden panel again does not
            // push it a second time.
            if (it.isAdded) {
                beginTransaction.show(it)
            } else {
                beginTransaction.add(containerId, it, tag)
                fragmentStack.push(it)
            }
            beginTransaction.commitAllowingStateLoss()
        }
        return fragment
    }

    private fun removeFragment(fragmentToRemove: BaseFragment, ignoreStack: Boolean) {
        val isAutoTrackEnabled: Boolean = fragmentToRemove.isAutoTrackEnabled
        val isTitleBarVisible: Boolean = fragmentToRemove.isTitleBarVisible
        val supportFragmentManager = activity.supportFragmentManager
        val beginTransaction = supportFragmentManager.beginTransaction()
        // The fade-out animation plays only for auto-track fragments on a normal pop; removal by
        // name skips it.
        if (isAutoTrackEnabled && !ignoreStack) {
            beginTransaction.setCustomAnimations(0, R.anim.edit_fade_out)
        }
        // The fragment is destroyed and unstacked when its title bar is visible or when removal is
        // by name. Otherwise it is only hidden and stays on the stack.
        if (isTitleBarVisible || ignoreStack) {
            beginTransaction.remove(fragmentToRemove)
            fragmentStack.remove(fragmentToRemove)
        } else {
            beginTransaction.hide(fragmentToRemove)
        }
        beginTransaction.commitAllowingStateLoss()
    }
}
