package analytics2

import app.edit.item.AdjustItem
import com.renvozo.library.application.BaseApplication
import com.renvozo.mtimagekit.param.MTIKEnhanceParams
import com.talralor.genme.edit.viewmodel.AdjustViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Adjust: the sliders' values (-100..100) reach the image kit's enhance params as they are (its filter scales them). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AdjustToEnhanceParamsTest {

    @After
    fun tearDown() {
        AdjustViewModel.resetAll()
    }

    @Test
    fun adjustedSlidersSetTheirEnhanceAlphas() {
        val items = AdjustViewModel.getAdjustItems()
        assertFalse(AdjustViewModel.hasAdjusted())
        items.first { it.type == 1 }.currentValue = 50
        items.first { it.type == 9 }.currentValue = -20

        val params = MTIKEnhanceParams()
        params.applyEnhanceAdjustments(items)

        assertTrue(AdjustViewModel.hasAdjusted())
        assertEquals(50f, params.exposureAlpha, 1e-6f)
        assertEquals(-20f, params.grainAlpha, 1e-6f)
        assertEquals(0f, params.contrastAlpha, 0f)

        AdjustViewModel.resetAll()
        assertFalse(AdjustViewModel.hasAdjusted())
    }

    @Test
    fun unknownTypesAreSkippedAndTheLastOfATypeWins() {
        val first = AdjustItem(2, true, 0, "", "").apply { currentValue = 10 }
        val last = AdjustItem(2, true, 0, "", "").apply { currentValue = 30 }
        val unknown = AdjustItem(42, true, 0, "", "").apply { currentValue = 100 }

        val params = MTIKEnhanceParams()
        params.applyEnhanceAdjustments(listOf(first, unknown, last))

        assertEquals(30f, params.contrastAlpha, 1e-6f)
        assertEquals(0f, params.exposureAlpha, 0f)
    }
}
