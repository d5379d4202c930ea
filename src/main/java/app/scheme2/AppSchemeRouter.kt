/*
 * Turns a scheme Uri into the handler for its host. createHandler reads uri.host, builds a new
 * handler from the same uri, activity and optional WebView, and returns it, or returns null when
 * no host matches. The class is open, so a subclass can override createHandler and still fall back
 * to this mapping. Each call makes a fresh handler, and nothing is cached or shared between calls.
 */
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
import com.talralor.genme.scheme.app.handler.FilterGalleryHandler11
import com.talralor.genme.scheme.app.handler.FilterSchemeHandler
import com.talralor.genme.scheme.app.handler.MaterialGalleryHandler13
import com.talralor.genme.scheme.app.handler.ModuleGalleryHandler18
import com.talralor.genme.scheme.app.handler.ModuleGalleryHandler8
import com.talralor.genme.scheme.app.handler.PhotoGalleryHandler10
import com.talralor.genme.scheme.app.handler.PhotoGalleryHandler12
import com.talralor.genme.scheme.app.handler.PhotoGalleryHandler16
import com.talralor.genme.scheme.app.handler.PhotoGalleryHandler17
import com.talralor.genme.scheme.app.handler.PhotoGalleryHandler6
import com.talralor.genme.scheme.app.handler.PhotoGalleryHandler7
import com.talralor.genme.scheme.app.handler.HomeHandler
import com.talralor.genme.scheme.app.handler.HomeMaterialHandler
import com.talralor.genme.scheme.app.handler.PhotoAnalysisHomeHandler
import com.talralor.genme.scheme.app.handler.RetakeSchemeHandler
import com.talralor.genme.scheme.app.handler.RetouchSchemeHandler
import com.talralor.genme.scheme.app.handler.TaskResultHandler
import webview.scheme.SchemeHandlerFactory

open class AppSchemeRouter : SchemeHandlerFactory() {
    override fun createHandler(
        uri: Uri,
        activity: ComponentActivity,
        view: WebView?
    ): SchemeHandler? {
        // Hosts are compared by exact string equality, so case matters: "aiFilter" matches only
        // with that capital F, and "aifilter" falls through to null. A null host matches no
        // branch. Several hosts are not named after their handler; for example, "expression"
        // builds RetakeSchemeHandler and "themedetail" builds HomeMaterialHandler.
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
            // The gallery handlers name no host of their own; each host carries the gallery's
            // entry code (gemix://gallery13?materialID=..., gemix://gallery8?module=...).
            "gallery6" -> return PhotoGalleryHandler6(uri, activity, view)
            "gallery7" -> return PhotoGalleryHandler7(uri, activity, view)
            "gallery8" -> return ModuleGalleryHandler8(uri, activity, view)
            "gallery10" -> return PhotoGalleryHandler10(uri, activity, view)
            "gallery11" -> return FilterGalleryHandler11(uri, activity, view)
            "gallery12" -> return PhotoGalleryHandler12(uri, activity, view)
            "gallery13" -> return MaterialGalleryHandler13(uri, activity, view)
            "gallery16" -> return PhotoGalleryHandler16(uri, activity, view)
            "gallery17" -> return PhotoGalleryHandler17(uri, activity, view)
            "gallery18" -> return ModuleGalleryHandler18(uri, activity, view)
        }
        // This is reached for a null host or any host not listed above, so the caller gets null
        // rather than a handler.
        return null
    }
}
