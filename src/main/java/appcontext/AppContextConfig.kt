package appcontext

import android.app.Application
import com.renvozo.flymedia.glx.graphics.freetype.GLXBitmap
import com.renvozo.utils.system.MemoryUtil

/** Hands the application context to the engine modules that keep one (font lookup, memory figures). */
object AppContextConfig {
    fun configure(application: Application) {
        GLXBitmap.setContext(application)
        MemoryUtil.setContext(application)
    }
}
