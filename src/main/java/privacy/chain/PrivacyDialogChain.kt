/*
 * Builds a dialog chain whose only entry is a PrivacyDialogManager.
 */
package privacy.chain

import home.dialog.HomeDialog
import home.dialog.HomeDialogCallback
import home.dialog.HomeDialogChain

/**
 * 隐私弹窗责任链
 */
class PrivacyDialogChain(dialogCallback: HomeDialogCallback) :
    HomeDialogChain(dialogCallback) {

    private val dialogCallback: HomeDialogCallback = dialogCallback

    override fun buildChain(dialogFactories: MutableList<HomeDialog>,
                            outSideCallback: HomeDialogCallback) {
        // The manager receives the callback passed into buildChain, not the one given to the
        // constructor.
        dialogFactories.add(PrivacyDialogManager(outSideCallback))
    }
}
