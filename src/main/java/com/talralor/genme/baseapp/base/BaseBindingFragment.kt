/*
 * Keeps one ViewBinding per view lifecycle: onCreateView has the subclass inflate it, stores it,
 * calls onBindingCreated and returns its root; onViewCreated then passes the stored binding to
 * onViewBound, and onDestroyView drops it. Subclasses implement inflaterViewBinding and override
 * either hook as needed.
 */
package com.talralor.genme.baseapp.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Template fragment that applies one ViewBinding instance to inflate attach to layout directly
 * or inflate a nested layout under a container [View].
 */
abstract class BaseBindingFragment<T : ViewBinding> : BaseFragment() {

    companion object {

    }

    /**
     * Non-null only between onCreateView and onDestroyView, which is also the only time
     * currentBinding returns a value.
     */
    private var binding: T? = null

    val currentBinding
        get() = binding

    abstract fun inflaterViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean = false
    ): T

    /** Called once the ViewBinding instance is ready. */
    open fun onBindingCreated(
        binding: T,
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) {
    }

    open fun onViewBound(
        binding: T,
        view: View,
        savedInstanceState: Bundle?,
    ) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the default attachToParent of false, so the root is returned unattached.
        val currentBinding = inflaterViewBinding(inflater, container).also { binding = it }
        onBindingCreated(currentBinding, inflater, container, savedInstanceState)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            onViewBound(it, view, savedInstanceState)
        }
    }
}
