package com.talralor.genme.baseapp.base

import androidx.fragment.app.Fragment

/** Base of the app's fragments. */
open class BaseFragment : Fragment() {

    /** The page name this fragment reports under; routers look fragments up by it. */
    open fun getTrackPage(): String? = null
}
