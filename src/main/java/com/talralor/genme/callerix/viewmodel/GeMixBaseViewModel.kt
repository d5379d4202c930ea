package com.talralor.genme.callerix.viewmodel

import com.talralor.genme.lifecycle.BaseViewModel
import kotlinx.coroutines.CoroutineScope

/** Base of the AI-photo view models; loading goes through BaseViewModel's UIChange. */
open class GeMixBaseViewModel : BaseViewModel() {

    /** Runs the block on the main dispatcher in the view model's scope. */
    fun launch(block: suspend CoroutineScope.() -> Unit) = launchOnMain(block)
}
