/*
 * Fragment base that passes its root view to ViewGroupUtils.update once per instance, on the first
 * onStart.
 */
package com.renvozo.aigckit.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ui.ViewGroupUtils

open class LazyLoadFragment: Fragment() {
    private var loaded = false

    // 首次 onStart 時處理根佈局
    private fun lazyLoad() {
        // loaded is never reset, so later onStart calls skip the update, even after the view is
        // recreated.
        if (!loaded) {
            loaded = true
            // The cast is nullable, so a fragment without a view passes null instead of throwing.
            ViewGroupUtils.update(view as ViewGroup?, false)
        }
    }

    override fun onStart() {
        super.onStart()
        lazyLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
