package com.talralor.genme.baseapp.base

import com.renvozo.mtmvcore.backend.android.ApplicationLifecycleAdapter

/**
 * Base of the screens that show media through the media kit (editor, AI filter, video trim,
 * enhance). Each names its page; isSpecialFrom tells a screen opened from a special entry. The
 * media kit's player view takes these screens as its host.
 */
open class BaseMediaKitActivity : BaseActivity(), ApplicationLifecycleAdapter {

    open fun getPageName(): String = javaClass.simpleName

    open fun isSpecialFrom(): Boolean = false

    override fun getTrackPage(): String? = getPageName()
}
