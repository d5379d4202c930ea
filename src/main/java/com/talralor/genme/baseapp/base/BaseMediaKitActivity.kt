package com.talralor.genme.baseapp.base

/**
 * Base of the screens that show media through the media kit (editor, AI filter, video trim,
 * enhance). Each names its page; isSpecialFrom tells a screen opened from a special entry.
 */
open class BaseMediaKitActivity : BaseActivity() {

    open fun getPageName(): String = javaClass.simpleName

    open fun isSpecialFrom(): Boolean = false

    override fun getTrackPage(): String? = getPageName()
}
