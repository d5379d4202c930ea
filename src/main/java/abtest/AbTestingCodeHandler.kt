package abtest

import android.content.Context
import app.predefined.AppConfig

/** Entry of the A/B broadcast that asks for the current codes. */
object AbTestingCodeHandler {
    /** Hands the codes saved so far to the registered A/B listeners. */
    @JvmStatic
    fun handleGetAbTestingCode(context: Context) {
        AppConfig.requestAbTestingCode(context, false)
    }
}
