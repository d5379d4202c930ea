package pagetransform

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** Gallery look for paged lists: the centred page at full size, its neighbours shrunk and faded. */
class GalleryPageTransformer(
    private val minScale: Float = 0.85f,
    private val minAlpha: Float = 0.6f
) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val offset = abs(position).coerceAtMost(1f)
        val scale = 1f - (1f - minScale) * offset
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - (1f - minAlpha) * offset
    }
}
