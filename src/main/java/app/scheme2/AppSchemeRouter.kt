package app.scheme2

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import app.scheme.SchemeHandler
import com.talralor.genme.scheme.app.handler.CalleRixAiFilterSchemeHandler
import com.talralor.genme.scheme.app.handler.AdjustSchemeHandler
import com.talralor.genme.scheme.app.handler.AiEditSchemeHandler
import com.talralor.genme.scheme.app.handler.AiExpandSchemeHandler
import com.talralor.genme.scheme.app.handler.BackgroundSchemeHandler
import com.talralor.genme.scheme.app.handler.BodySchemeHandler
import com.talralor.genme.scheme.app.handler.CropSchemeHandler
import com.talralor.genme.scheme.app.handler.EnhanceSchemeHandler
import com.talralor.genme.scheme.app.handler.EraserSchemeHandler
import com.talralor.genme.scheme.app.handler.FilterSchemeHandler
import com.talralor.genme.scheme.app.handler.HomeHandler
import com.talralor.genme.scheme.app.handler.HomeMaterialHandler
import com.talralor.genme.scheme.app.handler.PhotoAnalysisHomeHandler
import com.talralor.genme.scheme.app.handler.RetakeSchemeHandler
import com.talralor.genme.scheme.app.handler.RetouchSchemeHandler
import com.talralor.genme.scheme.app.handler.TaskResultHandler
import webview.scheme.SchemeHandlerFactory

/**
 * Open so a subclass can override createHandler; hosts not listed fall through to null.
 */
open class AppSchemeRouter : SchemeHandlerFactory() {
    override fun createHandler(
        uri: Uri,
        activity: ComponentActivity,
        view: WebView?
    ): SchemeHandler? {
        // Hosts match exactly and case-sensitively: "aiFilter" needs its capital F, while the
        // other hosts are lowercase. Several handler names differ from their host: "expression"
        // opens RetakeSchemeHandler, "themedetail" opens HomeMaterialHandler, "aiphotoresult"
        // opens TaskResultHandler and "hometabaitools" opens HomeHandler.
        when (uri.host) {
            "hometabaitools" -> return HomeHandler(uri, activity, view)
            "retouch" -> return RetouchSchemeHandler(uri, activity, view)
            "themedetail" -> return HomeMaterialHandler(uri, activity, view)
            "aiphotoresult" -> return TaskResultHandler(uri, activity, view)
            "body" -> return BodySchemeHandler(uri, activity, view)
            "eraser" -> return EraserSchemeHandler(uri, activity, view)
            "enhance" -> return EnhanceSchemeHandler(uri, activity, view)
            "crop" -> return CropSchemeHandler(uri, activity, view)
            "adjust" -> return AdjustSchemeHandler(uri, activity, view)
            "filter" -> return FilterSchemeHandler(uri, activity, view)
            "background" -> return BackgroundSchemeHandler(uri, activity, view)
            "expression" -> return RetakeSchemeHandler(uri, activity, view)
            "aiexpand" -> return AiExpandSchemeHandler(uri, activity, view)
            "socialphotoanalysis" -> return PhotoAnalysisHomeHandler(uri, activity, view)
            "aiedit" -> return AiEditSchemeHandler(uri, activity, view)
            "aiFilter" -> return CalleRixAiFilterSchemeHandler(uri, activity, view)
        }
        // Null tells the caller no handler here covers this host, including when the URI has no
        // host.
        return null
    }
}
